/*
 * Runs one upload for a transfer row. It sets the row to status 3 and opens or resumes a session
 * through the signed API call. It saves the server, session id and starting offset in the row,
 * then loops: read up to CHUNK_SIZE bytes from the content URI at the offset, POST them, and take
 * the server's new offset. The row's current column follows each accepted chunk. A failed request,
 * an offset that does not move forward, or any exception marks the row as error, while a stop
 * returns without changing it.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.URLEncoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Uploads one row of the transfer table. It opens an upload session (POST
 * URL_API/1/file/upload_session, which answers the server for the bytes, the session id and the
 * offset the server already holds), then POSTs the file in chunks of up to 64 KiB to
 * server/upload?session=..&offset=.. until the server answers "complete". Between chunks it
 * waits while paused and ends when stopped.
 */
class UploadRunnable extends NetRunnable {

    private static final String LOG_TAG = "UploadRunnable";
    private static final String URL_API_UPLOAD_SESSION = "/1/file/upload_session";
    private static final int CHUNK_SIZE = 64 * 1024;

    final Context context;
    final FileSyncDBItemInfo info;

    UploadRunnable(Context context, FileSyncDBItemInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        // A stop or interrupt before starting leaves the row untouched.
        if (info == null || !waitWhilePaused()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("status", 3);
            updateRow(context, info.mId, values);

            JSONObject session = openSession();
            if (session == null) {
                NetManager.setItemError(context, info.mId);
                return;
            }
            // server and session are required: getString throws when either is missing, which
            // reaches the catch and marks the row as error. offset defaults to 0 for a new
            // session.
            String server = session.getString("server");
            String sessionId = session.getString("session");
            long offset = session.optLong("offset");
            values = new ContentValues();
            values.put("upload_server", server);
            values.put("upload_session", sessionId);
            // Saving the session in the row lets openSession send it on a later run to resume the
            // upload.
            values.put("current", offset);
            updateRow(context, info.mId, values);

            boolean complete = false;
            while (!complete) {
                if (!waitWhilePaused()) {
                    return;
                }
                JSONObject reply = sendChunk(server, sessionId, offset, readChunk(offset));
                // Unless the reply says complete, its offset must be greater than the offset sent,
                // or the row fails. Example: sending at offset 65536 and getting 65536 back
                // without complete fails the row, while 131072 continues the loop.
                if (reply == null || (!reply.optBoolean("complete") && reply.optLong("offset") <= offset)) {
                    NetManager.setItemError(context, info.mId);
                    return;
                }
                // The next offset comes from the server rather than from adding the chunk length,
                // so if the server kept fewer bytes the next read starts where it stopped.
                offset = reply.optLong("offset");
                complete = reply.optBoolean("complete");
                values = new ContentValues();
                values.put("current", offset);
                updateRow(context, info.mId, values);
            }
            // The final offset reported by the server is passed on as the transferred size.
            NetManager.setItemSuccess(context, info.mId, offset);
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "upload " + info.mServerPath + ": " + e);
            NetManager.setItemError(context, info.mId);
        }
    }

    // POST upload_session, signed; the session the row already has is sent to resume it, and the
    // date taken as create_dateline when it is set
    private JSONObject openSession() throws Exception {
        HttpEngine engine = HttpEngine.getInstance();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mount_id", String.valueOf(info.mMountId)));
        params.add(new BasicNameValuePair("fullpath", info.mServerPath));
        params.add(new BasicNameValuePair("filehash", info.mFileHash));
        params.add(new BasicNameValuePair("filesize", String.valueOf(info.mTotal)));
        params.add(new BasicNameValuePair("token", engine.getToken()));
        // 0 means not set, so the parameter is left out.
        if (info.mCreateDateline != 0) {
            params.add(new BasicNameValuePair("create_dateline", String.valueOf(info.mCreateDateline)));
        }
        // The row is read again here, so a session saved by an earlier run of run() is sent back
        // to resume it.
        Cursor cursor = NetManager.getItemCursor(info.mId);
        if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(NetManager.COLUMNS_UPLOAD_SESSION))) {
            params.add(new BasicNameValuePair("session", cursor.getString(NetManager.COLUMNS_UPLOAD_SESSION)));
        }
        cursor.close();
        // The sign covers every parameter added above, including token and session, so it must be
        // added last.
        params.add(new BasicNameValuePair("sign", engine.generateSignOrderByKey(params)));
        Bundle response = NetConnection.sendRequest(HttpEngine.URL_API + URL_API_UPLOAD_SESSION, "POST", params, null);
        // Any status other than 200 returns null, which run() treats as an error.
        if (response.getInt("code") != 200) {
            return null;
        }
        return new JSONObject(response.getString("response"));
    }

    // the next bytes of the file from offset, up to CHUNK_SIZE
    private byte[] readChunk(long offset) throws Exception {
        // The stream is reopened for every chunk, so each chunk first skips over offset bytes.
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(info.mUri));
        try {
            long skipped = 0;
            // skip may move less than asked, so it loops. A return of 0 or less ends skipping
            // early, and reading then starts wherever the stream is.
            while (skipped < offset) {
                long n = in.skip(offset - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            ByteArrayOutputStream chunk = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Each read asks only for the room left, so a chunk ends at exactly CHUNK_SIZE or at
            // end of stream. Example: with 60000 bytes already held, the next read asks for
            // min(8192, 65536-60000) = 5536.
            while (chunk.size() < CHUNK_SIZE
                    && (n = in.read(buffer, 0, Math.min(buffer.length, CHUNK_SIZE - chunk.size()))) != -1) {
                chunk.write(buffer, 0, n);
            }
            return chunk.toByteArray();
        } finally {
            in.close();
        }
    }

    // POST the raw bytes; the server answers its new offset and whether the file is complete
    private JSONObject sendChunk(String server, String sessionId, long offset, byte[] bytes) throws Exception {
        // The session id is URL-encoded; the offset is sent as a plain decimal.
        URL url = new URL(server + "/upload?session=" + URLEncoder.encodeUTF8(sessionId) + "&offset=" + offset);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(NetConnection.TIMEOUT);
            conn.setReadTimeout(NetConnection.TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Fixed-length streaming sends the body without buffering it and uses the chunk size
            // as the length, so a chunk of 0 bytes is still POSTed.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // A reply other than 200 returns null without reading the body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
