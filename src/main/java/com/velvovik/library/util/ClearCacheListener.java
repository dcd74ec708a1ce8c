/*
 * Dialog button listener that keeps three directory paths from its constructor and, on click,
 * passes each one to UtilFile.deleteDirectory in turn: local files, then thumbnails, then the temp
 * cache.
 */
package com.velvovik.library.util;

import android.app.Dialog;
import android.content.Context;

import com.velvovik.library.CustomAlertDialogCreater;

/**
 * OK of the clear-cache dialog: deletes the local files, the thumbnails and the temp cache.
 */
class ClearCacheListener implements CustomAlertDialogCreater.DialogBtnListner {
    final String filePath;
    final String thumbnailPath;
    final String cacheTempPath;

    ClearCacheListener(String filePath, String thumbnailPath, String cacheTempPath, Context context) {
        this.filePath = filePath;
        this.thumbnailPath = thumbnailPath;
        this.cacheTempPath = cacheTempPath;
    }

    @Override
    public void onClick(Dialog dialog) {
        UtilFile.deleteDirectory(filePath);
        UtilFile.deleteDirectory(thumbnailPath);
        UtilFile.deleteDirectory(cacheTempPath);
    }
}
