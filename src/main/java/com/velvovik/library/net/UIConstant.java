/*
 * Holds the action names, extra keys and error codes for the network layer's Intents, plus
 * factories that build them. Every action is the app's package name with a suffix, and each Intent
 * carries an id, with code, description and type added for errors.
 */
package com.velvovik.library.net;

import android.content.Intent;

import com.velvovik.library.CustomApplication;

public class UIConstant {
    public UIConstant() {

    }

    /**
     * Read once when the class initializes; a package name x.y gives x.y.open for ACTION_OPEN. The
     * EXTRA_, ERROR_ and MIN_ values are compile-time constants inlined into callers, so using
     * them does not initialize the class, while reading an action does.
     */
    static final String PACKAGE_NAME = CustomApplication.getInstance().getPackageName();

    public static final String ACTION_OPEN = PACKAGE_NAME + ".open";

    public static final String ACTION_SHARE = PACKAGE_NAME + ".share";

    public static final String ACTION_DOWNLOAD = PACKAGE_NAME + ".download";

    public static final String ACTION_UPLOAD_COMPLETE = PACKAGE_NAME + ".upload";

    public static final String ACTION_VERSION_VIEW = PACKAGE_NAME + ".version_view";

    public static final String ACTION_GALLERY = PACKAGE_NAME + ".gallery";

    public static final String ACTION_ERROR = PACKAGE_NAME + ".error";

    /* 进度紧急程度小于步频才进行通知 */
    public static final int MIN_PROGRESS_STEP = 4096;

    /* 进度紧急程度小于时间才进行通知 */
    public static final long MIN_PROGRESS_TIME = 1500;

    public static final String EXTRA_ID = "extra.id";

    public static final String EXTRA_TYPE = "extra.type";

    public static final String EXTRA_ERROR_CODE = "extra.error_code";

    public static final String EXTRA_ERROR_DES = "extra.error_des";

    public static final int ERROR_STREAM = -3;
    public static final int ERROR_NET_TIMEOUT = -2;
    public static final int ERROR_NET_NO = -1;

    /**
     * Reading info.mId throws NullPointerException when info is null, as in each factory that
     * takes an info.
     */
    public static final Intent createDownload(FileSyncDBItemInfo info) {
        Intent i = new Intent(ACTION_DOWNLOAD);
        i.putExtra(EXTRA_ID, info.mId);
        return i;
    }

    /**
     * id goes in as a long and code and type as ints, so receivers must read them with
     * getLongExtra and getIntExtra; a mismatched getter returns its default.
     */
    public static final Intent createErrorIntent(long id, String des, int code, int type) {
        Intent i = new Intent(ACTION_ERROR);
        i.putExtra(EXTRA_ID, id);
        i.putExtra(EXTRA_ERROR_CODE, code);
        i.putExtra(EXTRA_ERROR_DES, des);
        i.putExtra(EXTRA_TYPE, type);
        return i;
    }

    public static final Intent createGalleryAfter(FileSyncDBItemInfo info) {
        Intent i = new Intent(ACTION_GALLERY);
        i.putExtra(EXTRA_ID, info.mId);
        return i;
    }

    public static final Intent createOpenAfter(FileSyncDBItemInfo info) {
        Intent i = new Intent(ACTION_OPEN);
        i.putExtra(EXTRA_ID, info.mId);
        return i;
    }

    public static final Intent createShareAfter(FileSyncDBItemInfo info) {
        Intent i = new Intent(ACTION_SHARE);
        i.putExtra(EXTRA_ID, info.mId);
        return i;
    }

    public static final Intent createUploadComplete(FileSyncDBItemInfo info) {
        Intent i = new Intent(ACTION_UPLOAD_COMPLETE);
        i.putExtra(EXTRA_ID, info.mId);
        return i;
    }

    public static final Intent createVersionViewAfter(FileSyncDBItemInfo info) {
        Intent i = new Intent(ACTION_VERSION_VIEW);
        i.putExtra(EXTRA_ID, info.mId);
        return i;
    }
}
