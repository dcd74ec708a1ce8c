/*
 * Runs one download for a transfer row. It sets the row to status 3, gets the URL through
 * HttpEngine, and sends a Range request starting at the current file length, then appends to the
 * file or rewrites it. Progress goes to the row's current column and to the listener only after
 * both a byte step and a time step have passed since the last report. At the end NetManager marks
 * the row as success or error. If the task was stopped, neither the row nor the listener is told
 * the outcome.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one row of the transfer table into its local path (_data). The URL comes from
 * HttpEngine, by the file hash when the row has one, else by path and version. The GET asks for
 * the bytes after those already on disk. Between reads it waits while paused and ends when
 * stopped.
 */
public class DownloadRunnable extends NetRunnable {

    private static final String LOG_TAG = "DownloadRunnable";

    /**
     * Told of the progress and the end of a download, on the download thread.
     */
    public interface DownloadProgressListener {
        void onProgress(long id, long current, long total);

        void onFinish(long id, boolean success);
    }

    final Context context;
    final FileSyncDBItemInfo info;
    final DownloadProgressListener listener;

    DownloadRunnable(Context context, FileSyncDBItemInfo info, DownloadProgressListener listener) {
        this.context = context;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A task stopped or interrupted before it begins returns without touching the row or
        // calling the listener.
        if (info == null || !waitWhilePaused()) {
            return;
        }
        boolean success = false;
        try {
            ContentValues values = new ContentValues();
            values.put("status", 3);
            updateRow(context, info.mId, values);
            success = download();
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "download " + info.mUri + ": " + e);
        }
        // A stop takes priority over the result: there is no error mark and no onFinish, and the
        // bytes written so far stay on disk.
        if (isStop()) {
            return;
        }
        if (!success) {
            NetManager.setItemError(context, info.mId);
        }
        if (listener != null) {
            listener.onFinish(info.mId, success);
        }
    }

    private boolean download() throws Exception {
        HttpEngine engine = HttpEngine.getInstance();
        String[] urls = TextUtils.isEmpty(info.mFileHash)
                ? engine.getDownloadFileUrl(info.mUri, info.mMountId, info.mFileVersion)
                : engine.getUrlByFileHash(info.mMountId, info.mFileHash);
        if (urls == null || urls.length == 0) {
            return false;
        }
        File file = new File(info.mData);
        long current = file.length();
        // Only the first URL returned by HttpEngine is tried.
        HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
        try {
            conn.setConnectTimeout(NetConnection.TIMEOUT);
            conn.setReadTimeout(NetConnection.TIMEOUT);
            conn.setRequestProperty("Range", "bytes=" + current + "-");
            int code = conn.getResponseCode();
            // A 200 means the server ignored the Range and is sending the whole file. Counting
            // then restarts at 0 and the stream below opens for overwrite instead of append. Any
            // code other than 200 or 206 fails the download. Example: 1000 bytes on disk and a 206
            // reply means writing appends from byte 1000.
            if (code == 200) {
                current = 0;
            } else if (code != 206) {
                return false;
            }
            // With no total stored in the row, the total is the bytes already held plus this
            // response's length. Example: 1000 on disk plus a 206 body of 4000 gives 5000.
            long total = info.mTotal > 0 ? info.mTotal : current + conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, current > 0);
            try {
                byte[] buffer = new byte[8192];
                long reported = current;
                long reportTime = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked once per buffer, so a pause holds the connection open. A stop
                    // returns false before setItemSuccess and leaves the partial file for a later
                    // Range resume.
                    if (!waitWhilePaused()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    // Both thresholds must be met. reportTime starts at 0, so the first report
                    // waits only for the byte step.
                    if (current - reported >= UIConstant.MIN_PROGRESS_STEP && now - reportTime >= UIConstant.MIN_PROGRESS_TIME) {
                        reported = current;
                        reportTime = now;
                        ContentValues values = new ContentValues();
                        values.put("current", current);
                        updateRow(context, info.mId, values);
                        if (listener != null) {
                            listener.onProgress(info.mId, current, total);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        // Reached only when the stream ended normally; current is then the number of bytes the
        // file holds.
        NetManager.setItemSuccess(context, info.mId, current);
        return true;
    }
}
