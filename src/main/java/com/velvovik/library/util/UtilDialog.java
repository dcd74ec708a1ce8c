/*
 * Static helpers that show the app's dialogs and toasts. Confirmation dialogs are built with
 * CustomAlertDialogCreater, and the positive or negative choice goes to a listener class (logout,
 * deleting local files, clearing cache, missing SD card). A single loading ProgressDialog is kept
 * in a static field, so showDialogLoading dismisses any earlier one before it builds the next.
 * Cross-thread toasts go through an IMethod that must be registered first with setIMethod.
 */
package com.velvovik.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.velvovik.library.Config;
import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.IMethod;
import com.velvovik.library.R;
import com.velvovik.library.data.VersionData;

import java.io.File;

public class UtilDialog {

    /**
     * Holds at most one loading dialog for the whole app. It keeps a reference to the Context it
     * was built with until it is dismissed and cleared.
     */
    public static ProgressDialog loadingDialog;

 
    public static void setIMethod(IMethod iMethod) {
        UtilDialog.mIMethod = iMethod;
    }

    /**
     * Stays null until setIMethod is called, and both showCrossThreadToast overloads silently drop
     * their message while it is null.
     */
    static IMethod mIMethod;

 
    public static void showLogoutDialog(Context context) {

        CustomAlertDialogCreater logoutDialog = CustomAlertDialogCreater
                .build(context);

        logoutDialog
                .setMessage(
                        context.getString(R.string.tip_release))
                .setTitle(context.getString(R.string.release));

        logoutDialog.setOnPositiveListener(new LogoutListener(context));

        logoutDialog.setOnNegativeListener(null);
        logoutDialog.create().show();
    }


    public static void showDeleteLocalFileDialog(Context context) {
        CustomAlertDialogCreater deleteLocalFileDialog = CustomAlertDialogCreater.build(context);
        deleteLocalFileDialog
                .setMessage(
                        context.getString(R.string.tip_delete_local_file))
                .setTitle(context.getString(R.string.release)).setCancelAble(false);

        deleteLocalFileDialog.setOnPositiveListener(new DeleteLocalFileListener(context));

        deleteLocalFileDialog.setOnNegativeListener(new CancelDeleteLocalFileListener(context));

        deleteLocalFileDialog.create().show();
    }


    public static void showDialogClearCache(Context context) {
        // For example, a root path of "/sdcard/app" gives "/sdcard/app/file/". All three paths are
        // handed to ClearCacheListener, so nothing is deleted unless the user confirms.
        String path = Config.getRootPath() + File.separator + "file"
                + File.separator;
        // ".thumbnail/" is appended with no separator of its own, so the result depends on whether
        // the cache path already ends with one.
        final String thumbnailPath = UtilOffline.getCachePath() + ".thumbnail/";
        final String cacheTemp = UtilOffline.getCacheTempPath();

        CustomAlertDialogCreater clearCacheDialog = CustomAlertDialogCreater
                .build(context);

        clearCacheDialog.setTitle(context.getString(R.string.clear_cache))
                .setMessage(context.getString(R.string.tip_clear_local_cache))
                .setCancelAble(false);

        clearCacheDialog
                .setOnPositiveListener(new ClearCacheListener(path, thumbnailPath, cacheTemp, context));

        clearCacheDialog.setOnNegativeListener(null);

        clearCacheDialog.create().show();
    }

 
    public static void showCanUpdateDialog(Context context,
                                           CustomAlertDialogCreater.DialogBtnListner listner,
                                           VersionData version) {
        // A null version shows nothing at all.
        if (version != null) {
            CustomAlertDialogCreater updateDialog = CustomAlertDialogCreater
                    .build(context);
            updateDialog
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage(
                            String.format(
                                    context.getString(R.string.tip_find_new_version),
                                    version.getVersion())).setCancelAble(false);

            updateDialog.setOnPositiveListener(listner);
            updateDialog.setOnNegativeListener(null);
            // Any exception from building or showing the dialog is caught and dropped, so the
            // update prompt can fail to appear without any sign.
            try {
                updateDialog.create().show();
            } catch (Exception e) {
            }
        }
    }


    public static void showDebugLog(Context context) {
        CustomAlertDialogCreater debugLog = CustomAlertDialogCreater.build(context);
        debugLog.setTitle(context.getString(R.string.new_version_log))
                .setMessage(context.getString(R.string.new_version_log_desc)).setMessagefontSize(14).setMessageScrollable(true);

        debugLog.setOnPositiveListener(null);

        debugLog.create().show();
    }


    /**
     * Uses the application instance as the context, so callers need no activity.
     */
    public static void showNormalToast(int resId) {
        Toast.makeText(CustomApplication.getInstance(),
                resId, Toast.LENGTH_SHORT).show();
    }

    public static void showNormalToast(String message) {
        Toast.makeText(CustomApplication.getInstance(),
                message, Toast.LENGTH_SHORT).show();
    }


    public static void showTopToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId,
                Toast.LENGTH_SHORT);
        // Centres the toast horizontally and gives it a y offset of -300 pixels.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -300);
        toast.show();
    }


    public static void showTopToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -300);
        toast.show();
    }

 
    /**
     * Hands the text to the registered IMethod, so how and on which thread it is shown is up to
     * that implementation.
     */
    public static void showCrossThreadToast(String info) {
        if (mIMethod != null) {
            mIMethod.showCrossThreadToast(info);
        }
    }

 
    public static void showCrossThreadToast(int resId) {
        if (mIMethod != null) {
            mIMethod.showCrossThreadToast(resId);
        }
    }

 
    public static void showDialogLoading(Context context, String message,
                                          DialogInterface.OnKeyListener listener, boolean cancelable) {
        // Dismisses first, because the field is about to be overwritten and an earlier showing
        // dialog would otherwise stay on screen with no reference left.
        dismissLoadingDialog(context);
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setOnKeyListener(listener);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(cancelable);

        // The cast requires an Activity context; any other Context throws ClassCastException here.
        // For a finishing activity, the dialog is still built and stored but never shown.
        if (!((Activity) context).isFinishing()) {
            loadingDialog.show();
        }

    }

 
    /**
     * Returns early for a null context. A finishing activity still gets its dialog dismissed, so
     * the window does not leak and the field lets the activity go.
     */
    public static void dismissLoadingDialog(Context context) {
        if (context == null) {
            return;
        }
        // A dialog that was never shown, such as one built for a finishing activity, fails the
        // isShowing check and stays in the field until the next showDialogLoading replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

 
    public static void showDialogNoSdcard(Context context) {
        CustomAlertDialogCreater noSDDialog = CustomAlertDialogCreater.build(context);
        noSDDialog.setMessage(context.getString(R.string.tip_start_no_sdcard)
        )
                .setTitle(context.getString(R.string.app_name)).setCancelAble(false);
        // Only a positive listener is set and the dialog cannot be cancelled, so
        // SdcardMissingListener handles the only way out.
        noSDDialog.setOnPositiveListener(new SdcardMissingListener(context));

        noSDDialog.create().show();
    }

 
    /**
     * Shows a short toast that the network is not available.
     */
    public static void showNetDisconnectToast() {


        // Goes through showNormalToast, so it uses the application context and needs no activity.
        UtilDialog
                .showNormalToast(R.string.tip_net_is_not_available);

    }

}
