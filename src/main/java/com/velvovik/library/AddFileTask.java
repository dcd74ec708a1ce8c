/*
 * Captures a file's mount, path, hash and size when built, then sends the add request on a worker
 * thread. It reports start, result and end to an optional listener on the UI thread under
 * API_ID_FILEADD.
 */
package com.velvovik.library;

import android.content.Context;
import android.os.AsyncTask;

import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.data.FileOperationData;

/**
 * Creates a file or folder entry on the server in the background (API_ID_FILEADD).
 */
class AddFileTask extends AsyncTask<String, Void, FileOperationData> {
	final HttpEngine engine;
	final int mountId;
	final String fullpath;
	final String filehash;
	final long filesize;
	final Context context;
	final DataListener listener;

	/**
	 * All request values are fixed here, and an AsyncTask runs at most once, so each instance
	 * sends exactly one request.
	 */
	AddFileTask(HttpEngine engine, int mountId, String fullpath, String filehash, long filesize,
			Context context, DataListener listener) {
		this.engine = engine;
		this.mountId = mountId;
		this.fullpath = fullpath;
		this.filehash = filehash;
		this.filesize = filesize;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected FileOperationData doInBackground(String... params) {
		// Runs on a worker thread; this task always passes 0L as the last argument and ignores the
		// execute parameters.
		return engine.addFile(mountId, fullpath, filehash, filesize, context, 0L);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_FILEADD);
		}
	}

	@Override
	protected void onPostExecute(FileOperationData data) {
		if (listener != null) {
			// The result goes to the listener even when null, always with error code -1, and
			// onRequestEnd follows it.
			listener.onReceivedData(HttpEngine.API_ID_FILEADD, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_FILEADD);
		}
	}
}
