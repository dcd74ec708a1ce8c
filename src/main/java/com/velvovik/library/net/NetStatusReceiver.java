/*
 * Reacts to connectivity broadcasts. When a network is available it rebinds the push service for a
 * user with account data, pauses or resumes sync according to the wifi-only setting, warns a
 * visible user about a non-wifi network and reconnects chat. When no network is available it tells
 * a visible user. Resuming sync and reconnecting chat go through the static IMethod set by
 * setIMethod and are skipped while none is set.
 */
package com.velvovik.library.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.android.pushservice.PushManager;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.IMethod;
import com.velvovik.library.R;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

public class NetStatusReceiver extends BroadcastReceiver {

    /**
     * Static, so one handler is shared by every receiver instance the system creates.
     */
    private static IMethod mIMethod;

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugFlag.logInfo(LOG_TAG, "net stat change");
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (Util.isNetworkAvailableEx()) {

                //push服务
                if (!PushManager.isConnected(context)) {

                    // 如果有登录用户信息执行绑定
                    if (HttpEngine.getInstance().getAccountInfoData() != null) {
                        // The bind runs only when push is disconnected and account data is
                        // present.
                        HttpEngine.getInstance().pushBdBindAsyn(context);
                    }
                }

                //非wifi网络下根据设置暂停或恢复同步
                if (Config.getSyncStatus(context)) {
                    // With the wifi-only setting on, sync is paused on mobile data; on wifi, or
                    // with the setting off, sync is resumed through mIMethod.
                    boolean syncWifiCheck = Config.getSyncMountCheck(context, "SyncWifi");
                    if (syncWifiCheck && !Util.isNetworkWifi(context)) {
                        // pauseSyncManager is called only while getSyncStatus() returns true.
                        if (CustomApplication.getInstance().getSyncStatus()) {
                            CustomApplication.getInstance().pauseSyncManager();
                        }
                    } else {
                        if (mIMethod != null) {
                            mIMethod.syncResume(context);
                        }
                    }
                }

                //用户在前台显示提示
                if (CustomApplication.getInstance().isActivityVisible()) {
                    // The warning shows for any available network that is not wifi.
                    if (!Util.isNetworkWifi(context)) {
                        UtilDialog.showNormalToast(R.string.tip_net_is_2g_or_3g_net);
                    }
                }

                //重新连接IM服务器
                if (mIMethod != null) {
                    // Chat reconnects on every available-network broadcast, whatever the sync
                    // settings.
                    mIMethod.chatReLogin(context);
                }

            } else {
                //提示网络不可用
                if (CustomApplication.getInstance().isActivityVisible()) {
                    // Shown only while an activity is visible; otherwise the loss passes silently.
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                }
            }
        }
    }

    /**
     * Passing null turns off sync resume and chat reconnect in onReceive.
     */
    public static void setIMethod(IMethod method) {
        mIMethod = method;
    }

    /**
     * 日志打印用TAG
     */
    public static final String LOG_TAG = "NetStatusReceiver";
}
