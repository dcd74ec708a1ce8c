/*
 * Holds stateless helpers that screens call for dialogs, map navigation, list sizing and file
 * encoding. The update dialog hands the actual download to AccountSession. The progress dialog is
 * the loading dialog restyled, so it shares its message and cancel setting.
 */
package com.velvafen.smart_logistics_driver.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.data.VersionData;
import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.UtilDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CommonUtil {

	/**
	 * A spinning loading dialog; the caller shows and dismisses it.
	 */
	public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
		// Indeterminate mode shows a spinner rather than a measured value, and the dialog is
		// returned unshown.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/**
	 * The same with a horizontal bar.
	 */
	public static Dialog createProgressDialog(Context context, String message, boolean cancelable) {
		// The cast holds because createLoadingDialog always returns a ProgressDialog; the style
		// has to be set before the dialog is shown.
		ProgressDialog dialog = (ProgressDialog) createLoadingDialog(context, message, cancelable);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		return dialog;
	}

	/**
	 * Offers the new version with its description; yes downloads the apk. A forced update has no
	 * cancel button.
	 */
	public static void showUpdateDialog(final Context context, final VersionData versionData) {
		// Set not cancelable, so the back key and a tap outside do not close it; only its buttons
		// do.
		CustomAlertDialogCreater updateDialog = CustomAlertDialogCreater.build(context);
		updateDialog.setTitle(context.getString(R.string.new_version_log))
				.setMessage(versionData.getVersionDesc() + "\n"
						+ String.format(context.getString(R.string.tip_find_new_version), ""))
				.setCancelAble(false);
		updateDialog.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {
			@Override
			public void onClick(Dialog dialog) {
				// The yes button's only job is to pass the version data to AccountSession for the
				// download.
				AccountSession.downloadApk(context, versionData);
			}
		});
		if (!versionData.isForceUpdate()) {
			updateDialog.setOnNegativeListener(null);
		}
		updateDialog.create().show();
	}

	public static void openNavigation(Context context, String address) {
		openMapNavigation(context, address);
	}

	/**
	 * Opens a map app on the address.
	 */
	public static void openMapNavigation(Context context, String address) {
		// A geo URI with 0,0 and a q query asks a map app to search for the address. Uri.encode
		// escapes spaces and commas, so "5 Main St" becomes "5%20Main%20St".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UtilDialog.showNormalToast(R.string.no_map_app);
		}
	}

	/**
	 * Gives a list inside a ScrollView the height of all its rows.
	 */
	public static void fixListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh and measured with unspecified size (0, 0), so each one
			// counts at its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three rows of 50 px with 2 px dividers give 150 + 2 × 2
		// = 154 px.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Base64 of the file's bytes, or null when it cannot be read.
	 */
	public static String encodeFile(String path) {
		File file = new File(path);
		// The buffer is sized from the file's length. A missing file has length 0 and then throws
		// FileNotFoundException, an IOException, so the method returns null.
		byte[] buffer = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			// read may return fewer bytes than asked for, so it loops until the buffer is full; an
			// early end of stream leaves the rest as zeros.
			while (read < buffer.length) {
				int n = in.read(buffer, read, buffer.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return Base64.encodeBytes(buffer);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block runs on success and on failure alike, and a failure to close is
			// ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
