/*
 * Sends connectivity broadcasts to the app under Robolectric and checks the app's sync status and
 * its latest toast as the active network changes. It moves between mobile data, wifi and no
 * network, first with the SyncWifi preference on and then with it off.
 */
package com.velvovik.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The manifest's connectivity receiver: sync on mobile data and on wifi, and what the user is told. */
@RunWith(RobolectricTestRunner.class)
public class NetStatusReceiverTest {

    /**
     * Broadcasts the connectivity change, then idles the main looper so that the receiver has run
     * before any assert.
     */
    private void broadcast(CustomApplication app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mobileDataPausesOrResumesSyncByTheWifiSetting() {
        CustomApplication app = CustomApplication.getInstance();
        SharedPreferences sp = app.getSharedPreferences("velvovik_config", Context.MODE_PRIVATE);
        // Turns on both sync and wifi-only sync in the preference file the receiver reads.
        sp.edit().putBoolean("sync_status", true).putBoolean("SyncWifi", true).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(Activity.class).setup();

        broadcast(app);
        // On mobile data with wifi-only sync, sync is paused and the toast names the mobile
        // network.
        assertFalse(app.getSyncStatus());
        assertEquals(app.getString(R.string.tip_net_is_2g_or_3g_net), ShadowToast.getTextOfLatestToast());

        // back on wifi, the paused sync goes on
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(app);
        // Wifi resumes the paused sync, and switching back to mobile data pauses it again.
        assertTrue(app.getSyncStatus());
        shadowOf(cm).setActiveNetworkInfo(mobile);
        broadcast(app);
        assertFalse(app.getSyncStatus());

        sp.edit().putBoolean("SyncWifi", false).commit();
        broadcast(app);
        // With wifi-only sync off, mobile data leaves sync running.
        assertTrue(app.getSyncStatus());

        // With no active network, the toast reports that the network is not available.
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(app);
        assertEquals(app.getString(R.string.tip_net_is_not_available), ShadowToast.getTextOfLatestToast());
    }
}
