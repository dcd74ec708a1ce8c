package com.velvovik.library.util;

import android.app.Dialog;
import android.content.Context;

import com.velvovik.library.CustomAlertDialogCreater;

/**
 * OK of the delete-local-files dialog: logs out and deletes the local files.
 */
class DeleteLocalFileListener implements CustomAlertDialogCreater.DialogBtnListner {
    final Context context;

    DeleteLocalFileListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(Dialog dialog) {
        // true also deletes the local files; CancelDeleteLocalFileListener passes false.
        Util.logOut(context, true);
    }
}
