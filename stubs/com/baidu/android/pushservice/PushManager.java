// Stand-in for the Baidu push SDK's PushManager, which no registry serves. It keeps the state the
// app's calls set (started, api key) and answers from it; it reaches no push server.
package com.baidu.android.pushservice;

import android.content.Context;
import android.text.TextUtils;

public class PushManager {

    private static boolean sStarted;
    private static String sApiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
        sStarted = true;
    }

    public static boolean isPushEnabled(Context context) {
        return sStarted;
    }

    public static boolean isConnected(Context context) {
        return sStarted && !TextUtils.isEmpty(sApiKey);
    }
}
