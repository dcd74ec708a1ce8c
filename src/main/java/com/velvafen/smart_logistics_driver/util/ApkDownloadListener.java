/*
 * Handles the APK download started in AccountSession.downloadApk. It updates PushManager2's
 * progress display and, on success, opens the package installer on the saved file.
 */
package com.velvafen.smart_logistics_driver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvafen.smart_logistics_driver.baidupush.PushManager2;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;

import java.io.File;

final class ApkDownloadListener implements HttpEngine.DownloadListener {
	final String apkPath;
	final Context context;

	ApkDownloadListener(final String apkPath, final Context context) {
		this.apkPath = apkPath;
		this.context = context;
	}

	@Override
	public void onFileDownload(boolean isSuccess, int errorCode) {
		// The download is marked finished before any outcome is checked, whether it succeeded,
		// failed or lost the network.
		PushManager2.finishDownload();
		if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
			UtilDialog.showNetDisconnectToast();
		} else {
			if (isSuccess) {
				// The context is cast to Activity to start the installer with request code 100, so
				// a non-Activity context throws ClassCastException here.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(apkPath)),
						"application/vnd.android.package-archive");
				((Activity) context).startActivityForResult(intent, 100);
			} else {
				PushManager2.getInstance().showDownloadFailed();
			}
		}
	}

	@Override
	public void onProgress(int progress) {
		PushManager2.getInstance().updateProgress("logistics.apk", progress);
	}
}
