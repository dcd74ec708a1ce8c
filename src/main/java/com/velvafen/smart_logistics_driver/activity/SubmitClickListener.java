/*
 * Checks the three password fields of ModifyPasswordActivity in order and stops at the first
 * problem with a toast. When all pass, it shows the activity's loading dialog and sends the change
 * request with the activity as listener.
 */
package com.velvafen.smart_logistics_driver.activity;

import android.text.TextUtils;
import android.view.View;

import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvovik.library.util.UtilDialog;

/**
 * The submit button of ModifyPasswordActivity: checks the three fields, then asks the server to
 * change the password.
 */
class SubmitClickListener implements View.OnClickListener {
    /**
     * The activity's edit fields and dialog are read directly, so they must exist before the first
     * click.
     */
    final ModifyPasswordActivity activity;

    SubmitClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String oldPassword = activity.oldPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            UtilDialog.showNormalToast(R.string.old_password_cannot_null);
            return;
        }
        String newPassword = activity.newPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            UtilDialog.showNormalToast(R.string.password_cannot_null);
            return;
        }
        String confirmPassword = activity.confirmPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            UtilDialog.showNormalToast(R.string.confirm_password_cannot_null);
            return;
        }
        // The fields are compared only after all three are non-empty, so a mismatch toast never
        // hides an empty field; "abc" against "abd" stops here.
        if (!newPassword.equals(confirmPassword)) {
            UtilDialog.showNormalToast(R.string.confirm_password_not_equels_password);
            return;
        }
        // Nothing here dismisses the dialog; the activity, as the request's listener, receives the
        // answer.
        activity.loadingDialog.show();
        DriverHttpEngine.getInstance().resetPassword(activity, activity, oldPassword, newPassword);
    }
}
