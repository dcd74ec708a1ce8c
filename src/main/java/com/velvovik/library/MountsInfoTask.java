/*
 * Loads the account's mount list through engine.getMountsInfo on a background thread and reports
 * it under API_ID_MOUNTS_INFO. The execute arguments are ignored. The listener, when present, gets
 * onRequestStart before the load, then the CompareMountList with -1, then onRequestEnd.
 */
package com.velvovik.library;

import android.os.AsyncTask;

import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.data.CompareMountList;

/**
 * Fetches the account's mounts in the background (API_ID_MOUNTS_INFO).
 */
class MountsInfoTask extends AsyncTask<String, Void, CompareMountList> {
	final HttpEngine engine;
	final DataListener listener;

	MountsInfoTask(HttpEngine engine, DataListener listener) {
		this.engine = engine;
		this.listener = listener;
	}

	@Override
	protected CompareMountList doInBackground(String... url) {
		return engine.getMountsInfo();
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_MOUNTS_INFO);
		}
	}

	@Override
	protected void onPostExecute(CompareMountList data) {
		if (listener != null) {
			listener.onReceivedData(HttpEngine.API_ID_MOUNTS_INFO, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_MOUNTS_INFO);
		}
	}
}
