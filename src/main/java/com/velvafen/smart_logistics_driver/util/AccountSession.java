/*
 * Static helpers for the signed-in driver. They read the first AccountManager account of the app's
 * type and the access token stored on it, save and load a copy of the member profile under
 * AppPaths.dataDir, start an APK download, and delete directory trees. logout ties these together:
 * it removes the accounts, deletes the whole data directory (which holds the saved profile), and
 * returns to the login screen.
 */
package com.velvafen.smart_logistics_driver.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.authenticator.AuthenticatorActivity;
import com.velvafen.smart_logistics_driver.data.MemberData;
import com.velvafen.smart_logistics_driver.data.VersionData;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;

public class AccountSession {
	public static String getAccountName(Context context) {
		AccountManager am = AccountManager.get(context);

		if (am != null) {
			Account[] accounts = am.getAccountsByType("com.velvafen.logistics_driver");
			if (accounts.length > 0) {
				// Only the first account of the type is used; with none, an empty string is
				// returned rather than null.
				return accounts[0].name;
			}
		}
		return "";
	}

	public static String toJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	public static void removeAccounts() {
		AccountManager am = AccountManager.get(CustomApplication.getInstance());

		if (am != null) {
			Account[] accounts = am.getAccountsByType("com.velvafen.logistics_driver");

			for (int i = 0; i < accounts.length; i++) {
				if (accounts[i].type.intern() == "com.velvafen.logistics_driver") {
					// Removal is requested without a callback, so the method can return before the
					// accounts are gone.
					am.removeAccount(accounts[i], null, null);
				}
			}
		}
	}

	public static void saveUserInfo(Context context ,MemberData info) {
		// The profile is serialized to JSON with Gson and passed through Util.strEnDecodeXor
		// before writing, and loadUserInfo makes the same call on the data it reads back.
		String infoData = Util.strEnDecodeXor(toJson(info));
		String path = AppPaths.dataDir;
		String fileName = path + "userinfo";
		DebugFlag.logInfo("UtilOffline", "fileName:" + fileName);
		UtilFile.writeFileData(fileName, infoData, "UTF-8");
		// The member code is also saved as the account id in Config.
		Config.saveAccountId(context, info.getCode());
	}

	public static void downloadApk(Context context,VersionData versionData) {
		// Every download is written to this same file name.
		final String savePath = Config.SDCARD_PATH + "/" + "logistics.apk";
		ApkDownloadListener apkDownloadListener = new ApkDownloadListener(savePath, context);
		// Progress and completion go to ApkDownloadListener, which needs the context to be an
		// Activity.
		HttpEngine.getInstance().downloadFileAsync(
				versionData.getApkUrl(),
				savePath,
				apkDownloadListener,
				versionData.getFileSize()
		);
	}

	public static void deleteDirectory(String fileUrl) {
		try{
			// The directory is emptied first because File.delete removes only empty directories;
			// any exception is printed and swallowed.
			clearDirectory(fileUrl);

			File myFilePath = new File(fileUrl);
			myFilePath.delete();

		}catch (Exception e) {
			e.printStackTrace(); 
		} 
	}

	//获得用户信息文件
	public static MemberData loadUserInfo() {
		String path = AppPaths.dataDir;
		String fileName = path + "userinfo";
		DebugFlag.logInfo("UserInfo", fileName);

		File infoFile = new File(fileName);

		// A missing file, or content Gson cannot parse, yields null, so callers must handle a null
		// profile.
		if (!infoFile.exists()) {
			DebugFlag.logInfo("UserInfo", "not exist");
			return null;
		}

		String infoData = UtilFile.readFileData(fileName, "UTF-8");
		infoData = Util.strEnDecodeXor(infoData);
		Gson gson = new Gson();
		MemberData userInfo = null;
		try {
			userInfo = gson.fromJson(infoData, MemberData.class);
		} catch (JsonSyntaxException e) {
		} catch (IllegalArgumentException e) {
		}
		return userInfo;
	}

	public static String getAuthToken(Context context) {
		AccountManager am = AccountManager.get(context);
		if (am != null) {
			Account[] accounts = am.getAccountsByType("com.velvafen.logistics_driver");
			if (accounts.length > 0) {
				// Returns null when no token is stored under this key;
				// AuthenticatorActivity.saveAccount is what sets it.
				return am.getUserData(accounts[0], AccountManager.KEY_AUTHTOKEN);
			}
		}
		return "";
	}

	public static boolean clearDirectory(String path) {
		boolean coreTag = false;
		File dir = new File(path);

		// Returns false for a missing path or a plain file.
		if (!dir.exists() || !dir.isDirectory()) {
			return coreTag;
		}

		String[] tempList = dir.list();
		File temp = null;

		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			// Files are deleted directly, while subdirectories are emptied and removed through the
			// recursive calls.
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				clearDirectory(path + "/" + tempList[i]);

				deleteDirectory(path + "/" + tempList[i]);
				// The result is true only when at least one subdirectory was found, so a directory
				// holding only files returns false.
				coreTag = true;
			}
		}
		return coreTag;
	}

	public static void logout(Context context) {
		removeAccounts();
		// Deleting the data directory also removes the userinfo file, so loadUserInfo returns null
		// afterwards.
		deleteDirectory(AppPaths.dataDir);
		context.startActivity(new Intent(context, AuthenticatorActivity.class));
		LogisticsApplication.getInstance().finishAllActivities();
	}
}
