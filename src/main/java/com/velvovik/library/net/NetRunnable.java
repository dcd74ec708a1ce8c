package com.velvovik.library.net;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;

import com.velvovik.library.database.DatabaseColumns.NetColumns;

/**
 * A transfer task the pools can pause, resume and stop. The task checks waitWhilePaused between
 * steps of its work.
 */
abstract class NetRunnable implements Runnable {

    /**
     * Guarded by this object's lock. mStop is volatile because isStop reads it without the lock.
     */
    private boolean mPaused;
    private volatile boolean mStop;

    public synchronized void pause() {
        mPaused = true;
    }

    public synchronized void resume() {
        mPaused = false;
        notifyAll();
    }

    public synchronized void setStop(boolean stop) {
        // Wakes a paused waiter so a stop ends a pause at once.
        mStop = stop;
        notifyAll();
    }

    boolean isStop() {
        return mStop;
    }

    /**
     * Blocks while paused; returns false once the task is stopped.
     */
    synchronized boolean waitWhilePaused() {
        // A stop wins over a pause; resume does not clear a stop.
        while (mPaused && !mStop) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait with false but does not set mStop.
                return false;
            }
        }
        return !mStop;
    }

    /**
     * Writes values into the task's row of the transfer table.
     */
    static void updateRow(Context context, long id, ContentValues values) {
        context.getContentResolver().update(ContentUris.withAppendedId(NetColumns.CONTENT_URI, id), values, null, null);
    }
}
