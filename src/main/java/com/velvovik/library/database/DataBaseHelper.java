/*
 * Creates and caches SQLiteOpenHelper instances for the library's database files, one file per
 * purpose plus one compare file per mount. Each public factory passes a file name and an array of
 * CREATE statements to the synchronized get, which returns the cached helper for that name or
 * builds one. SQLite runs the statements in onCreate, in array order, only when the file is first
 * created.
 */
package com.velvovik.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Opens the library's databases. One helper is kept per database name, so every caller shares its
 * connection and transactions do not lock each other out.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; onUpgrade is empty, so raising this number would mark existing
     * files upgraded without altering their tables.
     */
    private static final int DB_VERSION = 1;

    /**
     * Keyed by file name, such as "compare_7.db", and touched only inside the synchronized get;
     * nothing removes entries, so each name keeps one helper for the life of the process.
     */
    private static final HashMap<String, DataBaseHelper> sHelpers = new HashMap<String, DataBaseHelper>();

    /**
     * Run in this order: the compare_sync table, its path and parent indexes, then
     * compare_version; each index must follow the table it refers to.
     */
    private static final String[] COMPARE_TABLES = {
            "CREATE TABLE compare_sync (path TEXT, parent TEXT, filename TEXT, dir INTEGER DEFAULT 0,"
                    + " filehash TEXT, filesize INTEGER DEFAULT 0, uuidhash TEXT, lasttime INTEGER DEFAULT 0,"
                    + " lastid INTEGER DEFAULT 0, lastname TEXT, creatortime INTEGER DEFAULT 0,"
                    + " creatorid INTEGER DEFAULT 0, creatorname TEXT, lock INTEGER DEFAULT 0,"
                    + " locktime INTEGER DEFAULT 0, lockid INTEGER DEFAULT 0, lockname TEXT,"
                    + " status INTEGER DEFAULT 0, version TEXT, diskversion INTEGER DEFAULT 0,"
                    + " actlast INTEGER DEFAULT 0, type INTEGER DEFAULT 0, file_url TEXT,"
                    + " photo_dateline INTEGER DEFAULT 0)",
            "CREATE INDEX compare_sync_path ON compare_sync(path)",
            "CREATE INDEX compare_sync_parent ON compare_sync(parent)",
            // read with SELECT * by index: path, version, dateline, changekey come first
            "CREATE TABLE compare_version (path TEXT, version INTEGER DEFAULT 0, dateline INTEGER DEFAULT 0,"
                    + " changekey TEXT, local INTEGER DEFAULT 0, org INTEGER DEFAULT 0, synctype INTEGER DEFAULT 0)"};

    private static final String[] MOUNTS_TABLES = {
            "CREATE TABLE compare_mounts (mountid INTEGER, name TEXT, use INTEGER DEFAULT 0,"
                    + " total INTEGER DEFAULT 0, orgid INTEGER DEFAULT 0, orgname TEXT, orguse INTEGER DEFAULT 0,"
                    + " orgtotal INTEGER DEFAULT 0, orglogurl TEXT, orgfind INTEGER DEFAULT 0, orgdescription TEXT,"
                    + " membertype INTEGER, orgbackground TEXT, property TEXT, orgtype INTEGER DEFAULT 0,"
                    + " adddateline INTEGER DEFAULT 0)"};

    /**
     * orgid is the primary key, so the table holds at most one row per org.
     */
    private static final String[] CHAT_TABLES = {
            "CREATE TABLE chat_dateline_record (orgid INTEGER PRIMARY KEY, lastdateline INTEGER DEFAULT 0,"
                    + " getmessagedateline INTEGER DEFAULT 0, lastmessage TEXT)"};

    // read with SELECT * by index, so the column order is fixed
    private static final String[] FILE_SYNC_TABLES = {
            "CREATE TABLE file_sync (uripath TEXT UNIQUE, member_id INTEGER DEFAULT 0,"
                    + " mount_id INTEGER DEFAULT 0, path TEXT, filedate TEXT, filesize INTEGER DEFAULT 0,"
                    + " status INTEGER DEFAULT 0, dateline INTEGER DEFAULT 0)"};

    // column order as NetManager.PRO_NETMANAGER
    private static final String[] NET_TABLES = {
            "CREATE TABLE " + DatabaseColumns.NetColumns.TABLE_NAME
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, _data TEXT, lastmodify INTEGER,"
                    + " mimetype TEXT, status INTEGER, title TEXT, filehash TEXT, current INTEGER DEFAULT 0,"
                    + " total INTEGER DEFAULT 0, operation INTEGER DEFAULT 0, mount_id INTEGER, server_path TEXT,"
                    + " type INTEGER, visible INTEGER DEFAULT 0, sync INTEGER DEFAULT 0, account TEXT,"
                    + " upload_server TEXT, upload_session TEXT, data_type INTEGER DEFAULT 0, file_version TEXT,"
                    + " createdateline INTEGER DEFAULT 0)"};

    /**
     * The CREATE statements this helper runs on a new file; an empty array makes onCreate do
     * nothing.
     */
    private final String[] mCreateSql;

    private DataBaseHelper(Context context, String name, String[] createSql) {
        super(context, name, null, DB_VERSION);
        mCreateSql = createSql;
    }

    /**
     * Only the first call for a name decides its statements; later calls with another array get
     * the cached helper unchanged.
     */
    private static synchronized DataBaseHelper get(Context context, String name, String[] createSql) {
        DataBaseHelper helper = sHelpers.get(name);
        if (helper == null) {
            // The application context is stored, so a cached helper never holds on to the activity
            // that first asked for it.
            helper = new DataBaseHelper(context.getApplicationContext(), name, createSql);
            sHelpers.put(name, helper);
        }
        return helper;
    }

    /**
     * Files of one mount: compare_sync and compare_version.
     */
    public static DataBaseHelper getCompareDB(Context context, int mountId) {
        // Example: mount 7 opens compare_7.db, so different mounts never share a file and their
        // compare tables stay apart.
        return get(context, "compare_" + mountId + ".db", COMPARE_TABLES);
    }

    public static DataBaseHelper getMountsDB(Context context) {
        return get(context, "mounts.db", MOUNTS_TABLES);
    }

    /**
     * chat_dateline_record; the per-org message tables are made by ChatDataMananger.
     */
    public static DataBaseHelper getChatDB(Context context) {
        return get(context, "chat.db", CHAT_TABLES);
    }

    /**
     * The member tables are made by MemberDataManager.
     */
    public static DataBaseHelper getMemberDB(Context context) {
        // The empty array leaves a new file without tables for the other manager to fill.
        return get(context, "member.db", new String[0]);
    }

    /**
     * The album table is made by AlbumShowDataManager.
     */
    public static DataBaseHelper getShowAlbumDB(Context context) {
        return get(context, "show_album.db", new String[0]);
    }

    public static DataBaseHelper getFileSyncDB(Context context) {
        return get(context, "file_sync.db", FILE_SYNC_TABLES);
    }

    public static DataBaseHelper getNetDB(Context context) {
        return get(context, "netmanager.db", NET_TABLES);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this inside its creation transaction, so a failing statement
        // rolls back the whole schema rather than leaving part of it.
        for (String sql : mCreateSql) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
