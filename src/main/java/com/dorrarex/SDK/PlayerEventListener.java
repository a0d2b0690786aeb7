package com.dorrarex.SDK;

/** What VideoFragment tells its activity about the video. Times and lengths are in ms. */
public interface PlayerEventListener {
    void onPlayFinished();

    void onPlayerStart(int length);

    void onPlayerError(Error error);

    void onSoundMuteChanged(boolean isMute, int time);

    /**
     * On completion, VideoFragment calls this right before onPlayFinished.
     */
    void onPlayFinishedNotify();

    void onPlayerSkip(int length);
}
