package com.velvovik.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.velvovik.library.CustomAlertDialogCreater;

/**
 * OK of the no-SD-card dialog: the app cannot work, so the activity closes.
 */
class SdcardMissingListener implements CustomAlertDialogCreater.DialogBtnListner {
    final Context context;

    SdcardMissingListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(Dialog dialog) {
        // With any other kind of context nothing closes, and the dialog is left to its own
        // handling.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
