/*
 * Scroll listener that pauses the adapter's ImageFetcher while the list is dragged or flung and
 * resumes it when scrolling stops.
 */
package com.velvovik.library.adapter;

import android.widget.AbsListView;

import com.velvovik.library.imageutils.Utils;

class ImageScrollListener implements AbsListView.OnScrollListener
{

    ImageScrollListener(BaseImageAdapter baseImageAdapter)
    {
        adapter = baseImageAdapter;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Pausing happens only when Utils.hasHoneycomb() returns true. On other results
                // the fetcher keeps working during touch scrolls and flings.
                if (Utils.hasHoneycomb()) adapter.mImageFetcher
                        .setPauseWork(true);
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Resuming is not guarded by the same check, so reaching idle always clears the
                // pause.
                adapter.mImageFetcher.setPauseWork(false);
                break;
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {

    }
    
    /**
     * Held so the listener can reach the adapter's fetcher field, which is set later than this
     * listener is built.
     */
    final BaseImageAdapter adapter;
}
