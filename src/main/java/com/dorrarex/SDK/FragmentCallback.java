package com.dorrarex.SDK;

/** What the end card's page asks of the activity, through ADFragment. */
public interface FragmentCallback {
    void onDownload();

    /**
     * Gets the raw text that the page passed to share, unparsed.
     */
    void onShare(String path);

    void onClose();
}
