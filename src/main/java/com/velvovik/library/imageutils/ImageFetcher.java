package com.velvovik.library.imageutils;

/**
 * Image loading for lists; setPauseWork holds it back while the list scrolls.
 */
public class ImageFetcher {

    private boolean mPauseWork = false;

    public void setPauseWork(boolean pauseWork) {
        mPauseWork = pauseWork;
    }
}
