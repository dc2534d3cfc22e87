package com.mivalin.bubblecatch;

/**
 * Rewarded video, handed to the game by whoever starts it. PlayScreen's continue dialog starts a
 * video with showAds() and then polls each frame for a reward or for the video being closed.
 */
public interface AdsHandler {
    void showAds();
    boolean getRewarded();
    boolean getClosed();
}
