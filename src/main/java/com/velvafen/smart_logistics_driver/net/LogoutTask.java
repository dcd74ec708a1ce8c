/*
 * Ends the server session on a background thread with a GET to the logout path, sending the
 * current access token as the acessToken query parameter. The token comes from engine.getToken, so
 * a token saved by AccountSession is used even if none is held in memory. The listener sees
 * onRequestStart, then the parsed LogisticsBaseData, then onRequestEnd.
 */
package com.velvafen.smart_logistics_driver.net;

import android.os.AsyncTask;
import android.os.Bundle;

import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.net.NetConnection;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class LogoutTask extends AsyncTask<Void, Void, LogisticsBaseData> {

    final DataListener listener;
    final DriverHttpEngine engine;

    LogoutTask(DriverHttpEngine engine, DataListener listener) {
        super();
        this.engine = engine;
        this.listener = listener;
    }

    @Override protected LogisticsBaseData doInBackground(final Void... param) {
        LogisticsBaseData data = sendLogoutRequest();
        if (data != null && data.getCode() == DriverHttpEngine.UN_AUTHORIZED_CODE) {
        }
        return data;
    }

    private LogisticsBaseData sendLogoutRequest() {
        String url = DriverHttpEngine.URL_API_SERVER + DriverHttpEngine.URL_API_LOGOUT;
        ArrayList<BasicNameValuePair> getParams = new ArrayList<BasicNameValuePair>();
        getParams.add(new BasicNameValuePair("acessToken", engine.getToken()));
        Bundle b = NetConnection.sendRequest(url, "GET", getParams, null);
        return LogisticsBaseData.create(b);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        listener.onRequestStart(DriverHttpEngine.API_ID_LOGOUT);
    }

    @Override protected void onPostExecute(LogisticsBaseData data) {
        super.onPostExecute(data);
        // -1 marks a request that actually ran, unlike the ERRORID_NETDISCONNECT that logout
        // reports when no task is started.
        listener.onReceivedData(DriverHttpEngine.API_ID_LOGOUT, data, -1);
        listener.onRequestEnd(DriverHttpEngine.API_ID_LOGOUT);
    }

}
