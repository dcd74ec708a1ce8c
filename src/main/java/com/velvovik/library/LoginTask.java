/*
 * Runs a password login on a background thread through engine.loginSync and passes the resulting
 * OauthData to the listener under API_ID_LOGIN. The listener is told in order: onRequestStart on
 * the UI thread before the call, then onReceivedData with -1, then onRequestEnd; a null listener
 * just discards the outcome.
 */
package com.velvovik.library;

import android.os.AsyncTask;

import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.data.OauthData;

/**
 * Password login in the background (API_ID_LOGIN).
 */
class LoginTask extends AsyncTask<String, Void, OauthData> {
	final HttpEngine engine;
	final String account;
	final String password;
	final DataListener listener;

	LoginTask(HttpEngine engine, String account, String password, DataListener listener) {
		this.engine = engine;
		this.account = account;
		this.password = password;
		this.listener = listener;
	}

	@Override
	protected OauthData doInBackground(String... params) {
		return engine.loginSync(account, password);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_LOGIN);
		}
	}

	@Override
	protected void onPostExecute(OauthData data) {
		if (listener != null) {
			listener.onReceivedData(HttpEngine.API_ID_LOGIN, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_LOGIN);
		}
	}
}
