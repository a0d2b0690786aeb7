/*
 * Builds the ad player: a black FrameLayout holding a centred VideoView, a Mute button at the top
 * start and a Skip button at the top end. The VideoView's prepared, completion and error
 * callbacks, and the two buttons, each turn into a PlayerEventListener call.
 * setPlayerEventListener must be called before the video prepares or a button is pressed. isMute
 * and the MediaPlayer kept from onPrepared are shared between the player callbacks and the Mute
 * button. applyConfiguration sizes the video once in onCreateView, and again whenever the activity
 * passes on a configuration change.
 */
package com.dorrarex.SDK;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the ad video centred on black, with a Mute button and a Skip button that shows up
 * closeShowTime seconds after the view is shown. Every event goes to the PlayerEventListener.
 */
public class VideoFragment extends Fragment implements ConfigurationAwareFragment {

    public interface VideoFragmentListener {
    }

    private PlayerEventListener playerEventListener;
    private VideoView videoView;
    /** Kept from onPrepared, for the volume. */
    private MediaPlayer mediaPlayer;
    /**
     * Starts false, so the first press of Mute silences the video; each press flips it.
     */
    private boolean isMute;

    /**
     * closeShowTime is in seconds. A videoWidth or videoHeight of 0 or less keeps the video at
     * MATCH_PARENT.
     */
    public static VideoFragment newInstance(String videoUrl, String adType, int closeShowTime,
            int videoWidth, int videoHeight) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("videoUrl", videoUrl);
        args.putInt("closeShowTime", closeShowTime);
        args.putInt("videoWidth", videoWidth);
        args.putInt("videoHeight", videoHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        playerEventListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // This call comes after videoView is created, because applyConfiguration does nothing
        // while videoView is still null.
        applyConfiguration(getResources().getConfiguration());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The volume can only be set once the player is prepared. A Mute press before that
                // only flips isMute and the label.
                mediaPlayer = mp;
                videoView.start();
                // getDuration is read after preparing, so it gives the real length in ms. For
                // example, a 3000 ms video reports onPlayerStart(3000).
                playerEventListener.onPlayerStart(videoView.getDuration());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The listener always hears onPlayFinishedNotify first, then onPlayFinished.
                playerEventListener.onPlayFinishedNotify();
                playerEventListener.onPlayFinished();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playerEventListener.onPlayerError(new Error("what=" + what + ", extra=" + extra));
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener. The error is reported once, as onPlayerError.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(getArguments().getString("videoUrl")));

        final Button muteButton = new Button(context);
        muteButton.setText("Mute");
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMute = !isMute;
                if (mediaPlayer != null) {
                    // Both channels go to 0 when muted and back to full volume (1) when not.
                    mediaPlayer.setVolume(isMute ? 0 : 1, isMute ? 0 : 1);
                }
                muteButton.setText(isMute ? "Unmute" : "Mute");
                // The position is in ms. It is 0 when the button is pressed before any playback
                // time has passed.
                playerEventListener.onSoundMuteChanged(isMute, videoView.getCurrentPosition());
            }
        });
        root.addView(muteButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        final Button skipButton = new Button(context);
        skipButton.setText("Skip");
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read before stopPlayback, because stopping releases the player.
                int position = videoView.getCurrentPosition();
                videoView.stopPlayback();
                playerEventListener.onPlayerSkip(position);
            }
        });
        root.addView(skipButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The Skip button stays GONE until this runs. closeShowTime is in seconds, so 5 gives a
        // 5000 ms delay; the 1000L makes the multiplication long.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipButton.setVisibility(View.VISIBLE);
            }
        }, getArguments().getInt("closeShowTime") * 1000L);
        return root;
    }

    /** Sizes the video to the new screen at videoWidth:videoHeight, when both are known. */
    @Override
    public void applyConfiguration(Configuration newConfig) {
        int videoWidth = getArguments().getInt("videoWidth");
        int videoHeight = getArguments().getInt("videoHeight");
        // If videoView is not built yet, or either dimension is unknown, the current layout is
        // left as it is.
        if (videoView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The screen size in dp times density gives pixels. The smaller of the two ratios fits the
        // whole video on screen. At density 1, a 1600x900 video on a 320x470 dp screen gives
        // min(0.2, 0.522) = 0.2, so 320x180. On 470x320 it gives min(0.29375, 0.356) = 0.29375, so
        // 470x264 after rounding.
        float scale = Math.min(newConfig.screenWidthDp * density / videoWidth,
                newConfig.screenHeightDp * density / videoHeight);
        // Gravity.CENTER keeps the fitted video in the middle, with black bars around it.
        videoView.setLayoutParams(new FrameLayout.LayoutParams(Math.round(videoWidth * scale),
                Math.round(videoHeight * scale), Gravity.CENTER));
    }
}
