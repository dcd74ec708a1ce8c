/*
 * Builds the settings screen, where each of the four controls sends its click to onClick, and
 * three of them start a DriverHttpEngine request whose answer comes back to onReceivedData under
 * that request's API id. The voice prompt switch starts from the boolean cached in the default
 * SharedPreferences. onClick sends the switch's new state, and the answer either caches that state
 * or flips the switch back, so the cache only holds states the server accepted. The update check
 * ends in a dialog or a toast, and a logout answer ends the local session whatever it says.
 */
package com.velvafen.smart_logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;

import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvafen.smart_logistics_driver.data.VersionData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvafen.smart_logistics_driver.util.AccountSession;
import com.velvafen.smart_logistics_driver.util.CommonUtil;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;

/**
 * Settings: the voice prompt, the password change, the update check and the logout.
 */
public class SettingActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    /**
     * The voice prompt as last saved on the server.
     */
    private static final String KEY_VOICE_PROMPT = "has_voice_prompt";
    private Switch voicePromptSwitch;
    private SharedPreferences preferences;

    private void initViews() {
        setTitle(R.string.system_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The preferences must be loaded before the switch reads its saved state just below.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        voicePromptSwitch = (Switch) findViewById(R.id.voice_prompt_switch);
        voicePromptSwitch.setChecked(preferences.getBoolean(KEY_VOICE_PROMPT, false));
        // This is a click listener, not a change listener, so the setChecked calls here and in
        // onReceivedData start no request.
        voicePromptSwitch.setOnClickListener(this);
        findViewById(R.id.modify_password_txt).setOnClickListener(this);
        findViewById(R.id.check_update_txt).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.voice_prompt_switch:
                // The switch toggles before the click reaches the listener, so isChecked() is
                // already the state the user asked for, sent as 1 for on and 0 for off.
                DriverHttpEngine.getInstance().editSetting(this, this, voicePromptSwitch.isChecked() ? 1 : 0);
                break;
            case R.id.modify_password_txt:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.check_update_txt:
                DriverHttpEngine.getInstance().checkVersionSync(this, this);
                break;
            case R.id.logout_btn:
                DriverHttpEngine.getInstance().logout(this, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // Registration here is paired with the removal in onDestroy.
        LogisticsApplication.getInstance().addActivity(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        LogisticsApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onReceivedData(int requestCode, Object result, int errorCode) {
        if (requestCode == DriverHttpEngine.API_ID_LOGOUT) {
            // The local session ends whether or not the server could be told.
            AccountSession.logout(this);
            return;
        }
        // Success needs a non-null result that reports success. The branches below show at most
        // one toast: the network one first, then a generic server failure, then the server's own
        // message.
        boolean success = result != null && ((LogisticsBaseData) result).isSuccess();
        if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNetDisconnectToast();
        } else if (result == null) {
            UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
        } else if (!success) {
            UtilDialog.showNormalToast(((LogisticsBaseData) result).getError_msg());
        }

        if (requestCode == DriverHttpEngine.API_ID_EDIT_SETTING) {
            // A failed save puts the switch back.
            if (success) {
                // commit() writes synchronously, so the cached value matches the switch before
                // this method returns.
                preferences.edit().putBoolean(KEY_VOICE_PROMPT, voicePromptSwitch.isChecked()).commit();
            } else {
                // For example, a switch clicked on that gets a null result ends up off again, and
                // the cached value is left untouched.
                voicePromptSwitch.setChecked(!voicePromptSwitch.isChecked());
            }
        } else if (requestCode == DriverHttpEngine.API_ID_CHECK_VERSION && success) {
            // This is reached only for a successful version check, so the result being cast is
            // non-null.
            VersionData versionData = (VersionData) result;
            if (versionData.isUpdate()) {
                CommonUtil.showUpdateDialog(this, versionData);
            } else {
                UtilDialog.showNormalToast(R.string.tip_is_newest_version);
            }
        }
    }

    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestEnd(int requestCode) {

    }
}
