/*
 * Creates an account on the server from a username, password and invite code and reports the
 * outcome under API_ID_REGISTER. doInBackground assembles those fields and client_id, signs them
 * through the engine, POSTs to the register URL and turns the reply into a BaseData. The listener
 * gets start before the request, the data with -1 after it, then end.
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
 * Registers an account (API_ID_REGISTER).
 */
class RegisterTask extends AsyncTask<Void, Void, BaseData> {
	final HttpEngine engine;
	final String account;
	final String password;
	final String invitingCode;
	final DataListener listener;

	RegisterTask(HttpEngine engine, String account, String password, String invitingCode,
			DataListener listener) {
		this.engine = engine;
		this.account = account;
		this.password = password;
		this.invitingCode = invitingCode;
		this.listener = listener;
	}

	@Override
	protected BaseData doInBackground(Void... v) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", account));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("invite_code", invitingCode));
		params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
		// The signature is computed over the four pairs above before sign is added, so sign is not
		// part of what it covers.
		params.add(new BasicNameValuePair("sign", engine.generateSignOrderByKey(params)));
		Bundle response = NetConnection.sendRequest(HttpEngine.URL_API + HttpEngine.URL_API_REGISTER,
				"POST", params, null);
		return BaseData.create(response);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_REGISTER);
		}
	}

	@Override
	protected void onPostExecute(BaseData data) {
		if (listener != null) {
			listener.onReceivedData(HttpEngine.API_ID_REGISTER, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_REGISTER);
		}
	}
}
