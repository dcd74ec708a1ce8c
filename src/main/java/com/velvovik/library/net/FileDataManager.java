/*
 * Keeps a per-mount SQLite table, compare_sync, as the local record of a mount's files and
 * folders, and uses each row's status column to drive syncing. New, renamed and reverted rows are
 * marked uploading, and removed rows get one of two delete marks; every lookup and listing method
 * here leaves out rows that carry either delete mark. Local changes are recorded through addFile,
 * renameFile and deleteFile. Later, addUploadingFiles and sendRequestUnSyncList walk the pending
 * rows and push them to the server through HttpEngine. Both listener fields are shared static
 * state: mListener hears about addFile writes, and mChatSendListener receives the chat message
 * built for a non-sync upload.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.ViewRefreshListener;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilFile.FileInfo;
import com.velvovik.library.util.UtilOffline;
import com.velvovik.library.util.UtilSQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no instance state; each method picks the database for its call from a mount id through
 * DataBaseHelper.getCompareDB, so calls for different mounts work on different databases.
 */
public class FileDataManager {
    /**
     * Set by setViewRefreshListener and cleared by deleteListener; addFile calls onRefreshData on
     * it after each call that gets past the cursor check, whether or not a row was written.
     */
    public static ViewRefreshListener mListener;
    /**
     * Set and cleared by setChatSendListener and removeChatSendListener; preUploadFile hands it a
     * message only for non-sync uploads whose copy succeeded, and drops the message when this is
     * null.
     */
    public static ChatSendListener mChatSendListener;

    /**
     * Projection for every compare_sync query here; the COLUMN_ constants below are positions in
     * this array, so reordering or inserting a name means renumbering them together.
     */
    private static final String[] cols = new String[]{"path", "parent", "dir", "filehash", "filesize",
            "uuidhash", "lasttime", "lastid", "lastname", "version", "status", "creatorid", "creatortime",
            "creatorname", "filename", "type", "file_url", "photo_dateline"};

    /**
     * Valid only for cursors opened with cols as the projection; the compare_version cursors use a
     * null projection and are only counted, never read by these indexes.
     */
    private static final int COLUMN_PATH = 0;
    private static final int COLUMN_PARENT = 1;
    private static final int COLUMN_DIR = 2;
    private static final int COLUMN_FILEHASH = 3;
    private static final int COLUMN_FILESIZE = 4;
    private static final int COLUMN_UUIDHASH = 5;
    private static final int COLUMN_LASTTIME = 6;
    private static final int COLUMN_LASTMEMBERID = 7;
    private static final int COLUMN_LASTMEMBENAME = 8;
    private static final int COLUMN_VERSION = 9;
    private static final int COLUMN_STATUS = 10;
    private static final int COLUMN_CREATORID = 11;
    private static final int COLUMN_CREATORTIME = 12;
    private static final int COLUMN_CREATORNAME = 13;
    private static final int COLUMN_FILENAME = 14;
    private static final int COLUMN_TYPE = 15;
    private static final int COLUMN_FILE_URL = 16;
    private static final int COLUMN_PHOTO_DATELINE = 17;

    /**
     * Cached sync mount id, where 0 means not loaded yet; getPhotoSyncData loads it from Config on
     * first use and does not reload it once it is nonzero.
     */
    public static int mMountId = 0;

    public static void copyFile(FileData oldfile, FileData newfile) {
    }

    /**
     * Marks the row instead of removing it, so sendRequestUnSyncList can later send the delete to
     * the server; until then the row is hidden from lookups by its DISKDELETE status. Only the row
     * at the exact path is marked.
     */
    public static void deleteFile(FileData fileData) {
        DebugFlag.logInfo("opration", "deleteFile(): mountId=>" + fileData.getMountId()
                + ":" + "fullPath=>" + fileData.getFullpath());
        DataBaseHelper dbhelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), fileData.getMountId());
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        String fullPath = fileData.getFullpath();
        // With no open database the call does nothing and reports nothing.
        if (db != null && db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("status", DatabaseColumns.SyncStatus.DISKDELETE.ordinal());
            UtilSQLite.getInstance().update("compare_sync", values,
                    "path =  '" + fullPath.replace("'", "''") + "'", null, db);
            // Files are also passed to NetManager.deleteUploadingItem by path; folders skip this
            // step.
            if (fileData.getDir() != 1) {
                NetManager.deleteUploadingItem(CustomApplication.getInstance(), fileData.getFullpath());
            }
        }
    }

    public static void moveFile(FileData oldfile, FileData newfile) {
    }

    /**
     * Expresses a rename as new rows plus delete marks: every row under the old path is written
     * again under dest with status UPLOADING, the old rows get UUIDELETE, and matching
     * compare_version paths are rewritten. addUploadingFiles then sends the new paths and
     * sendRequestUnSyncList removes the old ones on the server.
     */
    public static void renameFile(FileData fileData, String dest) {
        DebugFlag.logInfo("opration", "renameFile(): mountId=>" + fileData.getMountId()
                + ":" + "fullPath=>" + fileData.getFullpath() + ":" + "renamepath=>" + dest);
        DataBaseHelper dbhelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), fileData.getMountId());
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // The escaped form is used in the SQL text; replaceFirst below takes the plain path.
        String path = fileData.getFullpath().replace("'", "''");
        if (db == null || !db.isOpen()) {
            return;
        }
        // The LIKE prefix match picks up the row itself and, for a folder such as "a/", every row
        // whose path starts with "a/".
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, "path LIKE '" + path + "%'",
                null, db, null, null);
        // Returning here leaves no transaction open, since it begins only below.
        if (cursor == null) {
            return;
        }
        // Every insert and update for the subtree runs in one transaction so the subtree is
        // written together. The transaction is ended even when an exception escapes.
        db.beginTransaction();
        try {
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Escaped the same way as the path, for the update below.
                String c_path = cursor.getString(COLUMN_PATH).replace("'", "''");
                // Read as a string and compared with equals below, so the parent column needs a
                // non-null value; root-level rows hold "".
                String c_parent = cursor.getString(COLUMN_PARENT);

                int c_dir = cursor.getInt(COLUMN_DIR);
                String c_filehash = cursor.getString(COLUMN_FILEHASH);
                String c_uuidhash = cursor.getString(COLUMN_UUIDHASH);
                long c_filesize = cursor.getLong(COLUMN_FILESIZE);

                int creatorid = cursor.getInt(COLUMN_CREATORID);
                String creatorname = cursor.getString(COLUMN_CREATORNAME);
                long creatortime = cursor.getLong(COLUMN_CREATORTIME);
                String lastname = cursor.getString(COLUMN_LASTMEMBENAME);
                int lastid = cursor.getInt(COLUMN_LASTMEMBERID);
                String version = cursor.getString(COLUMN_VERSION);

                // The old path is replaced as plain text. For example, with path "a/" and dest "x/",
                // the row "a/b.txt" becomes "x/b.txt".
                String newpath = cursor.getString(COLUMN_PATH).replaceFirst(Pattern.quote(fileData.getFullpath()), Matcher.quoteReplacement(dest));
                // Root-level rows keep an empty parent, so a renamed root entry stays at the root.
                String newparent = "";
                // Only the matching prefix of the parent is swapped. Renaming "p/a/" to "p/x/":
                // the folder row keeps parent "p/", while its child "p/a/b.txt" goes from parent
                // "p/a/" to "p/x/".
                if (!c_parent.equals("")) {
                    newparent = c_parent.replaceFirst(Pattern.quote(fileData.getFullpath()), Matcher.quoteReplacement(dest));
                }

                ContentValues values = new ContentValues();
                values.put("path", newpath);
                values.put("parent", newparent);
                // The name is taken from the new path with any slash stripped, so a folder path
                // ending in "/" yields a name without it.
                values.put("filename", Util.getNameFromPath(newpath).replace("/", ""));
                values.put("dir", c_dir);
                values.put("filehash", c_filehash);
                values.put("filesize", c_filesize);
                values.put("uuidhash", c_uuidhash);
                // lasttime is reset to now, while the creator fields are carried over from the old
                // row unchanged.
                values.put("lasttime", Util.getUnixDateline());
                values.put("creatorname", creatorname);
                values.put("creatorid", creatorid);
                values.put("creatortime", creatortime);
                values.put("lastname", lastname);
                values.put("lastid", lastid);
                values.put("version", version);
                // UPLOADING makes addUploadingFiles pick the row up and send it under its new
                // path.
                values.put("status", DatabaseColumns.SyncStatus.UPLOADING.ordinal());

                // Looks for a row already at the new path with a bound argument, so the unescaped
                // newpath is used; no row means an insert, otherwise the row at the old path is
                // updated with the new values.
                Cursor newPathCurser = db.query("compare_sync", cols,
                        "path = ?", new String[]{newpath}, null, null, null);
                if (newPathCurser == null || newPathCurser.getCount() == 0) {
                    db.insert("compare_sync", Util.strArrayToString(cols, ","), values);
                } else {
                    db.update("compare_sync", values, "path='" + c_path + "'", null);
                }
                if (newPathCurser != null) {
                    newPathCurser.close();
                }
                cursor.moveToNext();
            }
            // Closed before the delete marks and version rewrite run on the same database.
            cursor.close();

            ContentValues deleteValue = new ContentValues();
            // UUIDELETE is the second delete mark; sendRequestUnSyncList treats it the same as
            // DISKDELETE.
            deleteValue.put("status", DatabaseColumns.SyncStatus.UUIDELETE.ordinal());
            // The old path gets the delete mark, and for a folder so do the rows beneath it, which the
            // loop above copied under dest.
            if (fileData.getDir() == 1) {
                // A bound argument, so the plain path plus "%" is used without quote doubling.
                UtilSQLite.getInstance().update("compare_sync", deleteValue, "path LIKE ?", new String[]{fileData.getFullpath() + "%"}, db);
            } else {
                UtilSQLite.getInstance().update("compare_sync", deleteValue, "path = '" + path + "'", null, db);
            }

            // Opened with every column but used only for its row count.
            Cursor versionCursor = UtilSQLite.getInstance().openQuery("compare_version", null,
                    "path='" + path + "'", null, db, null, null);
            // compare_version rows are rewritten only when one exists at the exact old path. Every
            // match of the prefix then has that prefix replaced by dest.
            if (versionCursor != null) {
                if (versionCursor.getCount() > 0) {
                    // SQLite substr is 1-based, so length + 1 starts just after the old prefix.
                    // Renaming "a/" (length 2) to "x/": "a/v1" becomes "x/" || substr("a/v1", 3) =
                    // "x/v1".
                    UtilSQLite.getInstance().execQuery("update compare_version set path = ? || substr(path, ?) where path LIKE ?",
                            db, dest, fileData.getFullpath().length() + 1, fileData.getFullpath() + "%");
                }
                versionCursor.close();
            }

            // Reached only when every step above finished; if an exception escapes first,
            // endTransaction rolls the subtree back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after the transaction ends; as in deleteFile, files pass their old path to
        // NetManager.deleteUploadingItem and folders skip this.
        if (fileData.getDir() != 1) {
            NetManager.deleteUploadingItem(CustomApplication.getInstance(), fileData.getFullpath());
        }
    }

    /**
     * Builds one folder row per path segment, top first, and records each through addFile. One
     * FileData is reused, each pass overwriting its fields. For "a/b/c" the passes give fullpath
     * "a/" with parent "", then parent "a/" with fullpath built from "a/b", then parent "a/b/"
     * with fullpath built from "a/b/c".
     */
    public static void addDirs(String fullpath, final int mountId) {
        // String.split drops trailing empty strings, so "a/b/" splits the same as "a/b"; a leading
        // "/" yields an empty first segment.
        String[] paths = fullpath.split("/");
        FileData fileData = new FileData();
        for (int i = 0; i < paths.length; i++) {
            fileData.setDir(1);
            String name = paths[i].replace("/", "");
            fileData.setFilename(name);
            if (i == 0) {
                fileData.setUpFullpath("");
                fileData.setFullpath(paths[i] + "/");
            } else {
                // Rebuilds the parent from all earlier segments, each followed by a slash.
                String partPath = "";
                for (int j = 0; j < i; j++) {
                    partPath = partPath + paths[j] + "/";
                }
                fileData.setUpFullpath(partPath);
                // getFullpath adds the folder's trailing slash, as it does for the first segment.
                fileData.setFullpath(partPath + name);
            }
            fileData.setMountId(mountId);
            // fileExist ignores rows carrying either delete mark, so such rows count as absent and
            // the segment is written again.
            if (fileExist(fullpath, mountId)) {
                continue;
            }
            DebugFlag.logInfo("FileDataMangager", fullpath + "," + mountId);
            // addFile inserts a missing row but leaves an existing folder row as it is, and it
            // calls the refresh listener on every pass.
            addFile(fileData);
        }
    }

    /**
     * For each mount whose membertype is below BOOKER, sends a server delete for every row
     * carrying either delete mark. After a 200 reply the row and every row and version under its
     * path are removed locally; any other reply leaves the rows for the next call.
     */
    public static void sendRequestUnSyncList() {
        ArrayList<CompareMount> mounts = CompareMananger.getAllMounts(
                "membertype<" + CompareMount.MemberType.BOOKER.ordinal(),
                null);
        for (CompareMount compareMount : mounts) {
            DebugFlag.logInfo("sync", "mountId:" + compareMount.getMountId());
            final int mountId = compareMount.getMountId();
            DataBaseHelper dbHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), compareMount.getMountId());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null helper ends the loop, so later mounts are not processed on this call.
            if (dbHelper == null) {
                break;
            }

            if (db != null && db.isOpen()) {
                Cursor fileDatas = UtilSQLite.getInstance().openQuery("compare_sync", cols,
                        "status=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " OR " + "status=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(),
                        null, db, null, null);

                if (fileDatas != null && fileDatas.getCount() > 0) {
                    fileDatas.moveToFirst();
                    while (!fileDatas.isAfterLast()) {
                        int status = fileDatas.getInt(COLUMN_STATUS);
                        // The escaped path goes to the SQL text; the server gets the stored path.
                        String fullpath = fileDatas.getString(COLUMN_PATH).replace("'", "''");
                        DebugFlag.logInfo("sync", "status:" + status + " " + "fullPath:" + fullpath);
                        if (status == DatabaseColumns.SyncStatus.DISKDELETE.ordinal() || status == DatabaseColumns.SyncStatus.UUIDELETE.ordinal()) {
                            // The stored, unescaped path is sent; the request runs synchronously
                            // on the calling thread before the next row is read.
                            FileOperationData fileOperationData = HttpEngine.getInstance().deleteFileSync(mountId, fileDatas.getString(COLUMN_PATH));
                            if (fileOperationData != null && fileOperationData.getCode() == 200) {
                                // The prefix match also clears descendants: a confirmed delete of
                                // "a/" removes "a/", "a/b.txt" and so on from compare_sync.
                                UtilSQLite.getInstance().delete("compare_sync",
                                        "path LIKE '" + fullpath + "%'", null, db);

                                // compare_version rows under the path are removed only when the
                                // query finds at least one.
                                Cursor versionCursor = UtilSQLite.getInstance().openQuery("compare_version", null,
                                        "path LIKE '" + fullpath + "%'",
                                        null, db, null, null);
                                if (versionCursor != null && versionCursor.getCount() > 0) {
                                    UtilSQLite.getInstance().delete("compare_version",
                                            "path LIKE '" + fullpath + "%'", null, db);
                                }
                                if (versionCursor != null) {
                                    versionCursor.close();
                                }
                            }
                        }
                        fileDatas.moveToNext();
                    }
                    fileDatas.close();
                }
            }
        }
    }

    /**
     * Bound argument, so path needs no quote doubling; rows carrying either delete mark count as
     * missing, and an unavailable database gives false.
     */
    public static boolean fileExist(String path, int mountId) {
        DataBaseHelper dbHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null && db.isOpen()) {
            Cursor cursor = db.query("compare_sync", cols, "path = ?"
                            + " AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal()
                            + " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(),
                    new String[]{path}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns the first live row at the exact path, or null when there is none or the database is
     * unavailable. Creator fields, file_url and photo_dateline are not copied into the result.
     */
    public static FileData getFileByPath(String path, int mountId) {
        DataBaseHelper dbHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null && db.isOpen()) {
            Cursor cursor = db.query("compare_sync", cols, "path = ?"
                    + " AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal()
                    + " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(), new String[]{path}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    FileData fileData = new FileData();
                    fileData.setVersion(cursor.getString(COLUMN_VERSION));
                    fileData.setFullpath(cursor.getString(COLUMN_PATH));
                    fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                    fileData.setDir(cursor.getInt(COLUMN_DIR));
                    fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                    fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                    fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                    fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
                    fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                    fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                    fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                    fileData.setMountId(mountId);
                    cursor.close();
                    return fileData;
                }
                cursor.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the first live row with the given hash, or null when none matches; with no ORDER BY,
     * which of several rows with the same hash comes back is left to SQLite. Unlike getFileByPath
     * it also fills the file URI.
     */
    public static FileData getFileByHash(int mountId, String filehash) {
        DataBaseHelper dbHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        FileData fileData = null;
        if (db != null && db.isOpen()) {
            Cursor cursor = db.query("compare_sync", cols, "filehash = ?"
                    + " AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal()
                    + " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(), new String[]{filehash}, null, null, null);
            // fileData is created as soon as a row exists, before the cursor is moved.
            if (cursor != null && cursor.getCount() > 0) {
                fileData = new FileData();
                if (cursor.moveToFirst()) {
                    fileData.setVersion(cursor.getString(COLUMN_VERSION));
                    fileData.setFullpath(cursor.getString(COLUMN_PATH));
                    fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                    fileData.setDir(cursor.getInt(COLUMN_DIR));
                    fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                    fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                    fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                    fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
                    fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                    fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                    fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                    fileData.setFileUri(cursor.getString(COLUMN_FILE_URL));
                    fileData.setMountId(mountId);
                    cursor.close();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileData;
    }

    /**
     * Inserts or overwrites the row at the file's path with status UPLOADING so addUploadingFiles
     * will send it. Last-change and creator fields are both set to the current account and the
     * current time, so an overwrite also replaces the creator.
     */
    public static void addFile(FileData fileData) {
        DataBaseHelper dbhelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), fileData.getMountId());
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }
        String fullPath = fileData.getFullpath();
        fullPath = fullPath.replace("'", "''");
        // Escaped for this literal, while the values below use the plain path from getFullpath.
        String select = "path = '" + fullPath + "'";
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, select, null, db, null, null);

        if (cursor == null) {
            return;
        }
        AccountInfoData accountInfoData = HttpEngine.getInstance().getAccountInfoData();
        String lastmembername = accountInfoData.getMemberName();
        int lastmemberid = accountInfoData.getMemberId();
        long dateline = Util.getUnixDateline();

        ContentValues values = new ContentValues();
        values.put("path", fileData.getFullpath());
        values.put("parent", fileData.getUpFullpath());
        values.put("filename", fileData.getFilename());
        values.put("dir", fileData.getDir());
        values.put("filehash", fileData.getFilehash());
        values.put("filesize", fileData.getFilesize());
        values.put("uuidhash", fileData.getUuidHash());
        values.put("file_url", fileData.getFileUri());
        values.put("lasttime", dateline);
        values.put("lastid", lastmemberid);
        values.put("lastname", lastmembername);
        values.put("creatortime", dateline);
        values.put("creatorid", lastmemberid);
        values.put("creatorname", lastmembername);
        values.put("version", fileData.getVersion());
        // type records whether this is a sync upload; addUploadingFiles reads it to choose the
        // source file and whether the Wi-Fi setting applies.
        values.put("type", fileData.isSync() ? 1 : 0);
        values.put("file_url", fileData.getFileUri().toString());
        values.put("status", DatabaseColumns.SyncStatus.UPLOADING.ordinal());
        values.put("photo_dateline", fileData.getPhotoDateline());

        // A missing row is inserted; an existing file row is overwritten, while an existing folder
        // row is left unchanged.
        if (cursor.getCount() == 0) {
            UtilSQLite.getInstance().insert("compare_sync", Util.strArrayToString(cols, ","), values, db);
        } else {
            if (fileData.getDir() != 1)
                UtilSQLite.getInstance().update("compare_sync", values, select, null, db);
        }
        // Called even when nothing was written, such as for an existing folder.
        if (mListener != null) {
            mListener.onRefreshData();
        }
        cursor.close();
    }

    /**
     * Lists direct children of a folder by exact parent match, so path "" gives the root entries.
     * Folders come first (dir DESC), then entries in ascending path order; each element is a
     * FileData.
     */
    public static ArrayList getFilesFromPath(String path, int mountId) {
        DebugFlag.logInfo("sql", "getFilesFromPath:" + path);
        DataBaseHelper dbhelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ArrayList list = new ArrayList();
        if (db == null || !db.isOpen()) {
            DebugFlag.logInfo("sql", "endgetFile");
            return list;
        }
        // Quote doubling for the parent literal; the log line above shows the unescaped value.
        path = path.replace("'", "''");
        String orderBy = "dir DESC,path ASC";
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, "parent='" + path + "'"
                + " AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal()
                + " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal()
                , null, db, orderBy, null);

        // A null cursor gives an empty list, as an unavailable database does.
        if (cursor == null) {
            return list;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FileData fileData = new FileData();
            fileData.setVersion(cursor.getString(COLUMN_VERSION));
            fileData.setFullpath(cursor.getString(COLUMN_PATH));
            fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
            fileData.setDir(cursor.getInt(COLUMN_DIR));
            fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
            fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
            fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
            fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
            fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
            fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
            fileData.setCreateId(cursor.getInt(COLUMN_CREATORID));
            fileData.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
            fileData.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
            fileData.setFilename(cursor.getString(COLUMN_FILENAME));
            fileData.setMountId(mountId);
            list.add(fileData);
            cursor.moveToNext();
        }
        cursor.close();
        DebugFlag.logInfo("sql", "endgetFile");
        return list;
    }

    /**
     * Lists files, not folders, whose lasttime is strictly greater than dateline, newest first.
     * dateline is a long, so concatenating it into the SQL needs no escaping.
     */
    public static ArrayList getDataAfterDateline(int mountId, long dateline) {
        DataBaseHelper dbhelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ArrayList list = new ArrayList();
        if (db == null || !db.isOpen()) {
            return list;
        }
        String orderBy = "lasttime DESC";
        String sql = "SELECT " + Util.strArrayToString(cols, ",") + " FROM compare_sync" +
                " WHERE lasttime>" + dateline + " AND dir!=1 AND " +
                "status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() +
                " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal() +
                " ORDER BY " + orderBy + " ";
        Cursor cursor = UtilSQLite.getInstance().openRawQuery(sql, null, db);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FileData fileData = new FileData();
                fileData.setVersion(cursor.getString(COLUMN_VERSION));
                fileData.setFullpath(cursor.getString(COLUMN_PATH));
                fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                fileData.setDir(cursor.getInt(COLUMN_DIR));
                fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
                fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                fileData.setCreateId(cursor.getInt(COLUMN_CREATORID));
                fileData.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
                fileData.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
                fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                // Unlike the other listings, this one also fills the photo date.
                fileData.setPhotoDateline(cursor.getLong(COLUMN_PHOTO_DATELINE));
                fileData.setMountId(mountId);
                list.add(fileData);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Pages through all live files, newest lasttime first. With limit 20 and offset 40 it returns
     * rows 41 to 60, the third page of 20.
     */
    public static ArrayList getFileWithoutDir(int mountId, int limit, int offset) {
        DataBaseHelper dbhelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ArrayList list = new ArrayList();
        if (db == null || !db.isOpen()) {
            return list;
        }
        String orderBy = "lasttime DESC";
        String sql = "SELECT " + Util.strArrayToString(cols, ",") + " FROM compare_sync" +
                " WHERE " + "dir!=1 AND " +
                "status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() +
                " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal() +
                " ORDER BY " + orderBy +
                " LIMIT " + limit + " offset " + offset;
        Cursor cursor = UtilSQLite.getInstance().openRawQuery(sql, null, db);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FileData fileData = new FileData();
                fileData.setVersion(cursor.getString(COLUMN_VERSION));
                fileData.setFullpath(cursor.getString(COLUMN_PATH));
                fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                fileData.setDir(cursor.getInt(COLUMN_DIR));
                fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
                fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                fileData.setCreateId(cursor.getInt(COLUMN_CREATORID));
                fileData.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
                fileData.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
                fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                fileData.setMountId(mountId);
                list.add(fileData);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * where is handed to CompareMananger.getAllMounts to choose the mounts; each chosen mount is
     * searched from its root and the results are appended mount by mount.
     */
    public static ArrayList searchFromAllMount(String keyword, String where) {
        ArrayList<CompareMount> mounts = CompareMananger.getAllMounts(where, null);
        ArrayList allResultList = new ArrayList();
        for (CompareMount mount : mounts) {
            ArrayList<FileData> searchResult = searchByMount(mount.getMountId(), keyword, "");
            allResultList.addAll(searchResult);
        }
        return allResultList;
    }

    /**
     * Bound arguments need no quote doubling. Passing path "" searches every folder.
     */
    public static ArrayList searchByMount(int mountId, String keyword, String path) {
        ArrayList searchResult = new ArrayList();
        DataBaseHelper dbHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null && db.isOpen()) {
            // The keyword matches anywhere in the filename, and "parent LIKE path%" covers the
            // folder and every folder beneath it: path "a/" matches parents "a/" and "a/b/".
            // Folders are listed first.
            Cursor searchCursor = db.query("compare_sync", cols, "filename LIKE ?"
                            + " AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal()
                            + " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal()
                            + " AND parent LIKE ?",
                    new String[]{"%" + keyword + "%", path + "%"},
                    null, null, "dir DESC", null);
            // A null cursor or no matches gives an empty list.
            if (searchCursor != null) {
                if (searchCursor.getCount() > 0) {
                    searchCursor.moveToFirst();
                    while (!searchCursor.isAfterLast()) {
                        FileData fileData = new FileData();
                        fileData.setVersion(searchCursor.getString(COLUMN_VERSION));
                        fileData.setFullpath(searchCursor.getString(COLUMN_PATH));
                        fileData.setUpFullpath(searchCursor.getString(COLUMN_PARENT));
                        fileData.setDir(searchCursor.getInt(COLUMN_DIR));
                        fileData.setFilehash(searchCursor.getString(COLUMN_FILEHASH));
                        fileData.setFilesize(searchCursor.getLong(COLUMN_FILESIZE));
                        fileData.setUuidHash(searchCursor.getString(COLUMN_UUIDHASH));
                        fileData.setDateline(searchCursor.getLong(COLUMN_LASTTIME));
                        fileData.setLastMemberId(searchCursor.getInt(COLUMN_LASTMEMBERID));
                        fileData.setLastMemberName(searchCursor.getString(COLUMN_LASTMEMBENAME));
                        fileData.setFilename(searchCursor.getString(COLUMN_FILENAME));
                        fileData.setMountId(mountId);
                        searchResult.add(fileData);
                        searchCursor.moveToNext();
                    }
                }
                searchCursor.close();
            }
        }
        return searchResult;
    }

    /**
     * Gathers photo rows, those with nonzero photo_dateline and filesize, whose parent is one of
     * the root entries of the sync mount or the sync path, then sorts them with
     * FileDataComparator. Only one level below each root entry is searched.
     */
    public static ArrayList getPhotoSyncData() {
        ArrayList list = new ArrayList();
        // Loads the mount id lazily; if Config also gives 0, there is no sync mount and the list
        // stays empty.
        if (mMountId == 0) {
            mMountId = Config.getSyncMountId(CustomApplication.getInstance());
        }
        if (mMountId == 0) {
            return list;
        }
        DataBaseHelper dbHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mMountId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The trailing slash lets syncPath serve as a parent value and be compared with root entry
        // paths.
        String syncPath = Config.getSyncPath() + "/";
        DebugFlag.logBugTracer("getPhotoSyncData:" + syncPath);

        ArrayList<FileData> datas = getFilesFromPath("", mMountId);
        ArrayList<String> pathList = new ArrayList<String>();
        boolean hasSyncPath = false;
        for (FileData fileData : datas) {
            String path = fileData.getFullpath();
            if (path.equals(syncPath)) {
                hasSyncPath = true;
            }
            pathList.add(path);
        }
        // Makes sure the sync folder is searched even when it has no row of its own among the root
        // entries.
        if (!hasSyncPath) {
            pathList.add(syncPath);
        }
        for (String path : pathList) {
            if (db == null || !db.isOpen()) {
                continue;
            }
            // Quote doubling for the parent literal below.
            path = path.replace("'", "''");

            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols,
                    "parent='" + path + "'"
                            + " AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal()
                            + " AND photo_dateline!=0"
                            + " AND filesize!=0"
                            + " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(),
                    null, db, "photo_dateline DESC", null);

            // A null cursor returns the rows gathered so far, without the sort.
            if (cursor == null) {
                return list;
            }
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                FileData fileData = new FileData();
                fileData.setVersion(cursor.getString(COLUMN_VERSION));
                fileData.setFullpath(cursor.getString(COLUMN_PATH));
                fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                fileData.setDir(cursor.getInt(COLUMN_DIR));
                fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                fileData.setCreateId(cursor.getInt(COLUMN_CREATORID));
                fileData.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
                fileData.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
                fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                // lasttime is read into a local and set as the dateline a few lines down.
                long dateline = cursor.getLong(COLUMN_LASTTIME);
                fileData.setFileUri(cursor.getString(COLUMN_FILE_URL));
                fileData.setPhotoDateline(cursor.getLong(COLUMN_PHOTO_DATELINE));
                fileData.setDateline(dateline);
                fileData.setMountId(mMountId);
                list.add(fileData);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The order comes from FileDataComparator.
        Collections.sort(list, new FileDataComparator());

        return list;
    }

    /**
     * Records a local file for upload. Sync uploads are skipped when a live row already exists at
     * the target path; other uploads always go ahead. A sync upload gets a row pointing at the
     * source file, while a non-sync upload is first copied by hash, then recorded, then announced
     * as a chat message to uid.
     */
    public static void preUploadFile(Context context, Uri uri, int mountId, int uid, String upFullPath, boolean isSync, long uploadTime) {
        DebugFlag.logInfo("upload", "uri:" + uri.toString() + " upFullPath：" + upFullPath);
        String fileName = UtilFile.getFileName(context, uri);
        // Plain concatenation, so upFullPath must end with a slash: "photos/" + "a.jpg" gives
        // "photos/a.jpg".
        String fullPath = upFullPath + fileName;
        if (!isSync || !FileDataManager.fileExist(fullPath, mountId)) {
            FileInfo fileInfo = null;

            // When compression is on, an image is re-encoded into the cache directory and uri is
            // switched to that copy, so hash, size and the stored URI below all describe the
            // compressed file.
            if (UtilFile.isImageFile(fileName) && Config.getCompressUploadStatus(context)) {
                String filePath = URLUtil.isFileUrl(uri.toString()) ? uri.getPath() : Util.getRealPathFromURI(uri);
                File file = new File(filePath);
                Bitmap bitmap = Util.decodeSampledBitmapFromFile(file);
                String cacheFilePath = UtilOffline.getCacheTempPath() + fileName;
                Util.bitmapToFile(bitmap, cacheFilePath);
                uri = Uri.parse("file://" + cacheFilePath);
                fileInfo = UtilFile.getFileInfo(context, uri);
            } else {
                fileInfo = UtilFile.getFileInfo(context, uri);
            }

            String filehash = fileInfo.filehash;

            FileData uploadData = new FileData();
            uploadData.setMountId(mountId);
            uploadData.setUpFullpath(upFullPath);
            uploadData.setFilename(fileInfo.filename);
            uploadData.setFullpath(fullPath);
            uploadData.setFilehash(filehash);
            uploadData.setFilesize(fileInfo.filesize);
            uploadData.setSync(isSync);
            uploadData.setFileUri(uri.getPath());
            // uploadTime is in milliseconds and photo_dateline in seconds: 5000 becomes 5.
            uploadData.setPhotoDateline(uploadTime / 1000);
            if (isSync) {
                FileDataManager.addFile(uploadData);
            } else {
                // If the copy fails, no row is recorded and no message is built.
                if (Util.copyFile(context, uri, filehash)) {
                    FileDataManager.addFile(uploadData);

                    // The message metadata is built from the same FileData just recorded,
                    // including whatever version and uuid hash it holds.
                    ChatMetaData data = new ChatMetaData();
                    data.setFilehash(uploadData.getFilehash());
                    data.setVersion(uploadData.getVersion());
                    data.setFullpath(uploadData.getFullpath());
                    data.setMount_id(uploadData.getMountId());
                    data.setHash(uploadData.getUuidHash());
                    data.setFilesize(uploadData.getFilesize());

                    String sender = HttpEngine.getInstance().getAccountInfoData().getMemberName();
                    ChatMessageData msgData = new ChatMessageData();

                    // The message has status 1, type "file", an empty content string, uid as the
                    // receiver and the current member name as the sender.
                    msgData.setMeteData(data.toJsonString());
                    msgData.setStatus(1);
                    msgData.setTime(Util.getUnixDateline());
                    msgData.setType("file");
                    msgData.setReceiver(uid + "");
                    msgData.setSender(sender);
                    msgData.setContent("");
                    if (mChatSendListener != null) mChatSendListener.onSendMessage(msgData);
                }
            }
        }
    }

    /**
     * path goes into the SQL literal as given, so callers pass it with quotes already doubled, as
     * addUploadingFiles does.
     */
    public static void flagSyned(SQLiteDatabase db, String path) {
        ContentValues values = new ContentValues();
        values.put("status", DatabaseColumns.SyncStatus.SYNCED.ordinal());
        UtilSQLite.getInstance().update("compare_sync", values, "path='" + path + "'", null, db);
    }

    /**
     * Stamps actlast with the current time; addUploadingFiles orders pending rows by actlast
     * ascending, so rows tried recently move behind those waiting longer. path must already have
     * its quotes doubled.
     */
    public static void flagActionTime(SQLiteDatabase db, String path) {
        ContentValues values = new ContentValues();
        values.put("actlast", Util.getUnixDateline());
        UtilSQLite.getInstance().update("compare_sync", values, "path='" + path + "'", null, db);
    }


    /**
     * For each mount with a nonzero orgid and membertype below BOOKER, reads UPLOADING rows and
     * sends each to the server. Folders are created with addFile and marked SYNCED on a 200 reply;
     * files go through uploadFile, and here only their actlast changes.
     */
    public static void addUploadingFiles() {
        DebugFlag.logInfo("upload", "addUploadingFiles");
        ArrayList<CompareMount> mounts = CompareMananger.getAllMounts(
                "orgid!=0" +
                        " AND membertype<" + CompareMount.MemberType.BOOKER.ordinal(),
                null);
        for (CompareMount mount : mounts) {
            final int mountId = mount.getMountId();
            DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
            final SQLiteDatabase db = helper.getWritableDatabase();
            Cursor fileDatas = UtilSQLite.getInstance().openQuery("compare_sync", cols,
                    "status=" + DatabaseColumns.SyncStatus.UPLOADING.ordinal(), "10", db, "actlast ASC", null);

            // The check happens after the query is opened; an unavailable database skips this
            // mount.
            if (db == null || !db.isOpen()) {
                continue;
            }
            if (fileDatas != null && fileDatas.getCount() > 0) {
                DebugFlag.logInfo("upload", "has items to upload");

                fileDatas.moveToFirst();
                while (!fileDatas.isAfterLast()) {
                    // The escaped path goes to the SQL text; the server gets the stored path.
                    String fullpath = fileDatas.getString(COLUMN_PATH).replace("'", "''");
                    String serverPath = fileDatas.getString(COLUMN_PATH);
                    String filehash = fileDatas.getString(COLUMN_FILEHASH);
                    long date_line = fileDatas.getLong(COLUMN_PHOTO_DATELINE);
                    long filesize = fileDatas.getLong(COLUMN_FILESIZE);
                    int syncInt = fileDatas.getInt(COLUMN_TYPE);
                    int isDir = fileDatas.getInt(COLUMN_DIR);
                    // Folder creation sends an empty hash and zero sizes; a reply other than 200
                    // only updates actlast, and a null reply leaves the row unchanged.
                    if (isDir == 1) {
                        DebugFlag.logInfo("upload", "folder add");
                        FileOperationData fileOperationData = HttpEngine.getInstance().addFile(mountId, serverPath, "", 0L, CustomApplication.getInstance(), 0L);
                        if (fileOperationData != null) {
                            if (fileOperationData.getCode() == 200) {
                                flagSyned(db, fullpath);
                            } else {
                                flagActionTime(db, fullpath);
                            }
                        }
                    } else {
                        String fileUrl = fileDatas.getString(COLUMN_FILE_URL);
                        DebugFlag.logInfo("upload", "uploadFile ,syn:" + syncInt + ",filehash:" + filehash + ",fileurl:" + fileUrl);
                        CustomApplication app = CustomApplication.getInstance();
                        // Sync rows upload from their stored file_url with their photo date, but
                        // only on Wi-Fi or when the SyncWifi check is off; otherwise the row is
                        // left for a later call.
                        if (syncInt == 1) {
                            if (Util.isNetworkWifi(app) || !Config.getSyncMountCheck(app, "SyncWifi")) {
                                Uri uri = Uri.parse("file://" + fileUrl);
                                HttpEngine.getInstance().uploadFile(mountId, serverPath, uri, filesize, syncInt, filehash, date_line);
                                flagActionTime(db, fullpath);
                            }
                        } else {
                            // Non-sync rows upload from the local copy found by hash, the same key
                            // preUploadFile copied under, and send a photo date of 0.
                            String path = Config.getLocalFilePath(filehash);
                            Uri uri = Uri.parse("file://" + path);
                            HttpEngine.getInstance().uploadFile(mountId, serverPath, uri, filesize, syncInt, filehash, 0L);
                            flagActionTime(db, fullpath);
                        }
                    }
                    fileDatas.moveToNext();
                }
            }
            if (fileDatas != null) {
                fileDatas.close();
            }
        }
        DebugFlag.logInfo("upload", "end addUploadingFiles");
    }

    /**
     * Overwrites an existing row at the value's path and sets it back to UPLOADING, with
     * last-change and creator set to the current account and now; it does nothing when no row
     * exists. Unlike addFile it leaves file_url and photo_dateline alone and does not call the
     * refresh listener.
     */
    public static void revertData(FileData value) {
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), value.getMountId());
        SQLiteDatabase db = helper.getWritableDatabase();
        if (null == db || !db.isOpen()) {
            return;
        }
        String fullPath = value.getFullpath();
        fullPath = fullPath.replace("'", "''");
        String select = "path = '" + fullPath + "'";
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, select, null, db, null, null);
        if (cursor == null) {
            return;
        }

        AccountInfoData accountInfoData = HttpEngine.getInstance().getAccountInfoData();
        String lastmembername = accountInfoData.getMemberName();
        int lastmemberid = accountInfoData.getMemberId();
        long dateline = Util.getUnixDateline();

        ContentValues values = new ContentValues();
        values.put("path", value.getFullpath());
        values.put("parent", value.getUpFullpath());
        values.put("filename", value.getFilename());
        values.put("dir", value.getDir());
        values.put("filehash", value.getFilehash());
        values.put("filesize", value.getFilesize());
        values.put("uuidhash", value.getUuidHash());
        values.put("lasttime", dateline);
        values.put("lastid", lastmemberid);
        values.put("lastname", lastmembername);
        values.put("creatortime", dateline);
        values.put("creatorid", lastmemberid);
        values.put("creatorname", lastmembername);
        values.put("version", value.getVersion());
        values.put("type", value.isSync() ? 1 : 0);
        values.put("status", DatabaseColumns.SyncStatus.UPLOADING.ordinal());

        // Only updates; a missing row is not created here.
        if (cursor.getCount() != 0) {
            UtilSQLite.getInstance().update("compare_sync", values, select, null, db);
        }

        cursor.close();
    }

    public static void setViewRefreshListener(ViewRefreshListener lis) {
        mListener = lis;
    }

    public static void setChatSendListener(ChatSendListener lis) {
        mChatSendListener = lis;
    }

    public static void removeChatSendListener() {
        mChatSendListener = null;
    }

    /**
     * Clears only the view listener; the chat listener is cleared by removeChatSendListener.
     */
    public static void deleteListener() {
        mListener = null;
    }

    /**
     * Called by preUploadFile on its own thread, right after the uploaded file is copied and
     * recorded.
     */
    public interface ChatSendListener {
        void onSendMessage(ChatMessageData chatMessageData);
    }
}
