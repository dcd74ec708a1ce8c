/*
 * Sends a reset request for an account and reports the parsed reply under API_ID_FIND_PASSWORD.
 * doInBackground builds the username and client_id pairs, signs them through the engine, POSTs to
 * URL_API plus the find-password path and wraps the returned Bundle with BaseData.create. The
 * listener hears start, then the data with -1, then end.
 */
package com.velvovik.library;

import android.os.AsyncTask;
import android.os.Bundle;

import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.net.NetConnection;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the server to send the account a password reset (API_ID_FIND_PASSWORD).
 */
class FindPasswordTask extends AsyncTask<Void, Void, BaseData> {
	final HttpEngine engine;
	final String account;
	final DataListener listener;

	FindPasswordTask(HttpEngine engine, String account, DataListener listener) {
		this.engine = engine;
		this.account = account;
		this.listener = listener;
	}

	@Override
	protected BaseData doInBackground(Void... v) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", account));
		params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
		// The signature is computed over the list before the sign pair is in it, so it covers only
		// username and client_id.
		params.add(new BasicNameValuePair("sign", engine.generateSignOrderByKey(params)));
		Bundle response = NetConnection.sendRequest(HttpEngine.URL_API + HttpEngine.URL_API_FIND_PASSWORD,
				"POST", params, null);
		return BaseData.create(response);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_FIND_PASSWORD);
		}
	}

	@Override
	protected void onPostExecute(BaseData data) {
		if (listener != null) {
			listener.onReceivedData(HttpEngine.API_ID_FIND_PASSWORD, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_FIND_PASSWORD);
		}
	}
}
