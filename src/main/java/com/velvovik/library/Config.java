package com.velvovik.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * Static settings: the client credentials, the local paths, and the values kept in the
 * "velvovik_config" SharedPreferences (tokens, account id, push bind, sync settings).
 */
public class Config {

	public static final String CLIENT_ID = "velvovik_android";
	public static final String CLIENT_SECRET = "velvovik_android_secret";

	public static boolean LOG_VISIBLE = false;

	/**
	 * External storage root, without a trailing slash.
	 */
	public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Computed once at class load from SDCARD_PATH. Later changes to SDCARD_PATH do not move it.
	 */
	public static String ROOTPATH_LOGISTICS = SDCARD_PATH + "/logistics";

	/**
	 * Thumbnail URL of a file, filled with its hash and then its filehash.
	 */
	public static String FILE_THUMBNAIL_FORMAT = HttpEngine.URL_API + "/1/file/thumbnail?hash=%s&filehash=%s";

	private static final String SP_NAME = "velvovik_config";

	/**
	 * Private mode: only this app reads these values.
	 */
	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getRootPath() {
		return ROOTPATH_LOGISTICS;
	}

	/**
	 * Local copy of a file, named by its hash under the root's "file" folder.
	 */
	public static String getLocalFilePath(String filehash) {
		// A hash of abc gives the root plus /file/abc. The folder is not created here.
		return getRootPath() + "/file/" + filehash;
	}

	public static String getToken(Context context) {
		// Null until a token is saved.
		return getSp(context).getString("token", null);
	}

	public static void saveToken(String token, Context context) {
		// commit() writes synchronously, so the value is on disk when this returns.
		getSp(context).edit().putString("token", token).commit();
	}

	public static String getRefreshToken(Context context) {
		return getSp(context).getString("refresh_token", null);
	}

	public static void saveRefreshToken(Context context, String refreshToken) {
		getSp(context).edit().putString("refresh_token", refreshToken).commit();
	}

	public static int getAccountId(Context context) {
		// 0 when no account has been saved.
		return getSp(context).getInt("account_id", 0);
	}

	public static void saveAccountId(Context context, int accountId) {
		getSp(context).edit().putInt("account_id", accountId).commit();
	}

	/**
	 * Whether the push device bind succeeded for this app version.
	 */
	public static boolean getPushBindState(Context context, int version) {
		// Keyed per version, for example push_bind_12, so a new version binds again.
		return getSp(context).getBoolean("push_bind_" + version, false);
	}

	public static void setPushBindState(Context context, int version, boolean bind) {
		getSp(context).edit().putBoolean("push_bind_" + version, bind).commit();
	}

	public static void setSpConfirmFirst(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * The mount photos are synced to; 0 when none is chosen.
	 */
	public static int getSyncMountId(Context context) {
		return getSp(context).getInt("sync_mount_id", 0);
	}

	/**
	 * Local folders to sync, absolute paths joined with ":".
	 */
	public static String getSyncMountDirs(Context context) {
		// Empty when none is set. For example, /a:/b names two folders.
		return getSp(context).getString("sync_mount_dirs", "");
	}

	/**
	 * Sync switches by key: "SyncImage", "SyncMovie", "SyncMusic", and "SyncWifi" (only on Wi-Fi).
	 */
	public static boolean getSyncMountCheck(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}

	/**
	 * Whether sync is switched on.
	 */
	public static boolean getSyncStatus(Context context) {
		return getSp(context).getBoolean("sync_status", false);
	}

	/**
	 * Folder in the sync mount that photos go to, without a trailing slash.
	 */
	public static String getSyncPath() {
		// Uses the application because no context is passed. Returns Photos when unset.
		return getSp(CustomApplication.getInstance()).getString("sync_path", "Photos");
	}

	public static boolean getCompressUploadStatus(Context context) {
		return getSp(context).getBoolean("compress_upload", false);
	}
}
