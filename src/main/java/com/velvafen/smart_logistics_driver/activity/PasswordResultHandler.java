package com.velvafen.smart_logistics_driver.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvovik.library.util.UtilDialog;

/**
 * Shows the password change's result: arg1 is the string id of the toast.
 */
class PasswordResultHandler extends Handler {
    final ModifyPasswordActivity activity;

    PasswordResultHandler(ModifyPasswordActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        UtilDialog.showNormalToast(msg.arg1);
    }
}
