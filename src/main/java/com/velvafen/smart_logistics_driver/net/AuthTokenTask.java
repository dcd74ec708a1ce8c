/*
 * Exchanges a user name and password for access and refresh tokens on a background thread. The
 * credentials go out as an HTTP Basic Authorization header on a POST with no body. On a successful
 * OauthData reply, both tokens are written onto the DriverHttpEngine so later requests can use
 * them. The listener hears onRequestStart before the call, then onReceivedData and onRequestEnd on
 * the UI thread.
 */
package com.velvafen.smart_logistics_driver.net;

import android.os.AsyncTask;
import android.os.Bundle;

import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvafen.smart_logistics_driver.data.OauthData;
import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class AuthTokenTask extends AsyncTask<Void, Void, LogisticsBaseData> {
    final DataListener listener;
    final DriverHttpEngine engine;
    final String username;
    final String password;

    AuthTokenTask(DriverHttpEngine engine, DataListener listener, String name, String password) {
        super();
        this.engine = engine;
        this.listener = listener;
        this.username = name;
        this.password = password;
    }

    @Override
    protected LogisticsBaseData doInBackground(final Void... params) {
        // Basic scheme: "name:password" is Base64-encoded with the library helper and prefixed
        // with "Basic ".
        String auth = "Basic " + Util.encodeBase64Replace(username + ":" + password);
        String URL = DriverHttpEngine.URL_API_SERVER+DriverHttpEngine.URL_API_AUTH_TOKEN;
        ArrayList<BasicNameValuePair> header = new ArrayList<BasicNameValuePair>();
        header.add(new BasicNameValuePair("Authorization", auth));
        Bundle b = NetConnection.sendRequest(URL, "POST", null, header);
        DebugFlag.logNet("bundle", "response code:" + b.getInt("code"));
        OauthData data = OauthData.create(b);
        // Tokens are stored only when parsing produced data and the server reported success; a
        // failed reply still reaches the listener as it is.
        if (data != null && data.isSuccess()) {
            engine.token = data.getAccessToken();
            engine.refreshToken = data.getRefreshToken();
        }
        return data;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onRequestStart(DriverHttpEngine.API_ID_AUTH_TOKEN);
    }

    @Override
    protected void onPostExecute(LogisticsBaseData data) {
        super.onPostExecute(data);
        // -1 marks a request that actually ran; the engine's offline path passes
        // ERRORID_NETDISCONNECT instead and never starts this task.
        listener.onReceivedData(DriverHttpEngine.API_ID_AUTH_TOKEN, data,
                -1);
        listener.onRequestEnd(DriverHttpEngine.API_ID_AUTH_TOKEN);
    }
}
