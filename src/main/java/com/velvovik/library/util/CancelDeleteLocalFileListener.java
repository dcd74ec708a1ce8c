package com.velvovik.library.util;

import android.app.Dialog;
import android.content.Context;

import com.velvovik.library.CustomAlertDialogCreater;

/**
 * Cancel of the delete-local-files dialog: logs out and keeps the local files.
 */
class CancelDeleteLocalFileListener implements CustomAlertDialogCreater.DialogBtnListner {
    final Context context;

    CancelDeleteLocalFileListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(Dialog dialog) {
        // false keeps the local files; DeleteLocalFileListener passes true.
        Util.logOut(context, false);
    }
}
