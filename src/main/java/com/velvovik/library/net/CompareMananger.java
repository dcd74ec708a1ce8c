/*
 * Keeps a local SQLite copy of server file listings in step with the server, using the compare
 * database that DataBaseHelper returns for a mount id, and manages the shared compare_mounts table
 * of mounts. Instances come from getInstance, which caches one per mount id, and the constructor
 * seeds compare_version with an empty-path row when that table is empty. startToCompare walks the
 * compare_version rows. For each row, getCompareData asks HttpEngine.compareSync for changes since
 * the stored version and dateline, applies them to compare_sync in one transaction, and writes the
 * returned version back, asking again while pages come back full. Static methods read
 * compare_mounts rows into CompareMount objects, upsert them field by field, and reconcile the
 * table against a list from the server.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AlbumMemberInfoData;
import com.velvovik.library.data.CompareListData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.CompareVersion;
import com.velvovik.library.data.FileData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 同步管理器
 */
public class CompareMananger {

    /**
     * Page-size threshold for getCompareData. A response whose list holds at least this many
     * entries is taken as full, and the next page is requested with the version and dateline the
     * server just returned. For example, 1000 entries fetch again and 999 stop.
     */
    public static final int COMPARE_LIST_SIZE = 1000;

    //同步文件表
    public static final String[] syncCols = {"path", "parent", "dir", "filehash",
            "filesize", "uuidhash", "lasttime", "lastid",
            "lastname", "creatortime", "creatorid", "creatorname",
            "lock",
            "locktime",
            "lockid",
            "lockname",
            "status", "version", "diskversion", "actlast",
            "file_url", "photo_dateline"
    };

    //版本信息
    public static final String[] versionCols = {"path", "version", "dateline", "changekey", "local", "org",
            "synctype"};

    //企业文件信息
    public static final String[] mountsCols = {"mountid ", "name",
            "use", "total",
            "orgid",
            "orgname ",
            "orguse", "orgtotal",
            "orglogurl", "orgfind", "orgdescription",
            "membertype", "orgbackground", "property", "orgtype", "adddateline",

    };


    /**
     * Positions inside mountsCols, used to read the cursors built in getAllMounts and
     * getCompareMountData. The two must stay in the same order, so inserting a name into
     * mountsCols means renumbering every index after it.
     */
    public static int MOUNTS_COLUMN_MOUNTID = 0;
    public static int MOUNTS_COLUMN_NAME = 1;
    public static int MOUNTS_COLUMN_USE = 2;
    public static int MOUNTS_COLUMN_TOTAL = 3;

    public static int MOUNTS_COLUMN_ORGID = 4;
    public static int MOUNTS_COLUMN_ORGNAME = 5;
    public static int MOUNTS_COLUMN_ORGUSE = 6;
    public static int MOUNTS_COLUMN_ORGTOTAL = 7;
    public static int MOUNTS_COLUMN_ORG_LOG_URL = 8;
    public static int MOUNTS_COLUMN_ORG_FIND = 9;
    public static int MOUNTS_COLUMN_ORG_DESCRIPTION = 10;

    public static int MOUNTS_COLUMN_MEMBERTYPE = 11;
    public static int MOUNTS_COLUMN_ORG_BACKGROUND = 12;
    public static int MOUNTS_COLUMN_PROPERTY = 13;
    public static int MOUNTS_COLUMN_ORG_TYPE = 14;
    public static int MOUNTS_COLUMN_ADD_DATELINE = 15;


    //文件目录字段索引
    public static int SYNC_COLUMN_PATH = 0;
    public static int SYNC_COLUMN_PARENT = 1;
    public static int SYNC_COLUMN_DIR = 2;
    public static int SYNC_COLUMN_FILEHASH = 3;
    public static int SYNC_COLUMN_FILESIZE = 4;
    public static int SYNC_COLUMN_UUIDHASH = 5;
    public static int SYNC_COLUMN_LASTTIME = 6;
    public static int SYNC_COLUMN_LASTID = 7;
    public static int SYNC_COLUMN_LASTNAME = 8;
    public static int SYNC_COLUMN_CREATORTIME = 9;
    public static int SYNC_COLUMN_CREATORID = 10;
    public static int SYNC_COLUMN_CREATORNAME = 11;
    public static int SYNC_COLUMN_LOCK = 12;
    public static int SYNC_COLUMN_LOCK_ID = 13;
    public static int SYNC_COLUMN_LOCK_NAME = 14;
    public static int SYNC_COLUMN_STATUS = 15;
    public static int SYNC_COLUMN_VERSION = 16;
    public static int SYNC_COLUMN_ACTLAST = 17;

    /**
     * Positions used by getAllVersionItem, which queries compare_version with a null projection.
     * They therefore assume that path, version and dateline are the table's first three columns in
     * that order.
     */
    public static int VERSION_COLUMN_PATH = 0;
    public static int VERSION_COLUMN_VERSION = 1;
    public static int VERSION_COLUMN_DATELINE = 2;
    public static int VERSION_COLUMN_CHANGEKEY = 3;


    /**
     * Chooses which compare database every instance method opens, and is the mount id sent to
     * compareSync. It is set once by the constructor.
     */
    private int mMountId = 0;
    /**
     * Process-wide cache for getSelfMountId. Zero means no row has been found yet, so lookups
     * repeat until one is. rlease does not reset it.
     */
    private static int selfMoundId = 0;

    /**
     * Removes every trace of one path from the given database: its compare_sync row and its
     * compare_version row. Single quotes are doubled so a path containing a quote stays inside the
     * SQL string literal. The caller owns the database and any transaction around it.
     */
    public static void deleteBookFileData(FileData data, SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.delete("compare_sync", "path="
                + "'" + data.getFullpath().replace("'", "''") + "'", null);
        sqLiteDatabase.delete("compare_version", "path="
                + "'" + data.getFullpath().replace("'", "''") + "'", null);
    }


    /**
     * Deletes every compare_mounts row with this orgId, then asks ChatDataMananger to drop the
     * chat table for the same id. If the mounts database cannot be opened, neither step runs.
     */
    public static void deleteMountData(int orgId) {
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMountsDB(
                CustomApplication.getInstance()).getReadableDatabase();
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            return;
        }
        UtilSQLite.getInstance().delete("compare_mounts", "orgid=" + orgId,
                null, sqLiteDatabase);
        ChatDataMananger.getInstance().deleteChatTable(orgId);
    }

    /**
     * Returns CompareMount objects for the compare_mounts rows matching the selection, ordered by
     * membertype ascending, so the lowest member type comes first. An unopened database or a null
     * cursor yields an empty list, never null.
     */
    public static ArrayList getAllMounts(String selecttion, String selectionArgs) {
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMountsDB(
                CustomApplication.getInstance()).getReadableDatabase();
        ArrayList mountsDatas = new ArrayList();
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            return mountsDatas;
        }
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts", mountsCols,
                selecttion, selectionArgs, sqLiteDatabase, "membertype ASC", null);

        if (cursor == null) {
            return mountsDatas;
        }
        // On an empty cursor moveToFirst leaves it after the last row, so the loop below does not
        // run and the empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int mountId = cursor.getInt(MOUNTS_COLUMN_MOUNTID);
            String creatName = cursor.getString(MOUNTS_COLUMN_NAME);
            String orgName = cursor.getString(MOUNTS_COLUMN_ORGNAME);
            int orgId = cursor.getInt(MOUNTS_COLUMN_ORGID);
            long total = cursor.getLong(MOUNTS_COLUMN_TOTAL);
            long use = cursor.getLong(MOUNTS_COLUMN_USE);
            long orgUse = cursor.getLong(MOUNTS_COLUMN_ORGUSE);
            long orgTotal = cursor.getLong(MOUNTS_COLUMN_ORGTOTAL);
            String orgLogUrl = cursor.getString(MOUNTS_COLUMN_ORG_LOG_URL);
            // orgfind is stored as an integer flag, and only the value 1 reads as true.
            boolean orgFind = cursor.getInt(MOUNTS_COLUMN_ORG_FIND) == 1;
            String orgDesc = cursor.getString(MOUNTS_COLUMN_ORG_DESCRIPTION);
            int type = cursor.getInt(MOUNTS_COLUMN_MEMBERTYPE);
            String property = cursor.getString(MOUNTS_COLUMN_PROPERTY);
            int orgType = cursor.getInt(MOUNTS_COLUMN_ORG_TYPE);
            String orgBackgroud = cursor.getString(MOUNTS_COLUMN_ORG_BACKGROUND);
            long adddateline=cursor.getLong(MOUNTS_COLUMN_ADD_DATELINE);
            mountsDatas.add(new CompareMount(mountId,
                    creatName, orgId, orgName, use,
                    total, orgUse, orgTotal, orgLogUrl, orgDesc, orgFind, type,
                    orgBackgroud, property,orgType,adddateline));


            cursor.moveToNext();
        }

        cursor.close();
        return mountsDatas;

    }



    /**
     * Fetches one batch of changes for a path and applies it to compare_sync. Each entry's cmd
     * picks the action: 0 deletes the path, -1 skips it, and any other value inserts or updates
     * it. Rows whose local status is UPLOADING are never deleted or overwritten here, so pending
     * local uploads survive. After a 200 response the path's version row is moved forward, and a
     * full page leads to a recursive call for the next one.
     */
    private void getCompareData(String path, int version, long dateline, boolean first) {
        DebugFlag.logInfo("sql", "getCompareData :mountId=>" + mMountId + "fullPath=>" + path + " version=>" + version + " dateline=>" + dateline);

        CompareListData response = HttpEngine.getInstance().compareSync(path,
                mMountId, version, dateline, first ? 1 : 0, 0);

        // A null response, or one with no list, returns without touching the version row, so the
        // next pass asks again from the same version and dateline.
        if (response != null) {
            ArrayList compareList = response.getList();
            if (compareList == null) {
                return;
            }

            if (response.getCode() == 200) {
                DebugFlag.logInfo("sql", "check insert update delete size" + compareList.size());

                SQLiteDatabase dataBase = DataBaseHelper
                        .getCompareDB(CustomApplication.getInstance(), mMountId).getWritableDatabase();
                if (dataBase != null && dataBase.isOpen()) {
                    dataBase.beginTransaction();
                    for (FileData data : (ArrayList<FileData>) compareList) {

                        // Looks up the existing row's status. This one cursor both supplies
                        // syncStatus and decides below whether the entry is an insert or an
                        // update.
                        Cursor c = dataBase.query("compare_sync",
                                new String[]{"status"},
                                "path="
                                        + "'" + data.getFullpath()
                                        .replace("'", "''") + "'", null, null,
                                null, null);

                        // A path with no local row is treated as REMOTE. A delete for it therefore
                        // goes ahead, though it has nothing to remove.
                        int syncStatus = DatabaseColumns.SyncStatus.REMOTE.ordinal();
                        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                            syncStatus = c.getInt(0);
                        }
                        if (data.getCmd() == 0) {
                            // A delete for a row waiting to upload is skipped. The cursor is
                            // closed first because continue bypasses the close at the end of the
                            // loop body.
                            if (syncStatus == DatabaseColumns.SyncStatus.UPLOADING
                                    .ordinal()) {
                                //如果状态处于等待上传状态 不做删除处理
                                if (c != null) {
                                    c.close();
                                }
                                continue;

                            }
                            dataBase.delete("compare_sync", "path="
                                    + "'" + data.getFullpath().replace("'", "''") + "'", null);
                            dataBase.delete("compare_version", "path="
                                    + "'" + data.getFullpath().replace("'", "''") + "'", null);

                        } else {

                            // Entries with cmd -1 leave the local tables unchanged; again the
                            // cursor must be closed before continue.
                            if (data.getCmd() == -1) {
                                if (c != null) {
                                    c.close();
                                }
                                continue;
                            }

                            // No existing row, so a new one is inserted with status REMOTE, lock
                            // fields and disk version cleared, and photo_dateline taken from the
                            // creation time.
                            if (c == null || c.getCount() == 0) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("path", data.getFullpath());
                                contentValues.put("parent", data.getUpFullpath());
                                contentValues.put("filename", data.getFilename());
                                contentValues.put("dir", data.getDir());
                                contentValues.put("filehash", data.getFilehash());
                                contentValues.put("filesize", data.getFilesize());
                                contentValues.put("uuidhash", data.getUuidHash());
                                contentValues.put("lasttime", data.getDateline());
                                contentValues.put("lastid", data.getLastMemberId());
                                contentValues.put("lastname", data.getLastMemberName());
                                contentValues.put("creatortime", data.getCreateTime());
                                contentValues.put("creatorid", data.getCreateId());
                                contentValues.put("creatorname", data.getCreateMemberName());
                                contentValues.put("locktime", 0);
                                contentValues.put("lockid", 0);
                                contentValues.put("lockname", "");
                                contentValues.put("status", DatabaseColumns.SyncStatus.REMOTE.ordinal());
                                contentValues.put("version", data.getVersion());
                                contentValues.put("diskversion", 0);
                                contentValues.put("actlast", 0);
                                contentValues.put("photo_dateline", data.getCreateTime());

                                String colStr = Util.strArrayToString(syncCols, ",");
                                dataBase.insert("compare_sync", colStr, contentValues);

                                //保存版本记录
                                if (data.getCmd() >= 1000) {
                                    // When cmd is 1000 or more, a compare_version row starting at
                                    // the server dateline is created for this path. startToCompare
                                    // later picks up such new rows and compares them as well.
                                    contentValues = new ContentValues();
                                    contentValues.put("path", data.getFullpath());
                                    contentValues.put("dateline", response.getDateline());
                                    contentValues.put("version", data.getVersion());
                                    contentValues.put("synctype", 0);
                                    contentValues.put("changekey", "");
                                    colStr = Util.strArrayToString(versionCols, ",");
                                    dataBase.insert("compare_version", colStr, contentValues);
                                }


                            } else {
                                //如果状态处于等待上传状态 不做更新处理
                                if (syncStatus == DatabaseColumns.SyncStatus.UPLOADING
                                        .ordinal()) {

                                } else {

                                    // The update rewrites only the listed columns. Status, lock
                                    // time and id, creator fields, disk version and actlast keep
                                    // their local values. The UPLOADING branch above leaves the
                                    // row entirely untouched.
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("path", data.getFullpath());
                                    contentValues.put("parent", data.getUpFullpath());
                                    contentValues.put("filename", data.getFilename());
                                    contentValues.put("dir", data.getDir());
                                    contentValues.put("filehash", data.getFilehash());
                                    contentValues.put("filesize", data.getFilesize());
                                    contentValues.put("uuidhash", data.getUuidHash());
                                    contentValues.put("lasttime", data.getDateline());
                                    contentValues.put("lastid", data.getLastMemberId());
                                    contentValues.put("lastname", data.getLastMemberName());
                                    contentValues.put("lockname", "");
                                    contentValues.put("version", data.getVersion());

                                    dataBase.update("compare_sync",
                                            contentValues,
                                            "path="
                                                    + "'" + data.getFullpath().replace("'", "''") + "'",
                                            null);

                                }
                            }

                        }

                        // Every path through the loop body that does not continue reaches this
                        // close, so each query's cursor is released once per entry.
                        if (c != null) {
                            c.close();
                        }

                    }
                    // The whole page is committed at once, so either all of its entries land or,
                    // if the transaction is not marked successful, none do.
                    dataBase.setTransactionSuccessful();
                    dataBase.endTransaction();
                }

                // Runs whether or not the database opened. It stores the version and dateline the
                // server returned against the request path, which becomes the starting point of
                // the next compare.
                updateVersion(response.getRequestPath(), response.getVersion(), response.getDateline());
                // Paging rule: with COMPARE_LIST_SIZE at 1000, a 1000-entry page recurses using
                // the newly returned version and dateline, while a 999-entry page ends here. Each
                // full page adds one level of recursion.
                if (compareList.size() >= COMPARE_LIST_SIZE) {
                    getCompareData(response.getRequestPath(), response.getVersion(), response.getDateline(), first);
                }
            } else {
                // A non-200 code is only logged. The version row keeps its old values, so the same
                // range is requested next time.
                DebugFlag.logInfo("compare", response.getErrorMsg());
            }
        }
    }

    /**
     * Returns a CompareMount filled from the row for mountId. If there is no database or no row, a
     * fresh CompareMount is returned with its default values, so callers cannot tell "missing"
     * from "empty" except by those defaults. Usage and total figures are not copied here.
     */
    public static CompareMount getCompareMountData(int mountId) {

        CompareMount data = new CompareMount();

        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMountsDB(
                CustomApplication.getInstance()).getReadableDatabase();
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            return data;
        }
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts",
                mountsCols, "mountid =" + mountId, null, sqLiteDatabase, null, null);

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return data;
        }

        if (cursor.moveToFirst()) {
            data.setMountId(mountId);
            data.setCreaterName(cursor.getString(MOUNTS_COLUMN_NAME));
            data.setOrgName(cursor.getString(MOUNTS_COLUMN_ORGNAME));
            data.setOrgDesc(cursor.getString(MOUNTS_COLUMN_ORG_DESCRIPTION));
            data.setOrgLogUrl(cursor.getString(MOUNTS_COLUMN_ORG_LOG_URL));
            data.setOrgFind(cursor.getInt(MOUNTS_COLUMN_ORG_FIND) == 1);
            data.setOrgBackgroud(cursor.getString(MOUNTS_COLUMN_ORG_BACKGROUND));
            data.setType(cursor.getInt(MOUNTS_COLUMN_MEMBERTYPE));
            data.setCreaterName(cursor.getString(MOUNTS_COLUMN_NAME));
            data.setOrgType(cursor.getInt(MOUNTS_COLUMN_ORG_TYPE));
        }
        cursor.close();

        return data;
    }


    /**
     * One CompareMananger per mount id, created lazily by getInstance and dropped all together by
     * rlease.
     */
    private static SparseArray maps;

    /**
     * Synchronized so that two threads asking for the same mount id at once get the same instance
     * rather than two. Creating an instance also runs initVersion on that mount's database.
     */
    public static synchronized CompareMananger getInstance(int mountId) {


        if (maps == null) {
            maps = new SparseArray();
        }

        if (maps.get(mountId) == null) {
            maps.put(mountId, new CompareMananger(mountId));
        }

        return (CompareMananger) maps.get(mountId);
    }

    /**
     * Counts the mounts whose membertype equals the SUPER_MANAGER ordinal, by running getAllMounts
     * with that selection.
     */
    public static int getMountCountCreated() {
        return getAllMounts("membertype="
                + CompareMount.MemberType.SUPER_MANAGER.ordinal(), null).size();
    }

    /**
     * Finds the mount whose orgid is 0 and caches its mount id in selfMoundId. While no such row
     * exists the result is 0, and the query runs again on each call.
     */
    public static int getSelfMountId() {
        if (selfMoundId == 0) {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMountsDB(
                    CustomApplication.getInstance()).getReadableDatabase();
            if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
                return selfMoundId;
            }
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts",
                    new String[]{"mountid "}, "orgid=0", null, sqLiteDatabase, null, null);

            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return selfMoundId;
            }

            if (cursor.moveToFirst()) {
                selfMoundId = cursor.getInt(0);
            }


            cursor.close();
        }
        return selfMoundId;
    }

    /**
     * Upserts one mount into the shared mounts database. See the private overload for which fields
     * are written.
     */
    public static void initMountData(CompareMount data) {
        DebugFlag.logInfo("sql", "insert orgid:" + data.getOrgId());
        initMountData(data, DataBaseHelper.getMountsDB(
                CustomApplication.getInstance()).getWritableDatabase());
    }

    /**
     * 更新成员业务库数据
     *
     * @param data
     * @param sqLiteDatabase
     */
    private static void initMountData(CompareMount data,
                                      SQLiteDatabase sqLiteDatabase) {
        DebugFlag.logInfo("sql", "insert mountId:" + data.getMountId());

        // This cursor is used only to test whether the mount already exists, which chooses between
        // update and insert below.
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts",
                null, "mountid =" + data.getMountId(), null, sqLiteDatabase, null, null);

        ContentValues contentValues = new ContentValues();
        // Fields are added only when they carry a value: mount id and org id above 0, non-empty
        // strings, type and org type other than -1, and a background that is neither empty nor
        // "-1". On update, the fields left out keep their stored values. Usage, totals, orgfind
        // and the logo URL are always written.
        if (data.getMountId() > 0) {
            contentValues.put("mountid ", data.getMountId());
        }
        if (!TextUtils.isEmpty(data.getCreaterName())) {
            contentValues.put("name", data.getCreaterName());
        }
        if (data.getOrgId() > 0) {
            contentValues.put("orgid", data.getOrgId());
        }
        if (!TextUtils.isEmpty(data.getOrgName())) {
            contentValues.put("orgname ", data.getOrgName());
        }
        contentValues.put("orgtotal", data.getOrgTotal());
        contentValues.put("orguse", data.getOrgUse());
        contentValues.put("use", data.getUse());
        contentValues.put("total", data.getTotal());
        if (!TextUtils.isEmpty(data.getOrgDesc())) {
            contentValues.put("orgdescription", data.getOrgDesc());
        }
        contentValues.put("orgfind", data.isOrgFind() ? 1 : 0);
        contentValues.put("orglogurl", data.getOrgLogUrl());
        if (data.getType() != -1) {
            contentValues.put("membertype", data.getType());
        }

        if (!TextUtils.isEmpty(data.getOrgBackgroud())
                && !data.getOrgBackgroud().equals("-1")) {
            contentValues.put("orgbackground", data.getOrgBackgroud());
        }

        if (!TextUtils.isEmpty(data.getProperty())) {
            contentValues.put("property", data.getProperty());
        }

        if (data.getOrgType() != -1) {
            contentValues.put("orgtype", data.getOrgType());
        }

        // adddateline is written only when positive, so an update with 0 keeps the stored date.
        if (data.getAddDateline()>0) {
            contentValues.put("adddateline", data.getAddDateline());
        }

        String col = Util.strArrayToString(mountsCols, ",");
        // Matched by mountid: an existing row is updated in place, otherwise a new row is inserted
        // with the values gathered above.
        if (cursor != null && cursor.getCount() > 0) {
            UtilSQLite.getInstance().update("compare_mounts",
                    contentValues, "mountid =" + data.getMountId(), null, sqLiteDatabase);
        } else {
            UtilSQLite.getInstance().insert("compare_mounts", col,
                    contentValues, sqLiteDatabase);
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Ensures a mount row exists for the album member. If the first mount by membertype ascending
     * already has this mount id, nothing is written. Otherwise a row with the member's mount id,
     * org id 7 and type 1 is upserted in its own transaction.
     */
    public static void initAlbumMountsTable(AlbumMemberInfoData data) {
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMountsDB(
                CustomApplication.getInstance()).getWritableDatabase();
        ArrayList<CompareMount> compareMounts = getAllMounts(null, null);
        if (compareMounts != null && compareMounts.size() > 0 && compareMounts.get(0).getMountId() == data.getMountId()) {

        } else {
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.beginTransaction();

                CompareMount mountsData = new CompareMount();
                mountsData.setMountId(data.getMountId());
                mountsData.setEmail(data.getPhoneNum());
                mountsData.setOrgId(7);
                mountsData.setType(1);
                initMountData(mountsData, sqLiteDatabase);

                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();

            }
        }

    }

    /**
     * 初始化组织/个人空间
     *
     * @param list
     */
    public static void initMountsTable(ArrayList list) {
        // Reconciles compare_mounts with the list from the server, and modifies the caller's list
        // in place. Mounts equal to a stored row are dropped from both sides, since they need no
        // write. The remaining server mounts are upserted, and stored rows whose mount id appears
        // nowhere in the list are deleted.
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMountsDB(
                CustomApplication.getInstance()).getWritableDatabase();
        ArrayList<CompareMount> dbs = getAllMounts(null, null);
        ArrayList<CompareMount> deleteMounts = new ArrayList<>();


        // After this loop, dbs holds only stored mounts whose id matches no server mount, which
        // are the rows to delete. deleteMounts holds server mounts that equal a stored row.
        for (Iterator itdb = dbs.iterator(); itdb.hasNext(); ) {
            CompareMount dbMount = (CompareMount) itdb.next();
            for (CompareMount netMount : (ArrayList<CompareMount>) list) {
                if (dbMount.equals(netMount)) {
                    itdb.remove();
                    deleteMounts.add(netMount);
                } else {
                    if (dbMount.getMountId() == netMount.getMountId()) {
                        itdb.remove();
                    }
                }
            }


        }


        // Removes from the server list every mount already stored unchanged, so only new or
        // changed mounts reach initMountData.
        for (Iterator itNet = list.iterator(); itNet.hasNext(); ) {
            CompareMount netMount = (CompareMount) itNet.next();
            for (CompareMount dbMount : (ArrayList<CompareMount>) deleteMounts) {
                if (dbMount.equals(netMount)) {
                    itNet.remove();
                }
            }

        }

        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            return;
        }
        // Upserts and deletes share one transaction, so a reconcile is applied as a whole.
        sqLiteDatabase.beginTransaction();
        for (CompareMount netMount : (ArrayList<CompareMount>) list) {
            initMountData(netMount, sqLiteDatabase);
        }

        for (CompareMount dbMount : (ArrayList<CompareMount>) dbs) {
            UtilSQLite.getInstance().delete("compare_mounts", "mountid =" + dbMount
                    .getMountId(), null, sqLiteDatabase);
        }


        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    /**
     * Upserts one compare_sync row by path into the caller's database, and the caller owns any
     * transaction. Unlike getCompareData, it writes regardless of the row's status. On update it
     * also rewrites the creator fields, while status, lock time and id, disk version and actlast
     * keep their values.
     */
    public static void insertBookFileData(FileData data, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = sqLiteDatabase.query("compare_sync", null, "path="
                + "'" + data.getFullpath().replace("'", "''") + "'", null, null,
                null, null);

        //已存在 进行更新数据
        if (cursor != null && cursor.getCount() != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("path", data.getFullpath());
            contentValues.put("parent", data.getUpFullpath());
            contentValues.put("filename", data.getFilename());
            contentValues.put("dir", data.getDir());
            contentValues.put("filehash", data.getFilehash());
            contentValues.put("filesize", data.getFilesize());
            contentValues.put("uuidhash", data.getUuidHash());
            contentValues.put("lasttime", data.getDateline());
            contentValues.put("lastid", data.getLastMemberId());
            contentValues.put("lastname", data.getLastMemberName());
            contentValues.put("creatortime", data.getCreateTime());
            contentValues.put("creatorid", data.getCreateId());
            contentValues.put("creatorname", data.getCreateMemberName());
            contentValues.put("lockname", "");
            contentValues.put("version", data.getVersion());


            sqLiteDatabase.update(
                    "compare_sync",
                    contentValues,
                    "path="
                            + "'" + data.getFullpath().replace("'", "''") + "'",
                    null);
        } else
        //不存在 插入新数据
        {
            // A new row starts with status REMOTE, with lock fields, disk version and actlast
            // cleared.
            ContentValues contentValues = new ContentValues();
            contentValues.put("path", data.getFullpath());
            contentValues.put("parent", data.getUpFullpath());
            contentValues.put("filename", data.getFilename());
            contentValues.put("dir", data.getDir());
            contentValues.put("filehash", data.getFilehash());
            contentValues.put("filesize", data.getFilesize());
            contentValues.put("uuidhash", data.getUuidHash());
            contentValues.put("lasttime", data.getDateline());
            contentValues.put("lastid", data.getLastMemberId());
            contentValues.put("lastname", data.getLastMemberName());
            contentValues.put("creatortime", data.getCreateTime());
            contentValues.put("creatorid", data.getCreateId());
            contentValues.put("creatorname", data.getCreateMemberName());
            contentValues.put("locktime", 0);
            contentValues.put("lockid", 0);
            contentValues.put("lockname", "");
            contentValues.put("status", DatabaseColumns.SyncStatus.REMOTE.ordinal());
            contentValues.put("version", data.getVersion());
            contentValues.put("diskversion", 0);
            contentValues.put("actlast", 0);

            String colStr = Util.strArrayToString(syncCols, ",");
            sqLiteDatabase.insert("compare_sync", colStr, contentValues);
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    public int getMountId() {
        return mMountId;
    }

    /**
     * Binds the instance to one mount and seeds that mount's compare_version table, so
     * startToCompare has at least the empty-path row to begin from.
     */
    public CompareMananger(int mountId) {
        mMountId = mountId;
        initVersion("");
    }

    /**
     * Reads every compare_version row of this mount into CompareVersion objects holding path,
     * version and dateline. An unopened database or a null cursor gives an empty list.
     */
    public ArrayList getAllVersionItem() {
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mMountId).getReadableDatabase();
        ArrayList list = new ArrayList();
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            return list;
        }

        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_version",
                null, null, null, sqLiteDatabase, null, null);
        if (cursor == null) {
            return list;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            String path = cursor.getString(VERSION_COLUMN_PATH);
            int version = cursor.getInt(VERSION_COLUMN_VERSION);
            long dateline = cursor.getLong(VERSION_COLUMN_DATELINE);
            list.add(new CompareVersion(path, version, dateline));

            cursor.moveToNext();
        }
        cursor.close();

        return list;

    }

    /**
     * Drops every cached instance, so the next getInstance builds a new one and runs initVersion
     * again. The cached self mount id is kept.
     */
    public static void rlease() {
        maps = null;
    }

    /**
     * Inserts a row for path with version 0, dateline 0 and an empty change key, but only when
     * compare_version has no rows at all. Otherwise nothing changes, whatever the path. Any
     * exception from the query or insert is caught and dropped here.
     */
    public void initVersion(String path) {

        DebugFlag.logInfo("sql", "insertVersion=>" + mMountId + " path=>" + path);
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mMountId).getWritableDatabase();
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            return;
        }

        try {
            Cursor cursor = sqLiteDatabase.query("compare_version", null,
                    null, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                String sql = "insert into compare_version"
                        + "(path,version,dateline,changekey) values('" + path.replace("'", "''") + "',0,0,'');";
                sqLiteDatabase.execSQL(sql);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Compares every known version row, then keeps comparing the rows that those passes created,
     * until a pass adds no new paths. For example, if comparing the empty path adds a row for
     * "/a", then "/a" is compared and the whole method runs again. That second run compares both
     * rows and stops if it finds nothing new.
     */
    public void startToCompare(boolean first) {

        DebugFlag.logInfo("sql", "startToCompare,init:" + first);
        // This snapshot is taken before any compare, so rows inserted by getCompareData during the
        // loop below show up only in afterList.
        ArrayList<CompareVersion> list = getAllVersionItem();
        if (list == null) {
            return;
        }
        for (CompareVersion version : list) {
            getCompareData(version.getFullPath(), version.getVersion(), version.getDateline(), first);
        }

        // The table is re-read after the first pass so that rows added by cmd 1000 or above can be
        // found by path.
        ArrayList<CompareVersion> afterList = getAllVersionItem();

        // keep only the version items added while comparing
        Iterator itAfter = afterList.iterator();
        while (itAfter.hasNext()) {
            CompareVersion itAfterItem = (CompareVersion) itAfter.next();
            for (CompareVersion version : list) {
                if (version.getFullPath().equals(itAfterItem.getFullPath())) {
                    itAfter.remove();
                    break;
                }
            }
        }

        // Each newly added path is compared from the version and dateline stored when it was
        // inserted.
        for (CompareVersion version : afterList) {
            getCompareData(version.getFullPath(), version.getVersion(), version.getDateline(), first);
        }
        // Recursion repeats the full pass, including the paths compared already, and ends once a
        // pass adds no new version rows.
        if (afterList.size() > 0) {
            startToCompare(first);
        }

        DebugFlag.logInfo("sql", "endCompare");
    }


    /**
     * Moves the version and dateline of path forward and leaves its change key as it was, because
     * an empty key is not written.
     */
    public void updateVersion(String path, int version, long dateline) {
        DebugFlag.logInfo("sql", "updateVersion:path=>" + path + " version=>" + version + " dateline=>" + dateline);
        updateVersion(path, version, dateline, "");
    }

    /**
     * Updates the version row of path alone. The change key is added to the SET clause only when
     * it is non-empty. Single quotes are doubled so a value containing a quote does not end the SQL
     * string early.
     */
    public void updateVersion(String path, int version, long dateline, String changeKey) {
        // Numbers are put straight into the SQL text. The change key is quoted inline, and the
        // path is handed to execQuery to fill the ? placeholder.
        String sql = "update compare_version set version=" + version + ",dateline=" + dateline;
        if (!TextUtils.isEmpty(changeKey)) {
            sql += " ,changekey='" + changeKey.replace("'", "''") + "'";
        }
        sql += " where path=?";

        // The update goes to this instance's mount database, so the same path under another mount
        // is not affected.
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mMountId).getWritableDatabase();
        UtilSQLite.getInstance().execQuery(sql, sqLiteDatabase, path);
    }


}
