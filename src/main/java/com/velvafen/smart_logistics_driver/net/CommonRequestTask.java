/*
 * Runs one generic API call off the UI thread for DriverHttpEngine.commonEngine and hands the
 * parsed result to a listener. doInBackground delegates to engine.request, which sends the body
 * and builds the result class named by dataClassName. The listener gets onRequestStart first, then
 * onReceivedData and onRequestEnd on the UI thread.
 */
package com.velvafen.smart_logistics_driver.net;

import android.content.Context;
import android.os.AsyncTask;

import com.velvafen.smart_logistics_driver.util.AccountSession;
import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvovik.library.HttpEngine.DataListener;

class CommonRequestTask extends AsyncTask<Void, Void, Object> {
    final DataListener listener;
    final int apiId;
    final String apiPath;
    final String httpMethod;
    final String params;
    final String dataClassName;
    final DriverHttpEngine engine;
    final Context context;

    CommonRequestTask(DriverHttpEngine engine, DataListener listener, int apiId, String apiPath, String httpMethod, String params, String dataClassName, Context context) {
        super();
        this.engine = engine;
        this.listener = listener;
        this.apiId = apiId;
        this.apiPath = apiPath;
        this.httpMethod = httpMethod;
        this.params = params;
        this.dataClassName = dataClassName;
        this.context = context;
    }

    @Override
    protected Object doInBackground(final Void... params) {
        LogisticsBaseData data;
        try {
            data = engine.request(apiId, apiPath, httpMethod, this.params, dataClassName);
            // A 401 code clears the stored session through AccountSession.logout, but the reply is
            // still returned so the listener can react. If request returned null, this call throws
            // and the catch below turns that into a null result.
            if (data.getCode() == DriverHttpEngine.UN_AUTHORIZED_CODE) {
                AccountSession.logout(context);
                return data;
            }
        }catch (Exception e) {
            data = null;
        }
        return data;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onRequestStart(apiId);
    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute(data);
        listener.onReceivedData(apiId, data,
                -1);
        listener.onRequestEnd(apiId);
    }
}
