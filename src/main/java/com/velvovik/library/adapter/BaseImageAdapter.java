/*
 * Abstract list adapter that hooks a list view up to a scroll listener, so that image loading by
 * an ImageFetcher pauses and resumes as the list scrolls.
 */
package com.velvovik.library.adapter;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.velvovik.library.imageutils.ImageFetcher;

public abstract class BaseImageAdapter extends BaseAdapter
{
    /**
     * Call this before the list is scrolled. The listener reads mImageFetcher on each change of
     * scroll state.
     */
    protected void setOnscrollListner(AbsListView listView, ImageFetcher imageFetcher)
    {
        mImageFetcher = imageFetcher;
        listView.setOnScrollListener(mScrollListener);
    }
    
    private AbsListView.OnScrollListener mScrollListener = new ImageScrollListener(this);
    
    /**
     * Stays null until setOnscrollListner runs, and ImageScrollListener reads it directly.
     */
    ImageFetcher mImageFetcher;
}
