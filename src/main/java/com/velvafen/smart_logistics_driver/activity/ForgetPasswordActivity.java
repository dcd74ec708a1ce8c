/*
 * Resets a forgotten password in two steps: the user requests an SMS code for a phone number, then
 * submits the phone, the code and a new password typed twice. The click handlers validate input
 * and start requests through DriverHttpEngine. Because this activity is the data listener, the
 * callbacks onRequestStart, onReceivedData and onRequestEnd run for both requests. They show a
 * shared loading dialog and report results, and for the code request they lock the button and
 * start a one-second timer countdown. The request and the timer are kept in fields so onDestroy
 * can cancel them.
 */
package com.velvafen.smart_logistics_driver.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvafen.smart_logistics_driver.util.CommonUtil;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private EditText phoneEdit;
    private EditText authCodeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button finishButton;
    Button obtainAuthCodeButton;
    private String phone;
    private String authCode;
    private String password;
    private Dialog loadingDialog;
    /**
     * Holds the request most recently started from onClick, so onDestroy can cancel it while it is
     * still running.
     */
    private AsyncTask task;

    Handler handler = new ForgetPasswordHandler(this);
    /**
     * A new Timer is created for each countdown because a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    private Timer timer;

    private final int INITIAL_STATE = 1;

    private boolean countingDown = false;
    /**
     * Reset to 60 at every countdown start, matching the "(60)" suffix written on the button at
     * the same moment.
     */
    int countdownSeconds = 60;
    TimerTask countdownTask;

    /**
     * Finds the views at its end, so it must run after setContentView, which is the order onCreate
     * uses.
     */
    private void initTitleBar() {
        setTitle(R.string.modify_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_num_edit);
        authCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
        obtainAuthCodeButton = (Button) findViewById(R.id.obtain_auth_code_btn);
        finishButton = (Button) findViewById(R.id.finish_btn);

        // Both buttons route to this activity's onClick, which branches on the view id.
        obtainAuthCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * Checks fields in a fixed order (phone, code, password, confirmation, equality), toasts the
     * first failure and returns false. As a side effect it fills the phone, authCode and password
     * fields that onClick then sends.
     */
    private boolean validateInput() {
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UtilDialog.showNormalToast(R.string.phone_num_cannot_null);
            return false;
        }

        authCode = authCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            UtilDialog.showNormalToast(R.string.auth_code_cannot_null);
            return false;
        }

        // Unlike phone and code, the passwords are not trimmed, so spaces count. "abc" against
        // "abc " fails the equals check below.
        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            UtilDialog.showNormalToast(R.string.password_cannot_null);
            return false;
        }

        String confirmPassword = confirmPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            UtilDialog.showNormalToast(R.string.confirm_password_cannot_null);
            return false;
        }

        if (!password.equals(confirmPassword)) {
            UtilDialog.showNormalToast(R.string.confirm_password_not_equels_password);
            return false;
        }

        return true;
    }

    /**
     * Called from onRequestStart for the code request, so the button cannot be pressed again while
     * that request runs.
     */
    private void disableAuthCodeButton() {
        countingDown = true;
        obtainAuthCodeButton.setEnabled(false);
    }

    private void startCountdown() {
        countingDown = true;
        obtainAuthCodeButton.setEnabled(false);
        obtainAuthCodeButton.setText(
                getString(R.string.get_auth_code_again) + "(60)");

        countdownSeconds = 60;
        countdownTask = new CountdownTask(this);
        // Cancelling any earlier timer keeps two countdowns from driving the same button and
        // counter at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after one second and then every second, so the "(60)" label stays
        // up for the first second.
        timer.schedule(countdownTask, 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.obtain_auth_code_btn:
                //重新获取验证码按钮
                phone = phoneEdit.getText().toString().trim();
                // Only the phone is needed to ask for a code. validateInput is not used here
                // because it would also demand the code and passwords.
                if (TextUtils.isEmpty(phone)) {
                    UtilDialog.showNormalToast(R.string.phone_num_cannot_null);
                    return;
                }
                task = DriverHttpEngine.getInstance().obtainAuthCode(this, phone);
                break;
            case R.id.finish_btn:
                // The request below uses the phone, authCode and password values that
                // validateInput stored during this same click.
                if (validateInput()) {
                    task = DriverHttpEngine.getInstance().forgetPassword(this, this, phone, authCode, password);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);
        LogisticsApplication.getInstance().addActivity(this);
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        LogisticsApplication.getInstance().removeActivity(this);
        // Only an unfinished task is cancelled, and cancel(true) may interrupt its background
        // work.
        if (task != null && !task.getStatus().equals(AsyncTask.Status.FINISHED)) {
            task.cancel(true);
            task = null;
        }
        // Stops further countdown ticks after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onReceivedData(int requestCode, Object data, int errorCode) {
        // For both requests, null data is reported as a failed server connection. Otherwise the
        // LogisticsBaseData success flag decides the outcome. A successful reset closes the
        // screen, and a failure shows the server's error message.
        if (requestCode == DriverHttpEngine.API_ID_FORGET_PASSWORD) {
            if (data != null) {
                LogisticsBaseData accountData = (LogisticsBaseData) data;
                if (accountData.isSuccess()) {
                    UtilDialog.showNormalToast("修改密码成功");
                    finish();
                } else {
                    UtilDialog.showNormalToast(accountData.getError_msg());
                }
            } else {
                //fail
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        } else if (requestCode == DriverHttpEngine.API_ID_OBTAIN_AUTH_CODE) {
            if (data != null) {
                LogisticsBaseData result = (LogisticsBaseData) data;
                if (result.isSuccess()) {
                    // The code goes to the phone by SMS only; the user types it in.
                } else {
                    UtilDialog.showNormalToast(result.getError_msg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }

    @Override
    public void onRequestEnd(int requestCode) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The dialog is dismissed for either request. The countdown starts after a code request
        // ends, whatever its result.
        if (requestCode == DriverHttpEngine.API_ID_OBTAIN_AUTH_CODE) {
            startCountdown();
        }
    }

    @Override
    public void onRequestStart(int requestCode) {
        // The dialog is built on the first request and reused for later ones.
        if (loadingDialog == null) {
            loadingDialog = CommonUtil.createProgressDialog(this, getString(R.string.tip_is_loading), true);
        }
        loadingDialog.show();
        if (requestCode == DriverHttpEngine.API_ID_OBTAIN_AUTH_CODE) {
            disableAuthCodeButton();
        }
    }
}
