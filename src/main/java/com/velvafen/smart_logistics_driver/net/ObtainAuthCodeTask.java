/*
 * Asks the server to issue an auth code for a mobile number. It sends a GET to the code path with
 * the number as the mobile query parameter and parses the reply into LogisticsBaseData. No
 * Authorization header or token is sent. The listener gets onRequestStart, then the result and
 * onRequestEnd on the UI thread.
 */
package com.velvafen.smart_logistics_driver.net;

import android.os.AsyncTask;
import android.os.Bundle;

import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.net.NetConnection;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class ObtainAuthCodeTask extends AsyncTask<Void, Void, LogisticsBaseData> {

    final DataListener listener;
    final DriverHttpEngine engine;
    final String mobile;

    ObtainAuthCodeTask(DriverHttpEngine engine, DataListener listener, String mobile) {
        super();
        this.engine = engine;
        this.listener = listener;
        this.mobile = mobile;
    }

    @Override protected LogisticsBaseData doInBackground(final Void... params) {
        String URL = DriverHttpEngine.URL_API_SERVER+DriverHttpEngine.URL_API_OBTAIN_AUTH_CODE;
        ArrayList<BasicNameValuePair> getParams = new ArrayList<BasicNameValuePair>();
        getParams.add( new BasicNameValuePair("mobile", mobile));
        Bundle b = NetConnection.sendRequest(URL, "GET", getParams, null);
        return LogisticsBaseData.create(b);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        listener.onRequestStart(DriverHttpEngine.API_ID_OBTAIN_AUTH_CODE);
    }

    @Override protected void onPostExecute(LogisticsBaseData data) {
        super.onPostExecute(data);

        // -1 signals a request that actually ran; a disconnected device is reported by
        // obtainAuthCode before this task is created.
        listener.onReceivedData(DriverHttpEngine.API_ID_OBTAIN_AUTH_CODE, data,
                -1);
        listener.onRequestEnd(DriverHttpEngine.API_ID_OBTAIN_AUTH_CODE);
    }
}
