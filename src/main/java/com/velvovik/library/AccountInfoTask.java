/*
 * Runs the account info request off the UI thread and reports to an optional listener, in order,
 * the start, the data and the end, all on the UI thread.
 */
package com.velvovik.library;

import android.content.Context;
import android.os.AsyncTask;

import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.data.AccountInfoData;

/**
 * Fetches the account info in the background (API_ID_ACCOUNT_INFO).
 */
class AccountInfoTask extends AsyncTask<String, Void, AccountInfoData> {
	final HttpEngine engine;
	final Context context;
	final DataListener listener;

	AccountInfoTask(HttpEngine engine, Context context, DataListener listener) {
		this.engine = engine;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected AccountInfoData doInBackground(String... params) {
		// Runs on a worker thread; the execute parameters are ignored.
		return engine.getAccountInfo(context);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_ACCOUNT_INFO);
		}
	}

	@Override
	protected void onPostExecute(AccountInfoData data) {
		if (listener != null) {
			// The listener gets the data even when it is null, always with error code -1, followed
			// by onRequestEnd.
			listener.onReceivedData(HttpEngine.API_ID_ACCOUNT_INFO, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_ACCOUNT_INFO);
		}
	}
}
