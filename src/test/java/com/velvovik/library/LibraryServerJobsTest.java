/*
 * Runs the library's HttpEngine jobs against the server from StubServerRule: login and
 * registration, account and mount info, push binding, file info and changes, compare sync,
 * uploads, downloads and photo sync. It checks both the server's stored files and the local
 * tables. setUp replaces the engine singleton and empties mount 1's compare tables and the
 * transfer table. Most file tests call signIn first so the token, account and mounts exist.
 * Asynchronous jobs report through Received, whose get blocks in waitFor until onRequestEnd, and
 * background transfers are polled through the status and transfer helpers.
 */
package com.velvovik.library;

import static com.velvafen.smart_logistics_driver.StubServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.velvafen.smart_logistics_driver.StubServerRule;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.CompareVersion;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.FileDataManager;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.SyncManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilOffline;

import java.io.File;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The library's account, file and transfer jobs against the stand-in server (the seed's driver and mount 1). */
@RunWith(RobolectricTestRunner.class)
public class LibraryServerJobsTest {

    /**
     * A file that mount 1 on the server holds before any test changes it. Several tests take its
     * hash to add copies.
     */
    static final String NOTE = "单据/说明.txt";
    /**
     * Statuses are compared as the enum's ordinal, the integer that compare_sync stores.
     */
    static final int SYNCED = DatabaseColumns.SyncStatus.SYNCED.ordinal();
    @Rule
    public StubServerRule server = new StubServerRule();
    Context context;
    HttpEngine engine;

    /** What a DataListener was told. */
    static class Received implements HttpEngine.DataListener {
        /**
         * Volatile so that values written by the callback are seen by the thread polling in get.
         */
        volatile Object data;
        volatile boolean done;

        public void onRequestStart(int apiId) {
        }

        /**
         * Keeps only the last data delivered. The error id is not checked.
         */
        public void onReceivedData(int taskID, Object data, int errorID) {
            this.data = data;
        }

        public void onRequestEnd(int apiId) {
            done = true;
        }

        /**
         * Waits until onRequestEnd has been called, then returns whatever onReceivedData stored.
         * That is null if it never ran.
         */
        Object get() {
            waitFor(() -> done);
            return data;
        }

        int code() {
            // Login replies come as OauthData and the others as BaseData. get runs first, so the
            // reply has arrived before data is cast.
            return get() instanceof OauthData ? ((OauthData) data).getCode() : ((BaseData) data).getCode();
        }
    }

    /** A fresh engine; mount 1's compare DB and the transfer table, which outlive a test, emptied. */
    @Before
    public void setUp() {
        // The application instance, so Config, the databases and the managers all use the context
        // the engine uses.
        context = CustomApplication.getInstance();
        // a device has an id; signed requests carry it
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Releasing the engine and then asking for it again gives a new engine, so no token from
        // an earlier test carries over.
        HttpEngine.realseEngine();
        engine = HttpEngine.getInstance();
        // Compare databases are kept per mount, and every test here uses mount 1. Both tables are
        // emptied before CompareMananger.rlease, so a manager built later starts from no rows.
        SQLiteDatabase db = DataBaseHelper.getCompareDB(context, 1).getWritableDatabase();
        db.delete("compare_sync", null, null);
        db.delete("compare_version", null, null);
        CompareMananger.rlease();
        // A null selection removes every row of the transfer table.
        context.getContentResolver().delete(NetColumns.CONTENT_URI, null, null);
    }

    /**
     * Runs login, then account info, then mounts. The file tests call this before they queue or
     * compare anything.
     */
    void signIn() {
        engine.loginSync(StubServerRule.DRIVER, StubServerRule.PASSWORD);
        engine.getAccountInfo(context);
        engine.initMounts();
    }

    /** The compare_sync status of the path in mount 1, -1 without a row. */
    int status(String path) {
        Cursor c = DataBaseHelper.getCompareDB(context, 1).getReadableDatabase()
                .rawQuery("SELECT status FROM compare_sync WHERE path = ?", new String[]{path});
        // A path with no row reads as -1 instead of throwing, which is how a removed entry is
        // detected.
        int status = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return status;
    }

    /** The transfer row's status, -1 without a row. */
    int transfer(long id) {
        Cursor c = NetManager.getItemCursor(id);
        // The same -1 result for a transfer id whose row has been deleted.
        int status = c.moveToFirst() ? c.getInt(NetManager.COLUMNS_STATUS) : -1;
        c.close();
        return status;
    }

    File write(String name, String text) {
        // Files are written to the app's files directory as UTF-8.
        File file = new File(context.getFilesDir(), name);
        UtilFile.writeFileData(file.getPath(), text, "UTF-8");
        return file;
    }

    /** Queues the file's upload to 回单/ and returns its transfer row. */
    long upload(String name, String text) {
        Uri uri = Uri.fromFile(write(name, text));
        // The target path is 回单/ followed by the name, the size passed is text.length(), and the
        // hash comes from getFileInfo on the same uri.
        engine.uploadFile(1, "回单/" + name, uri, text.length(), 0, UtilFile.getFileInfo(context, uri).filehash, 0);
        // The new row is looked up by its remote path, so each name used within a test must
        // differ.
        Cursor c = NetManager.getUploadingItems(context, "回单/" + name);
        c.moveToFirst();
        long id = c.getLong(NetManager.COLUMNS_ID);
        c.close();
        return id;
    }

    @Test
    public void passwordAndKeyLoginsGiveTokens() {
        assertEquals(200, engine.loginSync(StubServerRule.DRIVER, StubServerRule.PASSWORD).getCode());
        String token = engine.getOauthToken(StubServerRule.DRIVER, StubServerRule.PASSWORD);
        assertTrue(token.length() > 0);
        // A second token obtained from the first. The test only requires it to be non-empty and
        // different.
        String byKey = engine.getOauthToken(token);
        assertTrue(byKey.length() > 0);
        assertNotEquals(token, byKey);
        Received key = new Received();
        // Logging in with that second token is expected to make the reply's token the engine's
        // token.
        engine.otherMethodToLoginAysnc(byKey, key);
        assertEquals(200, key.code());
        assertEquals(((OauthData) key.data).getToken(), engine.token);
        Received login = new Received();
        engine.loginAsync(StubServerRule.DRIVER, StubServerRule.PASSWORD, login);
        assertEquals(200, login.code());
    }

    @Test
    public void registerAndFindPassword() {
        Received register = new Received();
        // The last argument is empty. The new mobile number and password must then work with
        // loginSync.
        engine.registerAsyn(register, "13800000009", "pw9", "");
        assertEquals(200, register.code());
        assertEquals(200, engine.loginSync("13800000009", "pw9").getCode());
        Received find = new Received();
        engine.findPassword(find, StubServerRule.DRIVER);
        assertEquals(200, find.code());
    }

    @Test
    public void accountInfoAndMountsAreSavedAndSurviveAnExpiredToken() {
        engine.loginSync(StubServerRule.DRIVER, StubServerRule.PASSWORD);
        // With an invalid token, getAccountInfo is still expected to return the member, and Config
        // is expected to hold whatever token the engine ends up with.
        engine.token = "expired";
        assertEquals("D001", engine.getAccountInfo(context).getMemberName());
        assertEquals(engine.token, Config.getToken(context));
        assertEquals(7, Config.getAccountId(context));
        // The same account is expected to be readable through UtilOffline afterwards.
        assertEquals("D001", UtilOffline.getUserInfoData().getMemberName());
        Received info = new Received();
        engine.getAccountInfoAsync(context, info);
        assertEquals(7, ((AccountInfoData) info.get()).getMemberId());
        assertEquals(1, engine.getMountsInfo().getList().size());
        assertTrue(engine.getAccountMountsInfo());
        // Exactly one locally saved mount is expected to match mount id 1 and the organisation
        // name the server gave.
        assertEquals(1, CompareMananger.getAllMounts("mountid=1 AND orgname='速达物流'", null).size());

        // a refresh token the server doesn't know logs the user out
        engine.refreshToken = "gone";
        // refreshToken returns false and the stored token is cleared.
        assertFalse(engine.refreshToken());
        assertNull(Config.getToken(context));
    }

    @Test
    public void pushBindReachesTheServerAndIsRecordedForTheVersion() {
        engine.loginSync(StubServerRule.DRIVER, StubServerRule.PASSWORD);
        Received bind = new Received();
        // The bind id and 3 go to the server, and success is recorded in Config under the app's
        // current version.
        engine.pushGkBind(context, "bind-1", 3, bind);
        assertEquals(200, bind.code());
        assertEquals("bind-1", StubServer.driver("D001").bindId);
        assertTrue(Config.getPushBindState(context, Util.getVersion(context)));
    }

    @Test
    public void fileInfoUrlsCreateAndDelete() {
        engine.loginSync(StubServerRule.DRIVER, StubServerRule.PASSWORD);
        String hash = StubServer.mount(1).files.get(NOTE).filehash;
        assertEquals(hash, engine.getFileInfoSync(NOTE, 1, null).getFilehash());
        String[] urls = engine.getDownloadFileUrl(NOTE, 1, null);
        // The first URL is the server base, then /files/, then the hash. Looking the file up by
        // hash gives the same array.
        assertEquals(server.base + "/files/" + hash, urls[0]);
        assertArrayEquals(urls, engine.getUrlByFileHash(1, hash));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the URL lookup returns null. The saved network info is put back
        // afterwards so that later calls reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(engine.getDownloadFileUrl(NOTE, 1, null));
        shadowOf(cm).setActiveNetworkInfo(online);

        // First a path ending in a slash with an empty hash and size 0, then a copy of NOTE's hash
        // with size 30 and time 1700000000.
        assertEquals(200, engine.addFile(1, "回单/", "", 0, context, 0).getCode());
        assertEquals(200, engine.addFile(1, "回单/副本.txt", hash, 30, context, 1700000000L).getCode());
        Received add = new Received();
        engine.addFileAsync(1, "回单/二.txt", hash, 30, add, context);
        assertEquals(200, add.code());
        assertEquals(hash, StubServer.mount(1).files.get("回单/二.txt").filehash);

        // The server keeps deleted entries with a deleted flag, which is what the asserts read.
        assertEquals(200, engine.deleteFileSync(1, "回单/副本.txt").getCode());
        assertTrue(StubServer.mount(1).files.get("回单/副本.txt").deleted);
        Received delete = new Received();
        // Deleting the folder 回单/ asynchronously also marks the file 二.txt inside it as deleted.
        engine.deleteFileAsync(1, "回单/", delete, context);
        assertEquals(200, delete.code());
        assertTrue(StubServer.mount(1).files.get("回单/二.txt").deleted);
    }

    @Test
    public void compareFollowsTheServerAndLocalDeletesAreSent() {
        signIn();
        // The first compare, with true, pulls the server's list into the local file table and
        // records the server's version.
        CompareMananger.getInstance(1).startToCompare(true);
        assertEquals(StubServer.mount(1).files.get(NOTE).filehash, FileDataManager.getFileByPath(NOTE, 1).getFilehash());
        CompareVersion version = (CompareVersion) CompareMananger.getInstance(1).getAllVersionItem().get(0);
        assertEquals(StubServer.mount(1).version, version.getVersion());

        // Server-side changes between two compares: two files are added and NOTE is deleted. The
        // later compare with false then drops NOTE locally and adds the new file.
        engine.addFile(1, "单据/新.txt", StubServer.mount(1).files.get(NOTE).filehash, 30, context, 0);
        // The apostrophe in the name checks that quotes pass through the SQL and the requests.
        engine.addFile(1, "单据/it's.txt", StubServer.mount(1).files.get(NOTE).filehash, 30, context, 0);
        engine.deleteFileSync(1, NOTE);
        CompareMananger.getInstance(1).startToCompare(false);
        assertFalse(FileDataManager.fileExist(NOTE, 1));
        assertTrue(FileDataManager.fileExist("单据/新.txt", 1));

        // The local deletes are sent by sendRequestUnSyncList. Afterwards the server marks both
        // files deleted and compare_sync has no row for the path.
        FileDataManager.deleteFile(FileDataManager.getFileByPath("单据/新.txt", 1));
        FileDataManager.deleteFile(FileDataManager.getFileByPath("单据/it's.txt", 1));
        FileDataManager.sendRequestUnSyncList();
        assertTrue(StubServer.mount(1).files.get("单据/新.txt").deleted);
        assertTrue(StubServer.mount(1).files.get("单据/it's.txt").deleted);
        assertEquals(-1, status("单据/新.txt"));
    }

    @Test
    public void uploadPumpCreatesFoldersAndUploadsSharedFiles() {
        signIn();
        // A local folder whose name contains an apostrophe, made before the upload pump runs.
        FileDataManager.addDirs("回单/老张's", 1);
        // uploadShareFile returns true once the file is queued. The files then show up in the
        // local list, which waitFor polls.
        assertTrue(engine.uploadShareFile("回单/", Uri.fromFile(write("r.txt", "回单一张")), context, 1, 0));
        assertTrue(engine.uploadShareFile("回单/", Uri.fromFile(write("it's.txt", "x")), context, 1, 0));
        waitFor(() -> FileDataManager.fileExist("回单/r.txt", 1) && FileDataManager.fileExist("回单/it's.txt", 1));
        // Starts the upload pump. The folders are expected to be synced when it returns, and the
        // server stores the new folder as a dir.
        FileDataManager.addUploadingFiles();
        assertEquals(SYNCED, status("回单/"));
        assertEquals(SYNCED, status("回单/老张's/"));
        assertTrue(StubServer.mount(1).files.get("回单/老张's").dir);
        // The files finish later than the folders, so their status is polled.
        waitFor(() -> status("回单/r.txt") == SYNCED && status("回单/it's.txt") == SYNCED);
        // 12 is the UTF-8 byte count, four characters of three bytes each. "x" is 1 byte.
        assertEquals(12, StubServer.mount(1).files.get("回单/r.txt").filesize);
        assertEquals(1, StubServer.mount(1).files.get("回单/it's.txt").filesize);
    }

    @Test
    public void downloadsAndUploadsPauseResumeCancelAndReload() {
        signIn();
        String hash = StubServer.mount(1).files.get(NOTE).filehash;
        // NOTE's download is queued first. It is not covered by the upload pause below.
        NetManager.addDownloadInfo(context, 1, NOTE, hash, 30, 0, 0, null, null);
        // Uploads are paused before any is queued, so each new row waits.
        CustomApplication.getInstance().getUploadManager().pauseAllTask();
        long cancelled = upload("b.txt", "bbb");
        // b's row is deleted while paused, and the server never receives b.txt.
        NetManager.deleteNetItem(context, cancelled);
        long failed = upload("c.txt", "ccc");
        // The source is removed after queuing, so this upload has no file when its turn comes.
        new File(context.getFilesDir(), "c.txt").delete();
        long done = upload("a.txt", "aaa");
        // Parks for 300 ms (300000000 ns) and then expects the paused upload still at status 1.
        LockSupport.parkNanos(300000000);
        assertEquals(1, transfer(done));
        CustomApplication.getInstance().getUploadManager().resumeAllTask();
        // After resume, the row named done reaches 4, the row with no source reads 5 and the
        // deleted row reads -1.
        waitFor(() -> transfer(done) == 4);
        assertEquals(5, transfer(failed));
        assertEquals(-1, transfer(cancelled));
        assertNull(StubServer.mount(1).files.get("回单/b.txt"));
        // Meanwhile the download is expected to write NOTE's text to the local path for its hash.
        waitFor(() -> "扫描的回单放在这里。".equals(UtilFile.readFileData(Config.getLocalFilePath(hash), "UTF-8")));

        write("c.txt", "ccc");
        // The source is recreated, then the row is reloaded. The wait ends when no upload items
        // remain, and the server then holds 3 bytes.
        NetManager.setItemReload(context, failed);
        waitFor(() -> NetManager.numberUploadItem(context) == 0);
        assertEquals(3, StubServer.mount(1).files.get("回单/c.txt").filesize);
    }

    @Test
    public void pausingDownloadsLeavesARunningUploadGoing() {
        signIn();
        StringBuilder big = new StringBuilder();
        // Appends 16 characters at a time until the length reaches 4 << 20 = 4,194,304. That is a
        // multiple of 16, so the text is exactly that long, and being ASCII its byte count
        // matches.
        while (big.length() < 4 << 20) {
            big.append("0123456789abcdef");
        }
        long id = upload("big.txt", big.toString());
        // Waits for status 3 before pausing downloads, so the pause lands while this upload is
        // running.
        waitFor(() -> transfer(id) == 3);
        CustomApplication.getInstance().getDownLoadManager().pauseAllTask();
        // The upload is still expected to reach 4 with the full size stored on the server.
        waitFor(() -> transfer(id) == 4);
        assertEquals(4 << 20, StubServer.mount(1).files.get("回单/big.txt").filesize);
    }

    @Test
    public void photosAreScannedAndUploadedToTheSyncMount() {
        signIn();
        // Photo sync settings: mount 1, the DCIM folder under SDCARD_PATH, image sync on and sync
        // on. commit writes them synchronously, before the scan reads them.
        context.getSharedPreferences("velvovik_config", 0).edit().putInt("sync_mount_id", 1)
                .putString("sync_mount_dirs", Config.SDCARD_PATH + "/DCIM").putBoolean("SyncImage", true)
                .putBoolean("sync_status", true).commit();
        // Old sync rows are cleared and mDateline is set to 0 before scanning.
        SyncManager.delSyncInfoAll();
        SyncManager.mDateline = 0;
        // Registers TableProvider under the media authority and creates the image table that the
        // scan queries. The single row fills only _data, _size and datetaken.
        SQLiteDatabase media = Robolectric.setupContentProvider(TableProvider.class, MediaStore.AUTHORITY).db;
        media.execSQL("CREATE TABLE external_images_media (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT,"
                + " _display_name TEXT, mime_type TEXT, date_modified TEXT, _size INTEGER, datetaken INTEGER)");
        String photo = Config.SDCARD_PATH + "/DCIM/Camera/p1.jpg";
        UtilFile.writeFileData(photo, "photo-1", "UTF-8");
        media.execSQL("INSERT INTO external_images_media (_data, _size, datetaken) VALUES (?, 7, 1700000000000)",
                new Object[]{photo});

        // Scan, then pump: the photo is expected to arrive under Photos/ in the sync mount.
        SyncManager.addSyncFileToDB();
        FileDataManager.addUploadingFiles();
        waitFor(() -> status("Photos/p1.jpg") == SYNCED);
        // the sync table is told just after the compare table
        waitFor(() -> {
            Cursor row = SyncManager.getSyncInfo(photo);
            int status = row.getInt(SyncManager.COLUMNS_STATUS);
            row.close();
            return status == SyncManager.STATUS_SUCCESS;
        });
        // 7 is the byte length of the text "photo-1" written above.
        assertEquals(7, StubServer.mount(1).files.get("Photos/p1.jpg").filesize);
        // the server dates the photo by when it was taken, in seconds
        assertEquals(1700000000L, engine.getFileInfoSync("Photos/p1.jpg", 1, null).getCreateTime());
    }
}
