/*
 * Runs a server delete of one mount path on a background thread and reports it to a DataListener
 * under API_ID_DELETE. The listener gets onRequestStart on the UI thread first, then the
 * FileOperationData with -1, then onRequestEnd; with a null listener the result is dropped.
 */
package com.velvovik.library;

import android.content.Context;
import android.os.AsyncTask;

import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.util.Util;

/**
 * Deletes a file on the server; on 401 it re-checks the token and tries once more
 * (API_ID_DELETE).
 */
class DeleteFileTask extends AsyncTask<String, Void, FileOperationData> {
	final HttpEngine engine;
	final int mountId;
	final String fullpath;
	final Context context;
	final DataListener listener;

	DeleteFileTask(HttpEngine engine, int mountId, String fullpath, Context context,
			DataListener listener) {
		this.engine = engine;
		this.mountId = mountId;
		this.fullpath = fullpath;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected FileOperationData doInBackground(String... params) {
		FileOperationData data = engine.deleteFileSync(mountId, fullpath);
		// Without a 401, or when Util.checkToken returns false, the first result goes to the
		// listener unchanged; a second 401 is passed on, not retried again.
		if (data != null && data.getCode() == 401 && Util.checkToken(context)) {
			data = engine.deleteFileSync(mountId, fullpath);
		}
		return data;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_DELETE);
		}
	}

	@Override
	protected void onPostExecute(FileOperationData data) {
		if (listener != null) {
			listener.onReceivedData(HttpEngine.API_ID_DELETE, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_DELETE);
		}
	}
}
