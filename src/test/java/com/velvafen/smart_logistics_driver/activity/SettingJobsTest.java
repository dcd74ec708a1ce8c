/*
 * Exercises the settings screen, the password-change screen, the update download and push
 * registration, with StubServer behind a StubServerRule. Its own waitFor steps the main looper one
 * task at a time, so tests can check state between steps, such as the progress a notification
 * reaches mid-download. Each test signs a driver in first and then works a screen by clicks. It
 * then checks the prefs, notifications and started activities, and what the server's driver record
 * or login endpoint shows.
 */
package com.velvafen.smart_logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.StubServerRule;
import com.velvafen.smart_logistics_driver.authenticator.AuthenticatorActivity;
import com.velvafen.smart_logistics_driver.data.VersionData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvafen.smart_logistics_driver.util.AccountSession;
import com.velvafen.smart_logistics_driver.util.CommonUtil;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settings, password change, update download and push registration, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    @Rule public StubServerRule server = new StubServerRule();

    /** Runs the main looper one task at a time until done holds (so each step can be looked at). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The deadline is 15 seconds from the call; past it the assertion fails with "timed out".
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When the looper has nothing queued it sleeps 10 ms, giving work on other threads
            // time to post its result back to the main thread.
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
    }

    /**
     * Consumes the next started activity and returns its class name, or null when none was
     * started.
     */
    static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The HTTP code of a login with the driver's number and this password. */
    int login(String password) {
        // Sends the driver number and password as an HTTP Basic Authorization header to the token
        // endpoint, so the code shows which password the server now accepts: 200 for the new one,
        // 401 for the old in the change test.
        ArrayList<BasicNameValuePair> header = new ArrayList<BasicNameValuePair>();
        header.add(new BasicNameValuePair("Authorization",
                "Basic " + Util.encodeBase64Replace(StubServerRule.DRIVER + ":" + password)));
        return NetConnection.sendRequest(server.base + DriverHttpEngine.URL_API_AUTH_TOKEN, "POST", null, header).getInt("code");
    }

    @Test
    public void homeScreenRegistersPushAndOpensSettings() throws Exception {
        server.signIn();
        StubServer.Driver driver = StubServer.driver(StubServerRule.DRIVER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home binds push and then sends the channel id to the server; the test waits until the
        // driver record holds it.
        waitFor(() -> driver.deviceToken != null);

        assertTrue(PushManager.isConnected(main));
        Intent bind = null;
        // Keeps the last BIND broadcast seen; its content JSON holds the ids the push service
        // returned, which must match what the server stored.
        for (Intent i : shadowOf(CustomApplication.getInstance()).getBroadcastIntents()) {
            if ("com.baidu.android.pushservice.action.BIND".equals(i.getAction())) {
                bind = i;
            }
        }
        JSONObject ids = new JSONObject(bind.getStringExtra("content")).getJSONObject("response_params");
        assertEquals(ids.getString("channel_id"), driver.deviceToken);
        assertEquals(ids.getString("user_id"), driver.pushUser);

        main.findViewById(R.id.system_setting_ll).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
    }

    @Test
    public void settingsSaveTheVoicePromptOpenPasswordChangeAndLogOut() throws Exception {
        server.signIn();
        StubServer.Driver driver = StubServer.driver(StubServerRule.DRIVER);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch voice = setting.findViewById(R.id.voice_prompt_switch);
        assertFalse(voice.isChecked());
        // Cleared first so the true read later can only come from the save this click sends.
        driver.hasVoicePrompt = false;
        voice.performClick();
        // Waits for the local preference; a second screen built later reads its switch state from
        // it.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("has_voice_prompt", false));
        assertTrue(driver.hasVoicePrompt);
        Switch again = Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.voice_prompt_switch);
        assertTrue(again.isChecked());

        setting.findViewById(R.id.modify_password_txt).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), started(setting));

        // Kept before logout so it can be tried against the server afterwards.
        String token = AccountSession.getAuthToken(setting);
        setting.findViewById(R.id.logout_btn).performClick();
        // peek leaves the intent queued for started() to check.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(AuthenticatorActivity.class.getName(), started(setting));
        // Logging out clears the local token and revokes it on the server, which then answers 401
        // for it.
        assertEquals("", AccountSession.getAuthToken(setting));
        assertEquals(401, NetConnection.sendRequest(server.base + DriverHttpEngine.URL_API_GET_USER_INFO, "POST",
                "{\"content\":{},\"accessToken\":\"" + token + "\"}").getInt("code"));
    }

    @Test
    public void aSaveThatFailsTurnsTheSwitchBack() throws Exception {
        server.signIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch voice = setting.findViewById(R.id.voice_prompt_switch);
        // With the server stopped the save request fails, so the switch must turn back off and the
        // connection-failure toast show.
        StubServer.stop();
        voice.performClick();
        waitFor(() -> !voice.isChecked());
        assertEquals(setting.getString(R.string.tip_connect_server_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeChecksTheFieldsChangesItAndLogsOut() throws Exception {
        server.signIn();
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        EditText old = screen.findViewById(R.id.old_password_edit);
        EditText fresh = screen.findViewById(R.id.new_password_edit);
        EditText confirm = screen.findViewById(R.id.confirm_password_edit);
        // The action bar's custom view is the submit control. Each click toasts the first rule
        // still broken, then the loop fills that field: old, new, confirmation, and last a
        // mismatched confirmation that is then made to match. After the loop the fields hold
        // "wrong", " newpass9" and " newpass9".
        int[] fieldToasts = {R.string.old_password_cannot_null, R.string.password_cannot_null,
                R.string.confirm_password_cannot_null, R.string.confirm_password_not_equels_password};
        EditText[] fields = {old, fresh, confirm, confirm};
        String[] values = {"wrong", " newpass9", " newpass8", " newpass9"}; // taken as typed
        for (int i = 0; i < fieldToasts.length; i++) {
            screen.getActionBar().getCustomView().performClick();
            assertEquals(screen.getString(fieldToasts[i]), ShadowToast.getTextOfLatestToast());
            fields[i].setText(values[i]);
        }

        // The old password is wrong, so the server refuses and no screen opens.
        screen.getActionBar().getCustomView().performClick();
        waitFor(() -> screen.getString(R.string.reset_psw_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(screen));

        old.setText(StubServerRule.PASSWORD);
        screen.getActionBar().getCustomView().performClick();
        waitFor(() -> screen.getString(R.string.reset_psw_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AuthenticatorActivity.class.getName(), started(screen));
        // The change took the new password with its leading space: the old one now gets 401 and
        // the new one 200.
        assertEquals(401, login(StubServerRule.PASSWORD));
        assertEquals(200, login(" newpass9"));
    }

    @Test
    public void updateDownloadsWithProgressReportsFailureAndRunsAgain() throws Exception {
        server.signIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) CustomApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // An apk URL the server does not have makes the download fail; notification 1 then reports
        // the failure.
        VersionData missing = new VersionData();
        missing.setApkUrl(server.base + "/apk/none.apk");
        CommonUtil.showUpdateDialog(setting, missing);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        assertEquals(setting.getString(R.string.download_failed),
                shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Kept so the wait below can tell when the check-update click has shown a new dialog.
        Dialog failed = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.check_update_txt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != failed);
        Dialog offer = ShadowDialog.getLatestDialog();
        String text = ((TextView) ((ViewGroup) offer.findViewById(R.id.alert_dialog_content_ll)).getChildAt(0)).getText().toString();
        // The offer shows the server's release note, then the new-version tip formatted with an
        // empty string.
        assertEquals("修复已知问题\n" + setting.getString(R.string.tip_find_new_version, ""), text);

        offer.findViewById(R.id.alert_dialog_ok).performClick();
        // Records the progress of notification 1 at every looper step until the install screen
        // starts; the last value seen must be 100, and the notification is gone by then.
        int[] progress = {-1};
        waitFor(() -> {
            Notification n = shadowOf(notifications).getNotification(1);
            if (n != null && n.extras.containsKey(Notification.EXTRA_PROGRESS)) {
                progress[0] = n.extras.getInt(Notification.EXTRA_PROGRESS);
            }
            return shadowOf(setting).peekNextStartedActivity() != null;
        });
        assertEquals(100, progress[0]);
        assertNull(shadowOf(notifications).getNotification(1));
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file, which must not be empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }
}
