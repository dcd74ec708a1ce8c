/*
 * Wraps a signed HTTP API for cloud file storage behind one shared engine that holds the OAuth
 * access and refresh tokens. Each call builds a list of name–value parameters, signs it with
 * generateSignOrderByKey, sends it through NetConnection.sendRequest and turns the returned Bundle
 * into a data object. Synchronous methods do the network work on the calling thread. Most ...Async
 * methods first check connectivity and report ERRORID_NETDISCONNECT to the listener when it is
 * down; otherwise they hand the work to an AsyncTask subclass that receives this engine. getToken
 * loads the token lazily from Config, and some calls react to a 401 by calling refreshToken and
 * sending again.
 */
package com.velvovik.library;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.CompareListData;
import com.velvovik.library.data.CompareMountList;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilOffline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpEngine {

	/**
	 * Numeric ids naming each API call, kept apart from the ERRORID values below.
	 */
	public static final int API_ID_VERSION = 0;
	public static final int API_ID_LOGIN = 1;
	public static final int API_ID_ACCOUNT_INFO = 2;
	public static final int API_ID_MOUNTS_INFO = 3;
	public static final int API_ID_FILEADD = 4;
	public static final int API_ID_DELETE = 5;
	public static final int API_ID_GET_FILE_INFO = 6;
	public static final int API_ID_OTHER_METHOD_LOGIN = 7;
	public static final int API_ID_GKPUSH_BIND = 8;
	public static final int API_ID_REGISTER = 9;
	public static final int API_ID_FIND_PASSWORD = 10;

	/**
	 * Passed as errorID to DataListener.onReceivedData (with taskID 0 and null data) or to
	 * DownloadListener.onFileDownload (with false) when no network is available.
	 */
	public static final int ERRORID_NETDISCONNECT = 1;
	public static final int ERRORID_CHAT_SERVICE_NOT_LOGIN = 2;

	private static final String LOG_TAG = "HttpEngine";
	/**
	 * URL_API is a mutable static, but URL_OAUTH is concatenated from it once at class
	 * initialization, so later changes to URL_API do not reach URL_OAUTH.
	 */
	public static String URL_API = "https://api.service.example";
	public static String URL_OAUTH = URL_API + "/oauth2/token";
	private static String URL_API_ALBUM_FILE = "http://203.0.113.49";
	/**
	 * Format string whose %s is filled with a file hash; its host part is fixed when the class
	 * loads.
	 */
	public static final String URL_API_ALBUM_SHOW_FILE_THUMB_BIG = URL_API_ALBUM_FILE
			+ "/index/thumb?filehash=%s&big=1";
	/**
	 * Paths relative to URL_API; each request method prepends URL_API to one of them.
	 */
	private static final String URL_API_GET_ACCOUNT_MOUNT = "/1/account/mount";
	private static final String URL_API_GET_ACCOUNT_INFO = "/1/account/info";
	private static final String URL_API_GET_FILE_INFO = "/1/file/info";
	private static final String URL_API_GET_URL_BY_FILEHASH = "/1/file/get_url_by_filehash";
	protected static final String URL_API_DELETE = "/1/file/del";
	private static final String URL_API_CREATE_FILE = "/1/file/create_file";
	private static final String URL_API_CREATE_FOLDER = "/1/file/create_folder";
	private static final String URL_API_COMPARE = "/1/file/compare";
	private static final String URL_API_CHECK_OAUTH = "/1/account/check_oauth";
	static final String URL_API_PUSH_MESSAGE_GK_BIND = "/1/account/device";
	static final String URL_API_REGISTER = "/1/account/regist";
	static final String URL_API_FIND_PASSWORD = "/1/account/findpassword";

	/**
	 * Lazily created by getInstance and dropped by realseEngine.
	 */
	private static HttpEngine instance = null;

	AsyncTask mDownloadTask;

	/**
	 * Last account info fetched by getAccountInfo, or restored from the offline copy by
	 * getAccountInfoData.
	 */
	protected AccountInfoData mAccountInfoData;
	protected String mPassword;
	/**
	 * In-memory access token; when it is empty, getToken reloads it from Config.
	 */
	public String token;
	public String refreshToken;
	protected String mAccount;
	/**
	 * The access token that was current just before the last successful refreshToken.
	 */
	protected String preToken;
	/**
	 * Decides the order of parameters before signing, so it determines the exact string that gets
	 * signed.
	 */
	private Comparator comparator = new ParamComparator(this);

	/**
	 * Synchronized, so two threads calling at the same moment still share a single instance.
	 */
	public static synchronized HttpEngine getInstance() {
		if (instance == null) {
			instance = new HttpEngine();
		}
		return instance;
	}

	/**
	 * Clears the credentials and forgets the instance, so the next getInstance builds a fresh
	 * engine with no in-memory token; callers still holding the old reference see the cleared
	 * fields.
	 */
	public static void realseEngine() {
		if (instance != null) {
			instance.token = null;
			instance.refreshToken = null;
			instance.mAccount = null;
			instance.mPassword = null;

			instance.mAccountInfoData = null;
			instance = null;
		}
	}

	/**
	 * Splits with limit -1 so that empty segments, including trailing ones, are kept. Each
	 * non-empty segment is percent-encoded and prefixed with "/", and each empty one adds a bare
	 * "/". For example, "a/b" gives "/a/b", "a/" gives "/a/" and "/a" gives "//a".
	 */
	private String encodeRequestUri(String pathInfo) {
		String encodedSegment;
		String encodedUri = "";
		String[] segments = pathInfo.split("/", -1);
		for (String segment : segments) {
			if (segment.length() > 0) {
				encodedSegment = URLEncoder.encodeUTF8(segment);
				encodedUri += "/" + encodedSegment;
			} else {
				encodedUri += "/";
			}
		}
		return encodedUri;
	}

	/**
	 * Returns null when offline, after telling the listener synchronously on the calling thread;
	 * otherwise returns the started LoginTask.
	 */
	public AsyncTask loginAsync(String account, String password,
			DataListener listener) {
		AsyncTask task = null;
		if (!Util.isNetworkAvailableEx()) {
			if (listener != null) {
				listener.onReceivedData(0, null,
						HttpEngine.ERRORID_NETDISCONNECT);
			}
		} else {
			LoginTask ltask = new LoginTask(this, account, password, listener);
			task = ltask.execute("");
		}
		return task;
	}

	/**
	 * Stores account and password even when offline. Returns null when offline or when
	 * OauthData.create yields nothing; on success it sets token and refreshToken in memory only,
	 * without saving them to Config.
	 */
	public OauthData loginSync(String account, String password) {
		mAccount = account;
		mPassword = password;
		OauthData oauthData = null;
		if (Util.isNetworkAvailableEx()) {
			String serverApiUrl = URL_OAUTH;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("grant_type", "password"));
			params.add(new BasicNameValuePair("username", mAccount));
			params.add(new BasicNameValuePair("password", mPassword));
			params.add(new BasicNameValuePair("info", Util.osInfo()));
			params.add(new BasicNameValuePair("device", Util.osIMIE()));
			params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));

			Bundle response = NetConnection.sendRequest(serverApiUrl, "POST",
					params, null);

			oauthData = OauthData.create(response);
			if (oauthData != null) {
				token = oauthData.getToken();
				refreshToken = oauthData.getRefresh_token();
			}

		}
		return oauthData;
	}

	/**
	 * Sends the same password grant as loginSync plus client_secret, but with no network check.
	 * Returns "" when no OauthData could be built, and the new token otherwise.
	 */
	public String getOauthToken(String account, String password) {
		mAccount = account;
		mPassword = password;
		String token_result = "";

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", "password"));
		params.add(new BasicNameValuePair("username", mAccount));
		params.add(new BasicNameValuePair("password", mPassword));
		params.add(new BasicNameValuePair("info", Util.osInfo()));
		params.add(new BasicNameValuePair("device", Util.osIMIE()));
		params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
		params.add(new BasicNameValuePair("client_secret",
				Config.CLIENT_SECRET));

		Bundle response = NetConnection.sendRequest(URL_OAUTH, "POST", params,
				null);

		OauthData oauthData = OauthData.create(response);
		if (oauthData != null) {
			token = oauthData.getToken();
			refreshToken = oauthData.getRefresh_token();
			token_result = token;
		}
		return token_result;
	}

	/**
	 * Exchanges a key at check_oauth instead of a password. The sign is added last, so it covers
	 * all five preceding parameters, client_secret included.
	 */
	public String getOauthToken(String key) {
		String token_result = "";
		String serverApiUrl = URL_API + URL_API_CHECK_OAUTH;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("info", Util.osInfo()));
		params.add(new BasicNameValuePair("device", Util.osIMIE()));
		params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
		params.add(new BasicNameValuePair("client_secret",
				Config.CLIENT_SECRET));

		params.add(new BasicNameValuePair("sign",
				generateSignOrderByKey(params)));

		Bundle response = NetConnection.sendRequest(serverApiUrl, "POST",
				params, null);

		OauthData oauthData = OauthData.create(response);
		if (oauthData != null) {
			token = oauthData.getToken();
			refreshToken = oauthData.getRefresh_token();
			token_result = token;
		}

		return token_result;
	}

	/**
	 * Builds the same signed request as getOauthToken(String) on the calling thread;
	 * OtherMethodLoginTask receives the ready parameters and gets the URL as its execute argument.
	 */
	public AsyncTask otherMethodToLoginAysnc(String key, DataListener listener) {
		AsyncTask task = null;
		if (!Util.isNetworkAvailableEx()) {
			if (listener != null) {
				listener.onReceivedData(0, null,
						HttpEngine.ERRORID_NETDISCONNECT);
			}
		} else {

			String serverApiUrl = URL_API + URL_API_CHECK_OAUTH;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("key", key));
			params.add(new BasicNameValuePair("info", Util.osInfo()));
			params.add(new BasicNameValuePair("device", Util.osIMIE()));
			params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
			params.add(new BasicNameValuePair("client_secret",
					Config.CLIENT_SECRET));

			params.add(new BasicNameValuePair("sign",
					generateSignOrderByKey(params)));

			OtherMethodLoginTask otherTask = new OtherMethodLoginTask(this,
					params, listener);
			task = otherTask.execute(serverApiUrl);
		}
		return task;
	}

	/**
	 * Follows the same offline pattern as loginAsync; the returned task is null when the listener
	 * was told the network is down.
	 */
	public AsyncTask registerAsyn(DataListener listener, String account,
			String password, String invitingCode) {

		AsyncTask task = null;
		if (!Util.isNetworkAvailableEx()) {
			if (listener != null) {
				listener.onReceivedData(0, null,
						HttpEngine.ERRORID_NETDISCONNECT);
			}
		} else {
			RegisterTask registerTak = new RegisterTask(this, account, password,
					invitingCode, listener);
			task = registerTak.execute();
		}
		return task;
	}

	/**
	 * Returns null when offline; otherwise returns the started FindPasswordTask for this account.
	 */
	public AsyncTask findPassword(DataListener listener, String account) {
		AsyncTask task = null;
		if (!Util.isNetworkAvailableEx()) {
			if (listener != null) {
				listener.onReceivedData(0, null,
						HttpEngine.ERRORID_NETDISCONNECT);
			}
		} else {
			FindPasswordTask findTask = new FindPasswordTask(this, account,
					listener);
			task = findTask.execute();
		}
		return task;
	}

	/**
	 * Signs only the token and sends a GET. There is no 401 retry here, so an expired token comes
	 * back as the response code inside CompareMountList.
	 */
	public CompareMountList getMountsInfo() {
		String serverApiUrl = URL_API + URL_API_GET_ACCOUNT_MOUNT;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", getToken()));
		params.add(new BasicNameValuePair("sign",
				generateSignOrderByKey(params)));

		Bundle response = NetConnection.sendRequest(serverApiUrl, "GET",
				params, null);
		return CompareMountList.create(response);
	}

	/**
	 * Passes the full URL to MountsInfoTask as its execute argument; unlike the other async calls,
	 * nothing is returned.
	 */
	public void getMountsInfoAsync(DataListener listener) {

		if (!Util.isNetworkAvailableEx()) {
			if (listener != null) {
				listener.onReceivedData(0, null,
						HttpEngine.ERRORID_NETDISCONNECT);
			}
		} else {
			String serverApiUrl = URL_API + URL_API_GET_ACCOUNT_MOUNT;
			MountsInfoTask othersTask = new MountsInfoTask(this, listener);
			othersTask.execute(serverApiUrl);
		}
	}

	/**
	 * On 401 it refreshes the token and resends once, with the new token and its sign. A 200, first
	 * or after that retry, saves the account id and the offline copy.
	 */
	public AccountInfoData getAccountInfo(Context context) {

		String serverApiUrl = URL_API + URL_API_GET_ACCOUNT_INFO;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("token", getToken()));
		params.add(new BasicNameValuePair("sign",
				generateSignOrderByKey(params)));

		Bundle response = NetConnection.sendRequest(serverApiUrl, "GET",
				params, null);
		// Assigned to the field before it is checked, so a failed response also replaces the
		// cached account info.
		mAccountInfoData = AccountInfoData.create(response);
		if (null == mAccountInfoData) {
			return null;
		}
		if (mAccountInfoData.getCode() == 401) {
			if (refreshToken()) {
				// A fresh list is required because the old one already holds a sign and was sorted
				// in place; reusing it would make the new sign cover the old one.
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("token", getToken()));
				params.add(new BasicNameValuePair("sign",
						generateSignOrderByKey(params)));
				response = NetConnection.sendRequest(serverApiUrl, "GET",
						params, null);
				mAccountInfoData = AccountInfoData.create(response);
			} else {
				return null;
			}
		}
		// The code is checked again because the retried request may also have failed.
		if (mAccountInfoData != null && mAccountInfoData.getCode() == 200) {
			Config.saveAccountId(context, mAccountInfoData.getMemberId());
			UtilOffline.setUserInfoData(mAccountInfoData);
		}
		return mAccountInfoData;
	}

	/**
	 * Chains account info and mount loading using the application context; returns false if either
	 * step fails, and mounts are only loaded after a 200.
	 */
	public boolean getAccountMountsInfo() {
		Context context = CustomApplication.getInstance();
		AccountInfoData accountData = getAccountInfo(context);
		if (accountData != null && accountData.getCode() == 200) {
			return initMounts();
		} else {
			return false;
		}
	}

	public void getAccountInfoAsync(Context context, DataListener listener) {

		if (!Util.isNetworkAvailableEx()) {
			if (listener != null) {
				listener.onReceivedData(0, null,
						HttpEngine.ERRORID_NETDISCONNECT);
			}
		} else {
			AccountInfoTask accountTask = new AccountInfoTask(this, context,
					listener);
			accountTask.execute("");
		}
	}

	/**
	 * Null when there is no network, because getFileInfoSync then returns null.
	 */
	public String[] getDownloadFileUrl(String fullpath, int mountId, String rev) {
		FileData data = getFileInfoSync(fullpath, mountId, rev);
		return data == null ? null : data.getUris();
	}
	
	/**
	 * Delegates to getUrlByFileHash with the arguments in the reverse order.
	 */
	public String[] getDownloadFileUrlByFileHash(String filehash,int mountId){
		return getUrlByFileHash(mountId,filehash);
	}

	/**
	 * Returns null when offline. String.valueOf turns a null rev into "null" for version, while
	 * stat is only sent when rev is non-empty.
	 */
	public FileData getFileInfoSync(String fullpath, int mountId, String rev) {
		FileData fileData = null;
		if (Util.isNetworkAvailableEx()) {
			String serverApiUrl = URL_API + URL_API_GET_FILE_INFO;

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mount_id", String
					.valueOf(mountId)));
			params.add(new BasicNameValuePair("fullpath",
					String.valueOf(fullpath)));
			params.add(new BasicNameValuePair("version", String.valueOf(rev)));
			if (!TextUtils.isEmpty(rev)) {
				params.add(new BasicNameValuePair("stat", String.valueOf(rev)));
			}
			params.add(new BasicNameValuePair("token", getToken()));
			params.add(new BasicNameValuePair("sign",
					generateSignOrderByKey(params)));

			Bundle response = NetConnection.sendRequest(serverApiUrl, "GET",
					params, null);
			fileData = FileData.create(response);
		}
		return fileData;
	}

	/**
	 * Unlike the other async calls, this one starts FileInfoTask without a connectivity check or a
	 * returned task.
	 */
	public void getFileInfo(String fullpath, int mountId, String rev,
			DataListener listener) {

		FileInfoTask task = new FileInfoTask(this, fullpath, mountId, rev,
				listener);
		task.execute("");
	}

	/**
	 * Can return three kinds of result: null when offline, an empty array for a non-200 code or
	 * unparsable JSON, and otherwise one entry per element of the "urls" array.
	 */
	public String[] getUrlByFileHash(int mountId, String sha) {
		String[] url = null;
		if (Util.isNetworkAvailableEx()) {
			String serverApiUrl = URL_API + URL_API_GET_URL_BY_FILEHASH;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("token", getToken()));
			params.add(new BasicNameValuePair("mount_id", String
					.valueOf(mountId)));
			params.add(new BasicNameValuePair("filehash", sha));
			params.add(new BasicNameValuePair("sign",
					generateSignOrderByKey(params)));
			Bundle bundle = NetConnection.sendRequest(serverApiUrl, "GET",
					params, null);

			// NetConnection.sendRequest returns a Bundle whose "response" holds the body text and
			// whose "code" holds the HTTP status.
			String result = bundle.getString("response");
			int code = bundle.getInt("code");

			if (code != 200) {
				return new String[] {};
			}

			try {
				JSONObject urlJson = new JSONObject(result);
				JSONArray urlJsonArray = urlJson.optJSONArray("urls");
				url = new String[urlJsonArray.length()];
				for (int i = 0; i < urlJsonArray.length(); i++) {
					url[i] = urlJsonArray.optString(i);
				}
				return url;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// unparsable response yields an empty list
			url = new String[] {};
		}
		return url;
	}

	/**
	 * Sends a signed POST without a network check or a 401 retry; mountId and fullpath are passed
	 * through so the result can name the file it refers to.
	 */
	public FileOperationData deleteFileSync(int mountId, String fullpath) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", getToken()));
		params.add(new BasicNameValuePair("fullpath", fullpath));

		params.add(new BasicNameValuePair("mount_id", ""+mountId));

		params.add(new BasicNameValuePair("sign",
				generateSignOrderByKey(params)));

		String url = URL_API + URL_API_DELETE;

		Bundle result = NetConnection.sendRequest(url, "POST", params, null);
		return FileOperationData.create(result, mountId, fullpath);
	}

	/**
	 * Converts Context and listener order for DeleteFileTask, which takes context before listener.
	 */
	public void deleteFileAsync(int mountId, String fullpath,
			DataListener listener, Context context) {
		if (!Util.isNetworkAvailableEx()) {
			if (listener != null) {
				listener.onReceivedData(0, null,
						HttpEngine.ERRORID_NETDISCONNECT);
			}
		} else {
			DeleteFileTask deTask = new DeleteFileTask(this, mountId, fullpath,
					context, listener);
			deTask.execute("");
		}
	}

	/**
	 * Returns null when offline, and also returns null if the second 401 leads Util.checkToken to
	 * fail.
	 */
	public FileOperationData addFile(int mountId, String fullpath,
			String filehash, long filesize, Context context,
			long createDateline) {
		if (!Util.isNetworkAvailableEx()) {
			return null;
		}
		boolean isFolder = false;
		// A trailing slash marks a folder: "docs/" goes to create_folder with no filehash or
		// filesize, and "docs/a.txt" goes to create_file with both.
		if (fullpath.endsWith("/")) {
			isFolder = true;
		}

		// the sign covers only the parameters added before it
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
		params.add(new BasicNameValuePair("fullpath", fullpath));
		params.add(new BasicNameValuePair("machine", Build.BRAND));
		params.add(new BasicNameValuePair("token", getToken()));
		// A createDateline of 0 means "not given", so the parameter is left out of both the
		// request and the sign.
		if (createDateline != 0) {
			params.add(new BasicNameValuePair("create_dateline", String
					.valueOf(createDateline)));
		}
		params.add(new BasicNameValuePair("sign",
				generateSignOrderByKey(params)));
		if (!isFolder) {
			params.add(new BasicNameValuePair("filehash", filehash));
			params.add(new BasicNameValuePair("filesize", String
					.valueOf(filesize)));
		}

		String url = URL_API + (isFolder ? URL_API_CREATE_FOLDER
				: URL_API_CREATE_FILE);

		Bundle result = NetConnection.sendRequest(url, "POST", params, null);
		FileOperationData data = FileOperationData.create(result, mountId,
				fullpath);
		// on 401 retry once after refreshing the token, then once more after re-checking it
		if (data != null && data.getCode() == 401) {
			refreshToken();
			params = new ArrayList<NameValuePair>();
			params
					.add(new BasicNameValuePair("mount_id", String
							.valueOf(mountId)));
			params.add(new BasicNameValuePair("fullpath", fullpath));
			params.add(new BasicNameValuePair("machine", Build.BRAND));
			params.add(new BasicNameValuePair("token", getToken()));
			if (createDateline != 0) {
				params.add(new BasicNameValuePair("create_dateline", String
						.valueOf(createDateline)));
			}
			params.add(new BasicNameValuePair("sign",
					generateSignOrderByKey(params)));
			if (!isFolder) {
				params.add(new BasicNameValuePair("filehash", filehash));
				params.add(new BasicNameValuePair("filesize", String
						.valueOf(filesize)));
			}

			result = NetConnection.sendRequest(url, "POST", params, null);
			data = FileOperationData.create(result, mountId, fullpath);
		}
		// Reached only if the response is still 401 after the refresh retry; it asks
		// Util.checkToken to restore a session before trying one last time.
		if (data != null && data.getCode() == 401) {
			if (!Util.checkToken(context)) {
				return null;
			}
			params = new ArrayList<NameValuePair>();
			params
					.add(new BasicNameValuePair("mount_id", String
							.valueOf(mountId)));
			params.add(new BasicNameValuePair("fullpath", fullpath));
			params.add(new BasicNameValuePair("machine", Build.BRAND));
			params.add(new BasicNameValuePair("token", getToken()));
			if (createDateline != 0) {
				params.add(new BasicNameValuePair("create_dateline", String
						.valueOf(createDateline)));
			}
			params.add(new BasicNameValuePair("sign",
					generateSignOrderByKey(params)));
			if (!isFolder) {
				params.add(new BasicNameValuePair("filehash", filehash));
				params.add(new BasicNameValuePair("filesize", String
						.valueOf(filesize)));
			}

			result = NetConnection.sendRequest(url, "POST", params, null);
			data = FileOperationData.create(result, mountId, fullpath);
		}
		return data;
	}

	/**
	 * Same offline handling as the other async calls; the real work, including any 401 retries
	 * inside addFile, is done by AddFileTask.
	 */
	public void addFileAsync(int mountId, String fullpath, String filehash,
			long filesize, DataListener listener, Context context) {
		if (!Util.isNetworkAvailableEx()) {
			if (listener != null) {
				listener.onReceivedData(0, null,
						HttpEngine.ERRORID_NETDISCONNECT);
			}
		} else {
			AddFileTask addTask = new AddFileTask(this, mountId, fullpath,
					filehash, filesize, context, listener);
			addTask.execute("");
		}
	}

	/**
	 * Only queues the upload through NetManager.addUploadInfo with the application context; no
	 * request is sent here.
	 */
	public void uploadFile(int mountId, String fullpath, Uri uri, long size,
			int flag, String message, long createDateline) {
		NetManager.addUploadInfo(CustomApplication.getInstance(), uri, mountId,
				fullpath, size, flag, message, createDateline);
	}

	/**
	 * Resolves the token in three steps: the in-memory field, then the value stored in Config,
	 * then Util.checkToken. The field is still returned afterwards, so it can be empty if none of
	 * these yields a token.
	 */
	public String getToken() {
		if (TextUtils.isEmpty(token)) {
			Context context = CustomApplication.getInstance();
			token = Config.getToken(context);
			if(TextUtils.isEmpty(token)){
				Util.checkToken(CustomApplication
						.getInstance());
			}
		}
		return token;
	}

	/**
	 * Reports failure through onFileDownload rather than onReceivedData, because downloads use
	 * their own listener type.
	 */
	public void downloadFileAsync(String url, String savePath,
			DownloadListener listener, long createDate) {
		if (!Util.isNetworkAvailableEx()) {
			if (listener != null) {
				listener.onFileDownload(false, ERRORID_NETDISCONNECT);
			}
		} else {
			// Only one download runs at a time: calls made while mDownloadTask is set are dropped,
			// and DownloadFileTask clears it when it ends.
			if (mDownloadTask == null) {
				DownloadFileTask task = new DownloadFileTask(this, savePath,
						url, listener, createDate);
				mDownloadTask = task.execute("");
			}
		}
	}

	/**
	 * Does nothing at all, not even a callback, when Config already records a push binding for the
	 * current app version.
	 */
	public void pushGkBind(Context context, String bindId, int deviceType,
			DataListener listener) {

		int version = Util.getVersion(context);
		if (!Config.getPushBindState(context, version)) {
			if (!Util.isNetworkAvailableEx()) {
				if (listener != null) {
					listener.onReceivedData(0, null,
							HttpEngine.ERRORID_NETDISCONNECT);
				}
			} else {
				GkBindTask bindTask = new GkBindTask(this, bindId, deviceType,
						context, listener);
				bindTask.execute();
			}
		}
	}

	/**
	 * Starts the push service when no binding is recorded for this app version or when push is
	 * currently disabled; the api_key comes from Util.getMetaValue.
	 */
	public void pushBdBindAsyn(Context context) {

		boolean isBind = Config.getPushBindState(context,
				Util.getVersion(context));
		DebugFlag.logInfo(LOG_TAG, "getPushBindState=" + isBind
				+ " isPushEnabled:" + PushManager.isPushEnabled(context));
		if (!isBind || !PushManager.isPushEnabled(context)) {
			PushManager.startWork(context, 0,
					Util.getMetaValue(context, "api_key"));
			DebugFlag.logInfo(LOG_TAG, "onMessage:pushStartWork");
		}
	}

	// sorts the parameters and signs their newline-joined values with HMAC-SHA1
	public String generateSignOrderByKey(ArrayList<NameValuePair> args) {
		Collections.sort(args, comparator);

		StringBuilder sb = new StringBuilder();
		if (args.size() > 0) {
			for (int i = 0; i < args.size() - 1; i++) {
				sb.append(args.get(i).getValue()).append("\n");
			}
			sb.append(args.get(args.size() - 1).getValue());
		}

		DebugFlag.logInfo(LOG_TAG, "onMessage:sign");

		String sign = Util.getHmacSha1(sb.toString(), Config.CLIENT_SECRET);
		return URLEncoder.encodeUTF8(sign);
	}

	/**
	 * Returns true as soon as ShareUploadTask is started, not when the upload finishes; a mountId
	 * of zero or less is rejected without starting anything.
	 */
	public boolean uploadShareFile(String filePath, Uri fileUri,
			Context context, int mountId, int dirFileId) {
		DebugFlag.logUI(LOG_TAG, "uploadShareFile()");
		if (mountId <= 0) {
			return false;
		}
		ShareUploadTask task = new ShareUploadTask(this, context, fileUri,
				mountId,dirFileId,filePath);
		task.execute();
		DebugFlag.logUI(LOG_TAG, "uploadShareFile(): uri is: "
				+ fileUri.toString());

		return true;
	}

	/**
	 * Uses the in-memory refresh token, falls back to the stored one, and defers to
	 * Util.checkToken when neither exists. On a 200 the new access token is saved to Config, while
	 * the new refresh token is kept only in memory. For the four listed OAuth errors it shows the
	 * error description and logs the user out; any other failure just returns false.
	 */
	public boolean refreshToken() {
		DebugFlag.logInfo("token_auth", "refreshToken");
		if (refreshToken == null) {
			refreshToken = Config.getRefreshToken(CustomApplication
					.getInstance());
			if (refreshToken == null) {
				return Util.checkToken(CustomApplication.getInstance());
			}
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("grant_type", "refresh_token"));
		params.add(new BasicNameValuePair("refresh_token", refreshToken));
		params.add(new BasicNameValuePair("info", Util.osInfo()));
		params.add(new BasicNameValuePair("device", Util.osIMIE()));
		params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
		params.add(new BasicNameValuePair("client_secret",
				Config.CLIENT_SECRET));

		Bundle response = NetConnection.sendRequest(URL_OAUTH, "POST",
				params, null);

		OauthData oauthData = OauthData.create(response);
		if (oauthData != null) {
			if (oauthData.getCode() == 200) {
				preToken = token;
				token = oauthData.getToken();
				Config.saveToken(token, CustomApplication.getInstance());
				refreshToken = oauthData.getRefresh_token();
				return true;
			} else if (oauthData.getError().equals("invalid_client")
					|| oauthData.getError().equals("invalid_grant")
					|| oauthData.getError().equals("unauthorized_client")
					|| oauthData.getError().equals("access_denied")) {
				UtilDialog.showCrossThreadToast(oauthData.getErrorDesc());
				Util.logOut(CustomApplication.getInstance(), false);
			}
			DebugFlag.logInfo(LOG_TAG, "refreshToken failed");
		}
		return false;
	}

	/**
	 * A size of 0 asks for the default page of 1000 entries, so size 0 sends "1000" while size 50
	 * sends "50". The other values are sent as given.
	 */
	public CompareListData compareSync(String fullpath, int mountId,
			int version, long dateline, int init, int size) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
		params.add(new BasicNameValuePair("version", String.valueOf(version)));
		params.add(new BasicNameValuePair("dateline", String.valueOf(dateline)));
		params.add(new BasicNameValuePair("fullpath", String.valueOf(fullpath)));
		params.add(new BasicNameValuePair("init", String.valueOf(init)));
		params.add(new BasicNameValuePair("size", String
				.valueOf(size == 0 ? 1000 : size)));
		params.add(new BasicNameValuePair("token", getToken()));
		params.add(new BasicNameValuePair("sign",
				generateSignOrderByKey(params)));

		String url = URL_API + URL_API_COMPARE;
		Bundle response = NetConnection.sendRequest(url, "GET", params, null);
		return CompareListData.create(response, fullpath);
	}

	/**
	 * Falls back to the offline copy saved by getAccountInfo, so account data is available without
	 * a network request.
	 */
	public AccountInfoData getAccountInfoData() {
		if (mAccountInfoData == null) {
			mAccountInfoData = UtilOffline.getUserInfoData();
		}
		return mAccountInfoData;
	}

	/**
	 * Returns 0 when neither a fetched nor an offline account info exists.
	 */
	public int getMemberId() {
		AccountInfoData data = getAccountInfoData();
		if (data != null) {
			return data.getMemberId();
		}
		return 0;
	}

	/**
	 * Replaces the mounts table only on a 200; any other outcome leaves the table unchanged and
	 * returns false.
	 */
	public boolean initMounts() {
		CompareMountList mountList = getMountsInfo();
		if (mountList != null && mountList.getCode() == 200) {
			CompareMananger.initMountsTable(mountList.getList());
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Receives request results; an offline call delivers taskID 0, null data and
	 * ERRORID_NETDISCONNECT through onReceivedData.
	 */
	public interface DataListener {

		public void onRequestStart(int apiId);

		public void onReceivedData(int taskID, Object data, int errorID);

		public void onRequestEnd(int apiId);
	}

	/**
	 * onFileDownload reports success or failure, with an errorID such as ERRORID_NETDISCONNECT.
	 */
	public  interface DownloadListener {
	
		public void onProgress(int progress);

		public void onFileDownload(boolean result,int errorID);
	}
}
