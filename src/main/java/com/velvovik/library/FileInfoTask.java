/*
 * Fetches the info of one file or folder at a given rev on a background thread and delivers it
 * under API_ID_GET_FILE_INFO. The listener gets onRequestStart before the request, then the
 * FileData from engine.getFileInfoSync with -1, and finally onRequestEnd; with a null listener the
 * result is dropped.
 */
package com.velvovik.library;

import android.os.AsyncTask;

import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.data.FileData;

/**
 * Fetches one file's info in the background (API_ID_GET_FILE_INFO).
 */
class FileInfoTask extends AsyncTask<String, Void, FileData> {
	final HttpEngine engine;
	final String fullpath;
	final int mountId;
	final String rev;
	final DataListener listener;

	FileInfoTask(HttpEngine engine, String fullpath, int mountId, String rev, DataListener listener) {
		this.engine = engine;
		this.fullpath = fullpath;
		this.mountId = mountId;
		this.rev = rev;
		this.listener = listener;
	}

	@Override
	protected FileData doInBackground(String... params) {
		return engine.getFileInfoSync(fullpath, mountId, rev);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_GET_FILE_INFO);
		}
	}

	@Override
	protected void onPostExecute(FileData data) {
		if (listener != null) {
			listener.onReceivedData(HttpEngine.API_ID_GET_FILE_INFO, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_GET_FILE_INFO);
		}
	}
}
