package com.velvovik.library.util;

import android.app.Dialog;
import android.content.Context;

import com.velvovik.library.CustomAlertDialogCreater;

/**
 * OK of the release dialog: asks next whether the local files go too.
 */
class LogoutListener implements CustomAlertDialogCreater.DialogBtnListner {
    final Context context;

    LogoutListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(Dialog dialog) {
        // This listener does not log out by itself; it only opens the follow-up question about
        // local files.
        UtilDialog.showDeleteLocalFileDialog(context);
    }
}
