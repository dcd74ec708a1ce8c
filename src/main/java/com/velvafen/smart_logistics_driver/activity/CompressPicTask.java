package com.velvafen.smart_logistics_driver.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvafen.smart_logistics_driver.util.ImageUtil;

/**
 * Runs off the UI thread: scales the new photo down, keeps its bitmap for the strip and adds its
 * path; the handler then shows the strip.
 */
class CompressPicTask implements Runnable {
    final HandleWayBillActivity activity;
    final String photoPath;

    CompressPicTask(HandleWayBillActivity activity) {
        this.activity = activity;
        this.photoPath = activity.photoPath;
    }

    @Override
    public void run() {
        byte[] jpeg = ImageUtil.loadScaledJpeg(photoPath);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        activity.bitmapCache.put(photoPath, bitmap);
        activity.photoPaths.add(photoPath);
        activity.handler.sendEmptyMessage(0);
    }
}
