package com.velvafen.smart_logistics_driver.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvafen.smart_logistics_driver.R;

/**
 * Counts the auth code button down from 60 s; at 0 the button can ask for a code again.
 */
class ForgetPasswordHandler extends Handler {
    final ForgetPasswordActivity activity;

    ForgetPasswordHandler(ForgetPasswordActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            activity.obtainAuthCodeButton.setText(activity.getString(R.string.get_auth_code_again)
                    + "(" + activity.countdownSeconds + ")");
        } else {
            activity.countdownTask.cancel();
            activity.obtainAuthCodeButton.setEnabled(true);
            activity.obtainAuthCodeButton.setText(R.string.get_auth_code_again);
        }
    }
}
