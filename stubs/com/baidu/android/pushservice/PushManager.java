// Stand-in for the Baidu push SDK's PushManager, which no registry serves. It keeps the state the
// app's calls set (started, api key) and answers from it; it reaches no push server. startWork
// binds at once: it broadcasts, to the app's own package, the action
// com.baidu.android.pushservice.action.BIND with the bind result in the "content" extra:
// {"response_params": {"channel_id", "user_id"}}, ids generated once per process.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {

    private static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";

    private static boolean sStarted;
    private static String sApiKey;
    private static String sChannelId;
    private static String sUserId;

    public static void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
        sStarted = true;
        if (sChannelId == null) {
            SecureRandom random = new SecureRandom();
            sChannelId = Long.toString(random.nextLong() & Long.MAX_VALUE);
            sUserId = Long.toString(random.nextLong() & Long.MAX_VALUE);
        }
        try {
            JSONObject params = new JSONObject();
            params.put("channel_id", sChannelId);
            params.put("user_id", sUserId);
            JSONObject result = new JSONObject();
            result.put("response_params", params);
            Intent intent = new Intent(ACTION_BIND);
            intent.setPackage(context.getPackageName());
            intent.putExtra("content", result.toString());
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isPushEnabled(Context context) {
        return sStarted;
    }

    public static boolean isConnected(Context context) {
        return sStarted && !TextUtils.isEmpty(sApiKey);
    }
}
