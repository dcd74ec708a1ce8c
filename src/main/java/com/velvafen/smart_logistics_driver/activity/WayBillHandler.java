package com.velvafen.smart_logistics_driver.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Back on the UI thread after CompressPicTask: closes the dialog and shows the photo strip.
 */
class WayBillHandler extends Handler {
    final HandleWayBillActivity activity;

    WayBillHandler(HandleWayBillActivity activity) {
        // Tied to the main looper, so the dialog and photos are touched on the UI thread whatever
        // thread made the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message does the same thing. Its what and obj are not read.
        activity.photoLoadingDialog.dismiss();
        activity.showPhotos();
    }
}
