/*
 * Binds a push id and device type to the current token on the server, on a background thread,
 * under API_ID_GKPUSH_BIND. The params are signed before the POST, and the reply becomes a
 * BaseData. Only a 200 code writes the bind state for the current app version into Config, and
 * that write happens on the background thread before the listener is told.
 */
package com.velvovik.library;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Binds the push id to the account; on success Config records the bind for this app version
 * (API_ID_GKPUSH_BIND).
 */
class GkBindTask extends AsyncTask<Void, Void, BaseData> {
	final HttpEngine engine;
	final String bindId;
	final int deviceType;
	final Context context;
	final DataListener listener;

	GkBindTask(HttpEngine engine, String bindId, int deviceType, Context context,
			DataListener listener) {
		this.engine = engine;
		this.bindId = bindId;
		this.deviceType = deviceType;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected BaseData doInBackground(Void... v) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", engine.getToken()));
		params.add(new BasicNameValuePair("bind_id", bindId));
		params.add(new BasicNameValuePair("device_type", String.valueOf(deviceType)));
		// Computed over token, bind_id and device_type in that list order, before the sign pair
		// itself is appended.
		params.add(new BasicNameValuePair("sign", engine.generateSignOrderByKey(params)));
		Bundle response = NetConnection.sendRequest(HttpEngine.URL_API
				+ HttpEngine.URL_API_PUSH_MESSAGE_GK_BIND, "POST", params, null);
		BaseData data = BaseData.create(response);
		// Any other code leaves the stored bind state as it was.
		if (data.getCode() == 200) {
			Config.setPushBindState(context, Util.getVersion(context), true);
		}
		return data;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRequestStart(HttpEngine.API_ID_GKPUSH_BIND);
		}
	}

	@Override
	protected void onPostExecute(BaseData data) {
		if (listener != null) {
			listener.onReceivedData(HttpEngine.API_ID_GKPUSH_BIND, data, -1);
			listener.onRequestEnd(HttpEngine.API_ID_GKPUSH_BIND);
		}
	}
}
