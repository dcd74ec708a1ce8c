/*
 * Keeps the content-provider table of upload and download records for the current account and ties
 * each record to a task in the application's upload or download manager. Uploads are inserted with
 * type 2 and downloads with type 1, both at status 1; later calls move a record to 4 on success, 5
 * on error or 6 on cancel, and records with sync 1 copy those changes into SyncManager. Every
 * query here uses the PRO_NETMANAGER projection, so the COLUMNS_ constants read values by
 * position. Both add methods build their task from the row re-read by getDBItemInfo after insert,
 * keyed by the new row id, and deleteNetItem stops that task before deleting a record that is not
 * completed.
 */
package com.velvovik.library.net;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.util.Util;

import java.io.File;
import java.io.IOException;

public class NetManager {

    /**
     * 用户上传文件的操作
     * @param context Context
     * @param contentUri 文件的uri地址
     * @param mountId MountId某些文件需要知道DataBase 的Id就得必须知道MoutId
     * @param fullPath 用户将要上传的文件路径
     * @param totalBytes 文件总得大小检测本地文件和远端的文件
     * @param sync 是否是同步的0-上传 1-同步
     * @param newSynFileHash 文件的hash值
     * @param createDateLine 创建时间
     */
    public static void addUploadInfo(Context context, Uri contentUri, int mountId, String fullPath, long totalBytes, int sync, String newSynFileHash, long createDateLine) {

        // With no content uri nothing is recorded or queued.
        if (contentUri == null) {
            return;
        }

        //检查上传记录是否已存在
        boolean isGoOn = false;
        // Earlier upload rows for the same server path come back ordered by _id, and only the
        // first one decides. If the query returns null, isGoOn stays false and no upload is added.
        Cursor cursorUpload = getUploadingItems(context, fullPath);
        if (cursorUpload != null) {
            if (cursorUpload.getCount() > 0) {
                if (cursorUpload.moveToFirst()) {
                    int status = cursorUpload.getInt(COLUMNS_STATUS);//本地上传文件的状态
                    // Only a finished record (4 success, 5 error, 6 canceled) lets a new upload
                    // in; a row in any other status, such as 1, blocks the duplicate. For example,
                    // sync 1 with status 6 keeps the old row and inserts a second one beside it,
                    // while sync 0 with status 6 removes the old row first.
                    if (status == 6 || status == 5 || status == 4) {
                        isGoOn = true;

                        long _id = cursorUpload.getInt(COLUMNS_ID);
                        // deleteNetItem only hides a status 4 row, so a completed upload stays in
                        // the table as an invisible record.
                        if (sync == 0) {//如果不是同步文件的操作进行数据库删除
                            deleteNetItem(context, _id);
                        } else if (status == 5) {
                            //同步文件出错的话删除记录
                            deleteNetItem(context, _id);
                        }
                    }
                }
            } else {
                // The cursor is empty, so no record exists yet for this path.
                isGoOn = true;
            }
            cursorUpload.close();
        }

        //本地文件状态和操作类型
        if (isGoOn) {
            //添加定义到数据库
            ContentValues values = new ContentValues();
            values.put("uri", contentUri.toString());
            // Title and _data both hold the file name with every slash removed. The full path goes
            // to server_path, which getUploadingItems matches on.
            String filePath = Util.getNameFromPath(fullPath).replace("/", "");
            values.put("_data", filePath);
            values.put("mount_id", mountId);
            values.put("server_path", fullPath);
            values.put("title", filePath);
            values.put("mimetype", CustomApplication.getInstance().getFileMimeType(filePath));
            // A new record starts waiting (status 1) with no bytes sent, the same state
            // setItemPending restores.
            values.put("status", 1);
            values.put("current", 0);
            values.put("total", totalBytes);
            values.put("filehash", newSynFileHash);
            values.put("type", 2);
            values.put("operation", 0);
            values.put("createdateline", createDateLine);
            values.put("account", Config.getAccountId(context));
            values.put("sync", sync);

            ContentResolver cr = context.getContentResolver();
            // The row uri returned by insert gives the new id, which keys both the record and its
            // pool task.
            Uri url = cr.insert(NetColumns.CONTENT_URI, values);
            long id = ContentUris.parseId(url);

            // Keying the task by row id lets stopPoolTaskById remove it later. The sync flag is
            // passed on to the upload manager, and stopPoolTaskById tries both 0 and 1 on the
            // upload side.
            CustomApplication.getInstance().getUploadManager().addExecuteTask(id, new UploadRunnable(context, getDBItemInfo(id)), sync);
        }
    }

    /**
     * 通过ID查询数据
     *
     * @param itemId
     */
    public static Cursor getItemCursor(long itemId) {
        // Uses the application's resolver, so callers need no Context. The id is appended to the
        // uri, so at most one row returns.
        final CustomApplication application = CustomApplication.getInstance();

        ContentResolver cr = application.getContentResolver();

        Uri uri = NetColumns.CONTENT_URI;
        Uri myUri = ContentUris.withAppendedId(uri, itemId);
        return cr.query(myUri, PRO_NETMANAGER, null, null, null);
    }

    /**
     * 总得进行中的数据
     *
     * @param context
     */
    public static Cursor getUploadCursor(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Uploads of this account in any status but 4 (including error and canceled), in insertion
        // order.
        String selection = "account = '" + Config.getAccountId(context) + "' AND type = 2 AND status != 4";
        return cr.query(NetColumns.CONTENT_URI, PRO_NETMANAGER, selection, null, "_id");
    }

    /**
     * 通过文件的地址检查
     */
    public static final Cursor getUploadingItems(Context context, String serverFullPath) {
        // The path goes through escapeQuotes because it is written into the selection literal; a
        // path containing it's becomes it''s.
        String selection = "account = '" + Config.getAccountId(context) + "' AND " +
                "type= 2 AND " +
                "server_path = '" + escapeQuotes(serverFullPath) + "'";

        return context.getContentResolver().query(NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, selection, null, "_id");
    }

    /**
     * 通过文件名查询等待或正在下载的记录
     *
     * @param context
     * @param filePath
     */
    public static Cursor getDownloadingItem(Context context, String filePath) {
        // Here the title is bound as a selection argument, so it needs no escaping. Only statuses
        // 1 and 3 match.
        String selection = "account = '" + Config.getAccountId(context) + "' AND type = 1 AND title = ?" +
                " AND (status = 1 OR status = 3)";

        return context.getContentResolver().query(NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, selection, new String[]{filePath}, "_id");
    }

    /**
     * 获取文件存储在网络记录表
     *
     * @param context
     * @param filePath 文件路径
     * @param dataType 文件的类型
     */
    public static Cursor getSpecialItem(Context context, String filePath, int dataType) {
        // For downloads the uri column holds the file path given to addDownloadInfo, so this
        // matches on that path plus data_type.
        String selection = "account = '" + Config.getAccountId(context) + "' AND type= 1"
                + " AND uri = '" + escapeQuotes(filePath) + "' AND data_type = " + dataType;

        return context.getContentResolver().query(NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, selection, null, null);
    }

    /**
     * 删除指定的下载记录并停止对应任务
     *
     * @param context
     * @param filePath 文件路径
     * @param dataType 文件的类型
     */
    public static final void deleteSpecialItem(Context context, String filePath, int dataType) {
        // Same selection as getSpecialItem.
        String selection = "account = '" + Config.getAccountId(context) + "' AND type = 1"
                + " AND uri = '" + escapeQuotes(filePath) + "' AND data_type = " + dataType;
        Cursor cursor = context.getContentResolver().query(NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first matching row's task is stopped, while the delete below removes
                // every row the selection matches.
                stopPoolTaskById(cursor.getLong(COLUMNS_ID));
                context.getContentResolver().delete(NetColumns.CONTENT_URI, selection, null);
            }
            cursor.close();
        }
    }

    /**
     * 更改错误的状态
     *
     * @param id
     */
    public static void setItemError(Context context, long id) {
        ContentValues values = new ContentValues();
        // Status 5 lets setItemReload re-queue the item and lets addUploadInfo accept a new upload
        // for the same path.
        values.put("status", 5);
        ContentResolver cr = context.getContentResolver();
        Uri uri = NetColumns.CONTENT_URI;
        Uri myUri = ContentUris.withAppendedId(uri, id);
        cr.update(myUri, values, null, null);

        // The row is read again after the update to learn whether it is a sync record.
        Cursor cursor = getItemCursor(id);
        if (cursor.moveToFirst()) {
            int sync = cursor.getInt(COLUMNS_SYNC); //是否是同步文件
            if (sync == 1) {
                // 修改同步状态
                String uriPath = cursor.getString(COLUMNS_URI);
                // SyncManager is keyed by the stored uri without its first seven characters;
                // setItemCanceled and setItemSuccess strip it the same way.
                uriPath = uriPath.substring(7);
                SyncManager.setSyncInfoStatus(uriPath, SyncManager.STATUS_ERROR);
            }
        }
        cursor.close();
    }

    /**
     * 更改操作形势的状态
     *
     * @param id
     * @param operation
     */
    public static void updateOperation(Context context, long id, int operation) {
        ContentValues values = new ContentValues();
        values.put("operation", operation);
        ContentResolver cr = context.getContentResolver();
        Uri uri = NetColumns.CONTENT_URI;
        Uri myUri = ContentUris.withAppendedId(uri, id);
        cr.update(myUri, values, null, null);
    }

    /**
     * 将状态改为等待
     *
     * @param id
     */
    public static void setItemPending(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        ContentResolver cr = context.getContentResolver();
        Uri uri = NetColumns.CONTENT_URI;
        Uri myUri = ContentUris.withAppendedId(uri, id);
        cr.update(myUri, values, null, null);
    }

    /**
     * 设置上传文件状态取消
     *
     * @param context
     * @param id
     */
    public static void setItemCanceled(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put("current", 0);
        // Progress goes back to 0 along with status 6. A canceled sync file is set back to pending
        // in SyncManager, not to error.
        values.put("status", 6);

        ContentResolver cr = context.getContentResolver();
        Uri uri = NetColumns.CONTENT_URI;
        Uri myUri = ContentUris.withAppendedId(uri, id);
        cr.update(myUri, values, null, null);

        Cursor cursor = getItemCursor(id);
        if (cursor.moveToFirst()) {
            int sync = cursor.getInt(COLUMNS_SYNC); //是否是同步文件
            if (sync == 1) {
                // 修改同步状态
                String uriPath = cursor.getString(COLUMNS_URI);
                uriPath = uriPath.substring(7);
                SyncManager.setSyncInfoStatus(uriPath, SyncManager.STATUS_PENDING);
            }
        }
        cursor.close();
    }

    /**
     * 取于上传失败的item继续上传
     *
     * @param context
     * @param id
     */
    public static void setItemReload(Context context, long id) {
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(NetColumns.CONTENT_URI, id), NetManager.PRO_NETMANAGER, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The old row is removed before addUploadInfo runs, so that its duplicate check does
            // not find a blocking record. The values passed on are read from the cursor fetched
            // before the delete. A status 4 row is only hidden, which addUploadInfo then treats as
            // finished.
            deleteNetItem(context, id);
            int type = cursor.getInt(COLUMNS_TYPE);

            // Only uploads are added again; a download record is just removed.
            if (type == 2) {
                addUploadInfo(context, Uri.parse(cursor.getString(COLUMNS_URI)), cursor.getInt(COLUMNS_MOUNTID), cursor.getString(COLUMNS_SERVERPATH), cursor.getLong(COLUMNS_TOTALBYTES), cursor.getInt(COLUMNS_SYNC), cursor.getString(COLUMNS_FILEHASH), cursor.getLong(COLUMNS_CREATE_DATELINE));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 将一个任务标记成成功
     *
     * @param id
     */
    public static void setItemSuccess(Context context, long id, long currentBytes) {
        ContentValues values = new ContentValues();
        // The final byte count is stored together with status 4.
        values.put("current", currentBytes);
        values.put("status", 4);
        ContentResolver cr = context.getContentResolver();
        Uri uri = NetColumns.CONTENT_URI;
        Uri myUri = ContentUris.withAppendedId(uri, id);
        cr.update(myUri, values, null, null);

        //在本地数据库修改状态
        Cursor cursor = getItemCursor(id);
        if (cursor.moveToFirst()) {
            int type = cursor.getInt(COLUMNS_TYPE);

            // For an upload, the server path is flagged in the compare database of the record's
            // mount, with its quotes escaped first.
            if (type == 2) {
                int mountId = cursor.getInt(COLUMNS_MOUNTID);
                String serverPath = cursor.getString(COLUMNS_SERVERPATH);
                FileDataManager.flagSyned(DataBaseHelper.getCompareDB(context, mountId).getWritableDatabase(), escapeQuotes(serverPath));
            }

            int sync = cursor.getInt(COLUMNS_SYNC); //是否是同步文件
            // Sync records are marked successful in SyncManager even for type 1 rows.
            if (sync == 1) {
                // 修改同步状态
                String uriPath = cursor.getString(COLUMNS_URI);
                uriPath = uriPath.substring(7);
                SyncManager.setSyncInfoStatus(uriPath, SyncManager.STATUS_SUCCESS);
            }
        }
        cursor.close();
    }

    /**
     * 获取等待或正在下载的记录
     *
     * @param context
     */
    public static Cursor getDownloadingItems(Context context) {
        // Downloads of this account in status 1 or 3, oldest first.
        String selection = "account = '" + Config.getAccountId(context) + "' AND " +
                "type = 1"
                + " AND (status = 1"
                + " OR status = 3)";
        return context.getContentResolver().query(NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, selection, null, "_id");
    }

    /**
     * 获取未完成的下载记录
     *
     * @param context
     */
    public static Cursor getDownloadCursor(Context context) {
        // Every download not yet completed, including errored and canceled ones.
        String selection = "account = '" + Config.getAccountId(context) + "' AND type = 1" +
                " AND (status != 4)";
        return context.getContentResolver().query(NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, selection, null, "_id");
    }

    /**
     * 获取已完成且可见的记录
     *
     * @param context
     */
    public static Cursor getCompleteCursor(Context context) {
        // Completed records of both types that are still visible. deleteCompleteItemAll and
        // deleteNetItem hide them by setting visible to 1, which removes them from this list.
        String selection = "account = '" + Config.getAccountId(context) + "' AND status = 4 AND visible = 0";
        return context.getContentResolver().query(NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, selection, null, "_id");
    }

    /**
     * 获取没有完成的上传数量
     */
    public static final int numberUploadItem(Context context) {
        // Counts uploads in status 1 or 3. Returns 0 when the query gives null or no rows.
        String selection = "account = '" + Config.getAccountId(context) + "' AND type = 2" +
                " AND (status = 1 OR status = 3 ) ";
        Cursor c = context.getContentResolver().query(NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, selection, null, null);

        if (c != null && c.moveToFirst()) {
            int nCount = c.getCount();
            c.close();
            return nCount;
        }

        if (c != null)
            c.close();
        return 0;
    }

    /**
     * 将已完成的记录全部标记为不可见
     *
     * @param context
     */
    public static final void deleteCompleteItemAll(Context context) {
        // A soft delete: completed rows stay in the table with visible 1, for both uploads and
        // downloads.
        String where = "account = '" + Config.getAccountId(context) + "' AND status = 4";
        ContentValues values = new ContentValues();
        values.put("visible", 1);
        context.getContentResolver().update(NetColumns.CONTENT_URI, values, where, null);
    }

    /**
     * 删除
     *
     * @param _id
     */
    public static void deleteNetItem(Context context, long _id) {
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(NetColumns.CONTENT_URI, _id), NetManager.PRO_NETMANAGER, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            cursor.getInt(COLUMNS_SYNC);

            int status = cursor.getInt(COLUMNS_STATUS);

            cursor.close();
            // A completed record is only hidden. Any other record has its pool task stopped, then
            // its row deleted.
            if (status == 4) {
                //已完成的记录只做隐藏
                ContentValues values = new ContentValues();
                values.put("visible", 1);
                context.getContentResolver().update(ContentUris.withAppendedId(NetColumns.CONTENT_URI, _id), values, null, null);
            } else {
                stopPoolTaskById(_id);
                context.getContentResolver().delete(ContentUris.withAppendedId(NetColumns.CONTENT_URI, _id), null, null);
            }
        } else if (cursor != null)
            cursor.close();
    }

    /**
     * 在线程池中删除任务
     *
     * @param dbId
     */
    private static void stopPoolTaskById(long dbId) {
        // Ids of 0 or below are ignored.
        if (dbId > 0) {
            CustomApplication.getInstance().getDownLoadManager().removeTask(dbId, 0);
            // The id is removed from the download manager and from the upload manager under both 0
            // and 1, the values addUploadInfo forwards as sync, so callers need not know the
            // record's type.
            CustomApplication.getInstance().getUploadManager().removeTask(dbId, 0);
            CustomApplication.getInstance().getUploadManager().removeTask(dbId, 1);
        }
    }

    /**
     * 删除正在上传文件的相同记录
     *
     * @param context
     * @param fileServerPath 文件服务器地址
     */
    public static void deleteUploadingItem(Context context, String fileServerPath) {
        // Deletes every upload row for this path whatever its status, completed ones included,
        // and, unlike deleteNetItem, stops no pool task.
        String selection = "account = '" + Config.getAccountId(context) + "' AND type = 2"
                + " AND (server_path = '" + escapeQuotes(fileServerPath) + "')";
        context.getContentResolver().delete(NetColumns.CONTENT_URI, selection, null);
    }

    /**
     * 删除上传任务
     *
     * @param context
     */
    public static void trimUploadUncompleteItem(Context context) {
        // Removes all of the account's uploads that are not in status 4; pool tasks are left
        // alone.
        String selection = "account = '" + Config.getAccountId(context) + "' AND type"
                + " = 2 AND status != 4";
        context.getContentResolver().delete(NetColumns.CONTENT_URI, selection, null);
    }

    /**
     * 通过数据库的id获取数据
     *
     * @param netItemId
     */
    public static FileSyncDBItemInfo getDBItemInfo(long netItemId) {
        // Stays null when the query returns null or finds no row, and callers then pass null into
        // the new runnable.
        FileSyncDBItemInfo fileSyncDBItemInfo = null;
        Cursor cursor = CustomApplication.getInstance().getContentResolver().query(ContentUris.withAppendedId(NetColumns.CONTENT_URI,
                netItemId),
                NetManager.PRO_NETMANAGER, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Each index follows PRO_NETMANAGER, and the values are passed in the order
            // FileSyncDBItemInfo's constructor takes them.
            fileSyncDBItemInfo = new FileSyncDBItemInfo(cursor.getLong(COLUMNS_ID),
                    cursor.getString(COLUMNS_URI),
                    cursor.getString(COLUMNS_DATA),
                    cursor.getString(COLUMNS_MIMETYPE),
                    cursor.getString(COLUMNS_TITLE),
                    cursor.getInt(COLUMNS_STATUS),
                    cursor.getInt(COLUMNS_VISIBLE),
                    cursor.getLong(COLUMNS_LASTMODIFY),
                    cursor.getString(COLUMNS_FILEHASH),
                    cursor.getLong(COLUMNS_CURRENTBYTES),
                    cursor.getLong(COLUMNS_TOTALBYTES),
                    cursor.getInt(COLUMNS_OPERATION),
                    cursor.getString(COLUMNS_SERVERPATH),
                    cursor.getInt(COLUMNS_MOUNTID),
                    cursor.getInt(COLUMNS_SYNC),
                    cursor.getString(COLUMNS_FILE_VERSION),
                    cursor.getInt(COLUMNS_CREATE_DATELINE)
            );

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileSyncDBItemInfo;
    }

    /**
     * 向文件下载数据库添加下载记录
     *
     * @param context
     * @param groupId    云名(AB)
     * @param filePath   文件路径
     * @param fileHash   文件的hash
     * @param totalBytes 文件总得大小
     * @param operation  文件的操作类型
     * @param type       文件的类型
     * @param fileVer    文件的版本
     */
    public static void addDownloadInfo(Context context, int groupId, String filePath, String fileHash,
                                       long totalBytes, int operation, int type, String fileVer, DownloadRunnable.DownloadProgressListener listener) {
        // An empty or null path creates neither a file nor a record.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // The local file location comes from the file hash, so two downloads with the same hash
        // share one path.
        String path = Config.getLocalFilePath(fileHash);
        File f = new File(path);
        //创建目录并重建本地文件
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        // Any existing file is deleted and an empty one created, so each download starts from an
        // empty file. An IOException is only printed, and the record is still inserted.
        f.delete();
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String fileName = Util.getNameFromPath(filePath);
        fileName = fileName.replace("/", "");

        ContentValues values = new ContentValues();
        values.put("mount_id", groupId);
        values.put("uri", filePath);
        values.put("_data", path);
        values.put("title", fileName);
        // The mime type comes from the local path here, while uploads use the file name.
        values.put("mimetype", CustomApplication.getInstance().getFileMimeType(path));
        values.put("status", 1);
        values.put("filehash", fileHash);
        values.put("current", 0);
        values.put("total", totalBytes);
        values.put("type", 1);
        values.put("operation", operation);
        values.put("data_type", type);
        values.put("file_version", fileVer);
        values.put("account", Config.getAccountId(context));

        ContentResolver cr = context.getContentResolver();
        Uri url = cr.insert(NetColumns.CONTENT_URI, values);
        long id = ContentUris.parseId(url);

        // Download tasks are keyed by row id and always added with 0 as the last argument,
        // matching the 0 that stopPoolTaskById removes them with.
        CustomApplication.getInstance().getDownLoadManager().addExecuteTask(id, new DownloadRunnable(context, getDBItemInfo(id), listener), 0);

    }

    // 转义单引号,避免路径中的引号破坏查询语句
    private static String escapeQuotes(String value) {
        // Doubles each single quote for use inside a quoted SQL literal, for example a'b becomes
        // a''b; null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * 数据库字段定义
     */
    public static final String[] PRO_NETMANAGER = new String[]{
            "_id",
            "uri",
            "_data",
            "lastmodify",
            "mimetype",
            "status",
            "title",
            "filehash",
            "current",
            "total",
            "operation",
            "mount_id",
            "server_path",
            "type",
            "visible",
            "sync",
            "account",
            "upload_server",
            "upload_session",
            "data_type",
            "file_version",
            "createdateline"
    };

    /**
     * Each index is a position in PRO_NETMANAGER, so adding or reordering a column there means
     * updating these values too.
     */
    public static final int COLUMNS_ID = 0;
    public static final int COLUMNS_URI = 1;
    public static final int COLUMNS_DATA = 2;
    public static final int COLUMNS_LASTMODIFY = 3;
    public static final int COLUMNS_MIMETYPE = 4;
    public static final int COLUMNS_STATUS = 5;
    public static final int COLUMNS_TITLE = 6;
    public static final int COLUMNS_FILEHASH = 7;
    public static final int COLUMNS_CURRENTBYTES = 8;
    public static final int COLUMNS_TOTALBYTES = 9;
    public static final int COLUMNS_OPERATION = 10;
    public static final int COLUMNS_MOUNTID = 11;
    public static final int COLUMNS_SERVERPATH = 12;
    public static final int COLUMNS_TYPE = 13;
    public static final int COLUMNS_VISIBLE = 14;
    public static final int COLUMNS_SYNC = 15;
    public static final int COLUMNS_ACCOUNT = 16;
    public static final int COLUMNS_UPLOAD_SERVER = 17;
    public static final int COLUMNS_UPLOAD_SESSION = 18;
    public static final int COLUMNS_DATA_TYPE = 19;
    public static final int COLUMNS_FILE_VERSION = 20;
    public static final int COLUMNS_CREATE_DATELINE = 21;

    private static final String LOG_TAG = "NetManager";//作日志打印用的
}
