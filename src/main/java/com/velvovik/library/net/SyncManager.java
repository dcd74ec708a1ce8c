/*
 * Records local media files in the file_sync SQLite table and queues each new or changed one for
 * upload. addSyncFileToDB checks the sync settings in Config and asks a provider for items past a
 * dateline mark. It hands image items to addSyncInfo, which finds the row by uriPath and returns
 * early when size and date match. Otherwise it updates or inserts the row and calls
 * FileDataManager.preUploadFile. The mark lives in the static mDateline: it is loaded lazily from
 * the largest stored dateline and advanced as items are recorded.
 */
package com.velvovik.library.net;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.AudioData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.ImageData;
import com.velvovik.library.data.VideoData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.provider.AudioProvider;
import com.velvovik.library.provider.ImageProvider;
import com.velvovik.library.provider.VideoProvider;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilSQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SyncManager {
    private static final String LOG_TAG = "SyncManager";

    public static String mSyncPath = "";

    // 同步信息表字段
    public final static int COLUMNS_URIPATH = 0; // 文件的路径
    public final static int COLUMNS_MEMBER_ID = 1;// 给哪一个用户上传
    public final static int COLUMNS_MOUNT_ID = 2;// 同步到哪个库
    public final static int COLUMNS_PATH = 3;// 同步到库内路径,用于判断哪些是同步文件
    public final static int COLUMNS_FILEDATE = 4;// 文件时间
    public final static int COLUMNS_FILESIZE = 5;// 文件大小
    public final static int COLUMNS_STATUS = 6;// 同步状态

    /**
     * Rows are inserted with status 0, which is none of these values; setSyncInfoToPending and
     * setSyncInfoStatus move rows between them.
     */
    public final static int STATUS_PENDING = 1;// 等待同步
    public final static int STATUS_RUNNING = 2;// 正在同步
    public final static int STATUS_SUCCESS = 3;// 同步成功
    public final static int STATUS_ERROR = 4;// 同步错误

    /**
     * Zero means not yet loaded: getDateline reloads it from the table whenever it is 0, and
     * addSyncFileToDB overwrites it with each recorded image's dateline.
     */
    public static long mDateline;// 用来标记同步到什么时刻到平台了

    /**
     * Runs only when the sync mount id is above 0 and the sync directory setting is non-empty, and
     * each media kind runs only when its own check key is set. Config.getSyncStatus is read before
     * each item, so turning sync off stops a scan between items. Any exception ends the whole run
     * and is only logged, leaving rows and mark as far as they got.
     */
    public static void addSyncFileToDB() {
        try {
            CustomApplication custom = CustomApplication.getInstance();

            int mount_id = Config.getSyncMountId(custom);
            if (mount_id > 0) {
                String sync_path = Config.getSyncMountDirs(custom);
                DebugFlag.logBugTracer("addSyncFileToDB:" + mount_id + ":" + sync_path);
                if (sync_path != null && sync_path.length() != 0) {
                    if (Config.getSyncMountCheck(custom, "SyncMovie")) {
                        VideoProvider videoProvider = new VideoProvider(custom);
                        List<VideoData> items = videoProvider.getList(sync_path, ":", getDateline());
                        if (!items.isEmpty()) {
                            for (VideoData item : items) {
                                if (!Config.getSyncStatus(custom)) {
                                    // 切换不同步
                                    break;
                                }
                            }
                        }
                    }

                    if (Config.getSyncMountCheck(custom, "SyncImage")) {
                        DebugFlag.logBugTracer("SP_SYNC_KEY_IMAGE:true");
                        ImageProvider imageProvider = new ImageProvider(custom);
                        List<ImageData> items = imageProvider.getList(sync_path, ":", getDateline());
                        if (!items.isEmpty()) {
                            // The provider returns items newest first, so the list is walked from
                            // its end: the high-water mark moves past each recorded photo, and a
                            // scan that stops early goes on from there, as does the mark that
                            // getDateline() reads back from file_sync after a restart.
                            for (int i = items.size() - 1; i >= 0; i--) {
                                ImageData item = items.get(i);
                                if (!Config.getSyncStatus(custom)) {
                                    // 切换不同步
                                    break;
                                }
                                // Rows store the cached getSyncPath() as their path, not sync_path
                                // from the mount dirs.
                                addSyncInfo(getSyncPath(), item.getPath(), item.getFiledate(), item.getFilesize(), item.getDateline(), mount_id);
                                // Set only after addSyncInfo returns; if it throws, the catch ends
                                // the method with the mark on the last photo recorded, so the next
                                // run queries from there.
                                mDateline = item.getDateline();
                            }
                            DebugFlag.logBugTracer("mDateline:" + mDateline);
                        }
                    }

                    if (Config.getSyncMountCheck(custom, "SyncMusic")) {
                        AudioProvider audioProvider = new AudioProvider(custom);
                        // getDateline is read again here, so this query sees the mark the image
                        // pass advanced: if images raised it from 1000 to 1500, audio is asked for
                        // items past 1500.
                        List<AudioData> items = audioProvider.getList(sync_path, ":", getDateline());
                        if (!items.isEmpty()) {
                            for (AudioData item : items) {
                                if (!Config.getSyncStatus(custom)) {
                                    // 切换不同步
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugFlag.logUI(LOG_TAG, "addSyncFileToDB(): error:" + e.getMessage());
        }
    }

    /**
     * A null uriPath does nothing. A stored row with the same size and either a null filedate or
     * an equal date ends the call untouched. Any other stored row is rewritten, and a missing row
     * or null cursor is inserted; each write is followed by preUploadFile. Example: stored size
     * 2048 and a call with 2048 and the same date returns early, while size 4096 updates and
     * queues it.
     */
    public static void addSyncInfo(String path, String uriPath, String filedate, long filesize, long dateline, int mount_id) {
        if (null != uriPath) {
            DebugFlag.logBugTracer("addSyncInfo:" + uriPath);
            Cursor cursor = getSyncInfo(uriPath);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.getLong(COLUMNS_FILESIZE) == filesize) {
                        String dbFileDate = cursor.getString(COLUMNS_FILEDATE);
                        // Dates are compared as strings, so the same moment written differently
                        // counts as a change; a null filedate leaves size alone to decide.
                        if (null == filedate || dbFileDate.equals(filedate)) {
                            cursor.close();
                            return;
                        }
                    }

                    // The size or date changed, so the row is updated and the file is queued
                    // again.
                    cursor.close();
                    SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();

                    // status is not in the SET list, so an updated row keeps its status; strings
                    // go through quote and numbers are concatenated as they are.
                    String sql = "update file_sync set " + "path=" + quote(path) + ", " + "filedate=" + quote(filedate) + ", " + "filesize=" + filesize
                            + ",dateline=" + dateline + " where uriPath=" + quote(uriPath);
                    UtilSQLite.getInstance().execQuery(sql, db);
                    FileDataManager.preUploadFile(CustomApplication.getInstance(), Uri.parse("file://" + uriPath), mount_id, 0, Config.getSyncPath() + "/", true, dateline);
                } else {
                    cursor.close();
                    SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();

                    // mount_id reaches only the upload call; it is not in the inserted column
                    // list.
                    String sql = "insert into file_sync (uripath,path,filedate,filesize,status,dateline) " + "VALUES (" + quote(uriPath) + "," + quote(path) + ","
                            + quote(filedate) + "," + filesize + ",0," + dateline + ")";
                    UtilSQLite.getInstance().execQuery(sql, db);
                    FileDataManager.preUploadFile(CustomApplication.getInstance(), Uri.parse("file://" + uriPath), mount_id, 0, Config.getSyncPath() + "/", true, dateline);
                }
            } else {
                SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();

                String sql = "insert into file_sync (uripath,path,filedate,filesize,status,dateline) " + "VALUES (" + quote(uriPath) + "," + quote(path) + ","
                        + quote(filedate) + "," + filesize + ",0," + dateline + ")";
                UtilSQLite.getInstance().execQuery(sql, db);
                FileDataManager.preUploadFile(CustomApplication.getInstance(), Uri.parse("file://" + uriPath), mount_id, 0, Config.getSyncPath() + "/", true, dateline);
            }
        }
    }

    public static void downloadSyncFileFromServer(ArrayList<FileData> datas) {
        for (FileData data : datas) {
            // A server fullpath of Photos/a.jpg maps to Config.SDCARD_PATH/Photos/a.jpg; entries
            // whose getDir() is 1 are passed over.
            String fullPath = Config.SDCARD_PATH + "/" + data.getFullpath();
            File file = new File(fullPath);
            if (file.exists() && data.getDir() != 1) {
                data.getFilesize();
            }
        }
    }

    /**
     * Clears every row but leaves mDateline as it is, so getDateline keeps returning the old mark
     * until it becomes 0.
     */
    public static void delSyncInfoAll() {
        SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();
        String sql = "delete from file_sync";
        UtilSQLite.getInstance().execQuery(sql, db);
    }

    public static void delSyncInfo(String uriPath) {
        SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();
        // A null uriPath matches rows whose uriPath is the text null, since quote writes null that
        // way.
        String sql = "delete from file_sync where uriPath=" + quote(uriPath);
        UtilSQLite.getInstance().execQuery(sql, db);
    }

    /**
     * While the mark is 0, which includes every call against an empty table, the table is queried
     * again on each call.
     */
    public static long getDateline() {
        if (mDateline == 0) {
            mDateline = getLastItemDateline();
        }
        return mDateline;
    }

    /**
     * Returns all columns of at most one row; the caller owns the cursor and must close it, as
     * addSyncInfo does on each branch.
     */
    public static Cursor getSyncInfo(String uriPath) {
        SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getReadableDatabase();
        String selection = "uriPath=" + quote(uriPath);
        return UtilSQLite.getInstance().openQuery("file_sync", null, selection, "1", db, null, null);
    }

    /**
     * Returns the largest stored dateline, or 0 when the table is empty.
     */
    public static long getLastItemDateline() {
        SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getReadableDatabase();
        Cursor cursor = UtilSQLite.getInstance().openQuery("file_sync", new String[] { "dateline" }, null, "1", db,
                "dateline DESC", null);
        long dateline = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow("dateline");
                dateline = cursor.getLong(columnIndex);
            }
            cursor.close();
        }
        return dateline;
    }

    public static Cursor getSyncInfos(int status, String limit) {
        SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getReadableDatabase();
        String selection = "status=" + status;
        return UtilSQLite.getInstance().openQuery("file_sync", null, selection, limit, db, null, null);
    }

    public static void setSyncInfoToPending(int status) {
        SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getReadableDatabase();
        // Example: setSyncInfoToPending(STATUS_RUNNING) turns every row with status 2 into 1.
        String sql = "update file_sync set status=" + STATUS_PENDING + " where status='" + status + "'";
        UtilSQLite.getInstance().execQuery(sql, db);
    }

    public static void setSyncInfoStatus(String uriPath, int status) {
        SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();
        String sql = "update file_sync set status=" + status + " where uriPath=" + quote(uriPath);
        UtilSQLite.getInstance().execQuery(sql, db);
    }

    /**
     * Cached after the first non-empty read; while Config gives an empty value, it is read again
     * on each call.
     */
    public static String getSyncPath() {
        if (TextUtils.isEmpty(mSyncPath)) {
            mSyncPath = Config.getSyncPath();
        }
        return mSyncPath;
    }

    // 转义为 SQL 字符串字面量, null 仍写作 'null'
    private static String quote(String value) {
        // sqlEscapeString wraps the text in single quotes and doubles any inside, so it's becomes
        // 'it''s'.
        if (value == null) {
            return "'null'";
        }
        return DatabaseUtils.sqlEscapeString(value);
    }
}
