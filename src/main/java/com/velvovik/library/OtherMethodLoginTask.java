/*
 * Sends the caller's parameter list to the URL given as the first execute argument, so execute
 * needs at least one string, and parses the reply as OauthData. When parsing yields an object, its
 * token and refresh token are written onto the engine on the background thread before the listener
 * receives the data with -1.
 */
package com.velvovik.library;

import android.os.AsyncTask;

import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.net.NetConnection;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Key login at check_oauth with the signed params; keeps the tokens on the engine
 * (API_ID_OTHER_METHOD_LOGIN).
 */
class OtherMethodLoginTask extends AsyncTask<String, Void, OauthData> {
	final HttpEngine engine;
	final ArrayList<NameValuePair> params;
	final DataListener listener;

	OtherMethodLoginTask(HttpEngine engine, ArrayList<NameValuePair> params, DataListener listener) {
		this.engine = engine;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected OauthData doInBackground(String... url) {
		OauthData oauthData = OauthData.create(NetConnection.sendRequest(url[0], "POST", params, null));
		// A null result leaves the engine's previous tokens in place; a non-null one overwrites
		// both with whatever values it holds.
		if (oauthData != null) {
			engine.token = oauthData.getToken();
			engine.refreshToken = oauthData.getRefresh_token();
		}
		return oauthData;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_OTHER_METHOD_LOGIN);
		}
	}

	@Override
	protected void onPostExecute(OauthData data) {
		if (listener != null) {
			listener.onReceivedData(HttpEngine.API_ID_OTHER_METHOD_LOGIN, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_OTHER_METHOD_LOGIN);
		}
	}
}
