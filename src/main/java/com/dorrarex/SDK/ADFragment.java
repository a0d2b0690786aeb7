/*
 * Shows the end card page in a WebView and relays the page's download, share and close calls to
 * whatever FragmentCallback was set. The page URL is built from the endCardUrl argument that
 * newInstance stores. setFragmentCallback must be called before the page can call the bridge; each
 * bridge call then reaches the callback on the UI thread, while the fragment is still attached to
 * its activity.
 */
package com.dorrarex.SDK;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The HTML end card: endCardUrl + "/index.html" in a WebView. The page talks back through the
 * JavaScript object "dorrarex", whose calls go to the FragmentCallback on the UI thread.
 */
public class ADFragment extends Fragment {

    public interface AdFragmentListener {
    }

    private FragmentCallback fragmentCallback;

    /**
     * The arguments bundle carries endCardUrl, which onCreateView reads back when it builds the
     * WebView.
     */
    public static ADFragment newInstance(String endCardUrl, String zipUrl, int orientationType) {
        ADFragment fragment = new ADFragment();
        Bundle args = new Bundle();
        args.putString("endCardUrl", endCardUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFragmentCallback(FragmentCallback callback) {
        fragmentCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Without JavaScript enabled, the page could not reach the "dorrarex" object. The object
        // is added before loadUrl so that it is already there on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new EndCardInterface(), "dorrarex");
        webView.loadUrl(getArguments().getString("endCardUrl") + "/index.html");
        return webView;
    }

    /** What the page calls as dorrarex.download(), dorrarex.share(json) and dorrarex.close(). */
    class EndCardInterface {

        @JavascriptInterface
        public void download() {
            // Methods marked @JavascriptInterface run on a WebView thread, not the UI thread, so
            // each one hands its work to the UI thread. getActivity() is null once the fragment is
            // detached, so these calls need the fragment to be attached.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentCallback.onDownload();
                }
            });
        }

        @JavascriptInterface
        public void share(final String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentCallback.onShare(json);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentCallback.onClose();
                }
            });
        }
    }
}
