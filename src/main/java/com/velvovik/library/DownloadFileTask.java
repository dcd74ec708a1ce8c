/*
 * Streams one URL into a local file on a background thread, publishing whole-percent progress to a
 * DownloadListener. doInBackground creates the parent folders, requires HTTP 200, copies the body
 * in 8 KB chunks and turns any IOException into false. onPostExecute runs on the UI thread, clears
 * engine.mDownloadTask and then passes the Boolean and -1 to the listener.
 */
package com.velvovik.library;

import android.os.AsyncTask;

import com.velvovik.library.HttpEngine.DownloadListener;
import com.velvovik.library.net.NetConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to savePath, reporting percent progress. When it ends it clears the engine's
 * mDownloadTask, so the next download can start.
 */
class DownloadFileTask extends AsyncTask<String, Integer, Boolean> {
	final HttpEngine engine;
	final String savePath;
	final String url;
	final DownloadListener listener;

	DownloadFileTask(HttpEngine engine, String savePath, String url, DownloadListener listener,
			long createDate) {
		this.engine = engine;
		this.savePath = savePath;
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			File file = new File(savePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(NetConnection.TIMEOUT);
			conn.setReadTimeout(NetConnection.TIMEOUT);
			// A non-200 reply returns false before the file is opened, though the parent folders
			// may already exist; the outer finally still disconnects.
			if (conn.getResponseCode() != 200) {
				return false;
			}
			// getContentLength gives -1 when the length is unknown, and then every computed
			// progress is 0.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int last = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// Example: 4096 of 8192 bytes gives 4096 * 100 / 8192 = 50, and the long
					// arithmetic keeps large files from overflowing. Only a changed percentage is
					// published, so updates come once per percent, not once per chunk.
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					if (progress != last) {
						last = progress;
						publishProgress(progress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (listener != null) {
			listener.onProgress(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		engine.mDownloadTask = null;
		if (listener != null) {
			listener.onFileDownload(result, -1);
		}
	}
}
