/*
 * Static helpers that hold no state of their own and are called from across the app. Where no
 * Context is passed, CustomApplication.getInstance() supplies one, so those helpers need the
 * application to exist first. Two of them change session state: checkToken replaces the token held
 * by HttpEngine and saved through Config, and logOut clears both tokens, releases the engine and
 * stops transfers. The file helpers create missing parent folders before writing. Most failures
 * are logged or turned into false, null or "" instead of being thrown.
 */
package com.velvovik.library.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通用工具: network state, device info, account session, paths, files, bitmaps and formatting.
 */
public class Util {

    /**
     * Cyclic key for strEnDecodeXor; the offline account file is written with it, so text saved
     * under one key cannot be read back under another.
     */
    private static final String XOR_KEY = "velvovik";

    /**
     * Limit for decodeSampledBitmapFromFile: a 4000x3000 image tries sample sizes 1 and 2 (2000 is
     * still over), then 4, and decodes at 1000x750.
     */
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * Reads connectivity through the application context, so it needs no argument; the network
     * must be both active and connected.
     */
    public static boolean isNetworkAvailableEx() {
        ConnectivityManager cm = (ConnectivityManager) CustomApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected mobile network gives false here, while isNetworkAvailableEx gives true for
        // it.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String osInfo() {
        // Model and release are joined as "<model>;Android <release>".
        return Build.MODEL + ";Android " + Build.VERSION.RELEASE;
    }

    /**
     * The device's identifier (ANDROID_ID).
     */
    public static String osIMIE() {
        return Settings.Secure.getString(CustomApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's versionCode, 0 if it cannot be read.
     */
    public static int getVersion(Context context) {
        try {
            // Flag 0 asks for no extra package data; only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Same value as getVersion.
     */
    public static int getVersionCode(Context context) {
        return getVersion(context);
    }

    /**
     * A meta-data value of the application in the manifest, or null.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, so that case and a
            // missing key both give null; a number such as 5 comes back as "5".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Logs in again with the account that this app's authenticator keeps, and stores the new
     * token. Returns false when there is no such account or the login fails; it must not run on
     * the main thread.
     */
    public static boolean checkToken(Context context) {
        AccountManager am = AccountManager.get(context);
        // Only the authenticator registered by this app's package is used; types from other
        // packages are skipped.
        for (AuthenticatorDescription description : am.getAuthenticatorTypes()) {
            if (!description.packageName.equals(context.getPackageName())) {
                continue;
            }
            Account[] accounts = am.getAccountsByType(description.type);
            // With no account of this type there is nothing to log in with, so the method ends at
            // once.
            if (accounts.length == 0) {
                return false;
            }
            try {
                // The current token is invalidated first, so blockingGetAuthToken cannot hand back
                // the cached one and has to ask the authenticator again.
                am.invalidateAuthToken(description.type, HttpEngine.getInstance().token);
                // Only the first account is used when there are several; false means a failure
                // raises no notification to the user.
                String token = am.blockingGetAuthToken(accounts[0], description.type, false);
                if (TextUtils.isEmpty(token)) {
                    return false;
                }
                // The new token goes to the engine for later requests and to Config so it is kept
                // beyond this process.
                HttpEngine.getInstance().token = token;
                Config.saveToken(token, context);
                return true;
            } catch (Exception e) {
                DebugFlag.logException("Util", "checkToken: " + e);
                return false;
            }
        }
        // Reached when no authenticator belongs to this package.
        return false;
    }

    /**
     * Forgets the tokens and the engine's session, stops all transfers and, when asked, deletes
     * the local copies of files.
     */
    public static void logOut(Context context, boolean deleteLocalFile) {
        // Both the access token and the refresh token are cleared, so nothing remains to renew the
        // session.
        Config.saveToken(null, context);
        Config.saveRefreshToken(context, null);
        HttpEngine.realseEngine();
        CustomApplication app = CustomApplication.getInstance();
        // Upload lists 0 and 1 and download list 0 are cleared.
        app.getUploadManager().removeAllTask(0);
        app.getUploadManager().removeAllTask(1);
        app.getDownLoadManager().removeAllTask(0);
        if (deleteLocalFile) {
            // Only the file/ folder under the root is removed; the cache folders and the saved
            // account info stay.
            UtilFile.deleteDirectory(Config.getRootPath() + "/file/");
        }
    }

    /**
     * HMAC-SHA1 of data under key, Base64-encoded.
     */
    public static String getHmacSha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            // Key and data are both taken as UTF-8 bytes; any failure returns "" instead of
            // throwing.
            return Base64.encodeBytes(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Last segment of a path; a folder keeps its trailing "/", e.g. "a/b/" gives "b/".
     */
    public static String getNameFromPath(String path) {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        // The trailing slash is dropped only to find the last separator, and the cut is taken from
        // the untouched path: "x/y.txt" gives "y.txt", and a path with no slash comes back whole.
        return path.substring(trimmed.lastIndexOf('/') + 1);
    }

    /**
     * The separator goes only between items, so an empty array gives "" and one item comes back
     * alone.
     */
    public static String strArrayToString(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * Now, in seconds.
     */
    public static long getUnixDateline() {
        // Integer division truncates, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Copies the content at uri to Config.getLocalFilePath(filehash).
     */
    public static boolean copyFile(Context context, Uri uri, String filehash) {
        // The copy is named by the content hash, so two uris with the same hash write to the same
        // file.
        File target = new File(Config.getLocalFilePath(filehash));
        // Missing parent folders are created first; FileOutputStream cannot create them.
        target.getParentFile().mkdirs();
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams close even when a read or write throws; the exception then reaches
                // the outer catch, which returns false.
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            DebugFlag.logException("Util", "copyFile: " + e);
            return false;
        }
    }

    /**
     * Decodes the image scaled down by a power of two until its sides fit MAX_IMAGE_SIDE.
     */
    public static Bitmap decodeSampledBitmapFromFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit, so it is always a power of two.
        while (options.outWidth / sampleSize > MAX_IMAGE_SIDE || options.outHeight / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Writes the bitmap as a JPEG file.
     */
    public static void bitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            // Quality 80 of 100; JPEG is written whatever extension the path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            DebugFlag.logException("Util", "bitmapToFile: " + e);
        }
    }

    /**
     * File path of a media content uri, or null.
     */
    public static String getRealPathFromURI(Uri uri) {
        Cursor cursor = CustomApplication.getInstance().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Only the DATA column of the first row is read; a uri with no rows gives null.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A time in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String formateTime(long seconds) {
        // Seconds are scaled to the milliseconds Date expects; the default locale and time zone
        // apply.
        return formateTime(seconds * 1000, "yyyy-MM-dd HH:mm");
    }

    /**
     * A time in milliseconds in the given pattern.
     */
    public static String formateTime(long millis, String pattern) {
        // A new SimpleDateFormat on each call means no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatFileSize(Context context, long size) {
        // Android's Formatter picks the unit and formats for the context's locale.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * XORs each character with XOR_KEY; applying it twice gives the text back.
     */
    public static String strEnDecodeXor(String str) {
        if (str == null) {
            return null;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key index wraps with i % length, so character 8 uses the key's first character
            // again; because (a ^ k) ^ k equals a, the same call also decodes.
            chars[i] = (char) (chars[i] ^ XOR_KEY.charAt(i % XOR_KEY.length()));
        }
        return new String(chars);
    }

    /**
     * Base64 of the text's UTF-8 bytes, with line breaks removed.
     */
    public static String encodeBase64Replace(String str) {
        try {
            // All whitespace is stripped from the encoded text, so the result stays on one line,
            // as an HTTP header value such as Basic authorization needs.
            return Base64.encodeBytes(str.getBytes("UTF-8")).replaceAll("\\s", "");
        } catch (Exception e) {
            return "";
        }
    }
}
