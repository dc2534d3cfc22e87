package com.mivalin.bubblecatch.desktop;

import com.mivalin.bubblecatch.AdsHandler;

/**
 * Stand-in for the rewarded-video ad network, which cannot be had on the desktop. showAds() counts
 * as a video watched to its end and then closed: the next getRewarded() and the next getClosed()
 * each answer true once, then false until the next showAds().
 */
public class StandInAdsHandler implements AdsHandler {
    private boolean rewarded = false;
    private boolean closed = false;

    @Override
    public void showAds() {
        rewarded = true;
        closed = true;
    }

    @Override
    public boolean getRewarded() {
        boolean answer = rewarded;
        rewarded = false;
        return answer;
    }

    @Override
    public boolean getClosed() {
        boolean answer = closed;
        closed = false;
        return answer;
    }
}
