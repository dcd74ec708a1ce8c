/*
 * Installs a query-only provider under the MediaStore authority, creates image, audio and video
 * tables in it, and adds rows with paths under the SD card root. The first test checks how the
 * media providers filter by top folder and a minimum date. The other two run the photo scan of
 * SyncManager and check what lands in the sync info table and the compare_sync upload queue. They
 * also check that the scan resumes from the newest date taken once its in-memory mark is cleared.
 * The last test switches sync_status off from a log hook partway through a scan, then checks that
 * recording stops and later resumes.
 */
package com.velvovik.library.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.TableProvider;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.ImageData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.provider.AudioProvider;
import com.velvovik.library.provider.ImageProvider;
import com.velvovik.library.provider.VideoProvider;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilOffline;

import java.io.PrintStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The media lists over MediaStore, and the photo auto-sync scan into file_sync and the upload queue. */
@RunWith(RobolectricTestRunner.class)
public class MediaSyncTest {

    private final String sd = Config.SDCARD_PATH;
    private Context context;
    private SQLiteDatabase media;

    @Before
    public void setUp() {
        context = CustomApplication.getInstance();
        media = Robolectric.setupContentProvider(TableProvider.class, MediaStore.AUTHORITY).db;
        for (String kind : new String[]{"images", "audio", "video"}) {
            media.execSQL("CREATE TABLE external_" + kind + "_media (_id INTEGER PRIMARY KEY, title TEXT, album TEXT,"
                    + " artist TEXT, _data TEXT, _display_name TEXT, mime_type TEXT, duration INTEGER,"
                    + " date_modified TEXT, _size INTEGER, datetaken INTEGER)");
        }
    }

    /** A media row; audio has no date taken, only its modified date. */
    private void add(String kind, String path, long taken) {
        // date_modified is stored as text in seconds while datetaken stays in milliseconds, and
        // audio rows leave datetaken null; every row has size 7.
        media.execSQL("INSERT INTO external_" + kind + "_media (_data, date_modified, _size, datetaken) VALUES (?, ?, ?, ?)",
                new Object[]{sd + path, String.valueOf(taken / 1000), 7, kind.equals("audio") ? null : taken});
    }

    @Test
    public void listsKeepTheChosenTopFoldersAndNewerItems() {
        add("images", "/DCIM/Camera/new.jpg", 2000);
        add("images", "/DCIM/Camera/old.jpg", 1000);
        add("images", "/Download/b.jpg", 3000);
        add("images", "/c.jpg", 3000);
        add("video", "/DCIM/v.mp4", 2000);
        add("video", "/Movies/v.mp4", 2000);
        add("audio", "/Music/m.mp3", 2000);
        add("audio", "/Music/old.mp3", 1000);
        // Two top folders joined by the ':' separator that getList is given below.
        String dirs = sd + "/DCIM:" + sd + "/Music";

        // Only new.jpg is both under a chosen folder and newer than 1500: old.jpg is at 1000, and
        // b.jpg and c.jpg lie outside both folders. Without filters all four images come back.
        List images = new ImageProvider(context).getList(dirs, ":", 1500);
        assertEquals(1, images.size());
        assertEquals(sd + "/DCIM/Camera/new.jpg", ((ImageData) images.get(0)).getPath());
        assertEquals(4, new ImageProvider(context).getList().size());
        // A bound of -1 lets every date through, so only the folder filter acts, keeping
        // DCIM/v.mp4 and dropping Movies/v.mp4.
        assertEquals(1, new VideoProvider(context).getList(dirs, ":", -1).size());
        assertEquals(2, new VideoProvider(context).getList().size());
        // With no datetaken on audio, the bound 1500 keeps m.mp3, added at 2000, and drops
        // old.mp3, added at 1000.
        assertEquals(1, new AudioProvider(context).getList(dirs, ":", 1500).size());
        assertEquals(2, new AudioProvider(context).getList().size());
    }

    @Test
    public void newPhotosGoIntoFileSyncAndTheUploadQueue() {
        // Turns sync on for images into mount 5, scanning DCIM.
        context.getSharedPreferences("velvovik_config", Context.MODE_PRIVATE).edit().putInt("sync_mount_id", 5)
                .putString("sync_mount_dirs", sd + "/DCIM").putBoolean("SyncImage", true).putBoolean("sync_status", true).commit();
        AccountInfoData account = AccountInfoData.createEmpty();
        account.setMemberId(3);
        account.setMemberName("driver");
        UtilOffline.setUserInfoData(account);
        // The upload queue compare_sync in mount 5's database, the sync info table and the
        // in-memory date mark are all emptied first, so earlier tests leave nothing behind.
        SQLiteDatabase compare = DataBaseHelper.getCompareDB(context, 5).getWritableDatabase();
        compare.delete("compare_sync", null, null);
        SyncManager.delSyncInfoAll();
        SyncManager.mDateline = 0;
        for (String name : new String[]{"a", "b"}) {
            // The photos are written to disk as well as listed in the media table, since each
            // queued row carries a hash of the file.
            UtilFile.writeFileData(sd + "/DCIM/Camera/" + name + ".jpg", "photo-" + name, "UTF-8");
        }
        add("images", "/DCIM/Camera/a.jpg", 1700000000000L);
        add("images", "/DCIM/Camera/b.jpg", 1700000005000L);

        SyncManager.addSyncFileToDB();

        Cursor row = SyncManager.getSyncInfo(sd + "/DCIM/Camera/a.jpg");
        assertEquals(1, row.getCount());
        // The sync info row records the target folder Photos with status 0.
        assertEquals("Photos", row.getString(SyncManager.COLUMNS_PATH));
        assertEquals(0, row.getInt(SyncManager.COLUMNS_STATUS));
        row.close();
        Cursor queued = compare.rawQuery("SELECT path, status, type, filehash FROM compare_sync ORDER BY path", null);
        assertEquals(2, queued.getCount());
        queued.moveToFirst();
        // Each photo is queued as Photos/ plus its file name, with status 0, type 1 and the file's
        // hash.
        assertEquals("Photos/a.jpg", queued.getString(0));
        assertEquals(0, queued.getInt(1));
        assertEquals(1, queued.getInt(2));
        assertEquals("aa134f34f54385e4778dac749e289326dea32012", queued.getString(3));
        queued.close();

        // after a restart the scan goes on from the newest photo taken
        SyncManager.mDateline = 0;
        // b.jpg, taken 5000 ms after a.jpg, is the newest, so its datetaken is the expected mark.
        assertEquals(1700000005000L, SyncManager.getDateline());
    }

    @Test
    public void photosTakenWhileSyncWasOffAreRecordedOnceItIsOn() {
        SharedPreferences config = context.getSharedPreferences("velvovik_config", Context.MODE_PRIVATE);
        config.edit().putInt("sync_mount_id", 5).putString("sync_mount_dirs", sd + "/DCIM")
                .putBoolean("SyncImage", true).putBoolean("sync_status", false).commit();
        SyncManager.delSyncInfoAll();
        SyncManager.mDateline = 0;
        for (int i = 1; i <= 5; i++) {
            UtilFile.writeFileData(sd + "/DCIM/Camera/off" + i + ".jpg", "photo-" + i, "UTF-8");
            add("images", "/DCIM/Camera/off" + i + ".jpg", 1700000000000L + i);
        }

        // With sync_status false, this first scan must record none of the five photos, since only
        // three rows exist after the next scan.
        SyncManager.addSyncFileToDB();
        config.edit().putBoolean("sync_status", true).commit();
        // the user switches sync off again while the scan records its third photo
        Config.LOG_VISIBLE = true;
        // With logging visible, each log line passes through this stream. On the third line
        // holding addSyncInfo: it turns sync_status off, and the scan is expected to stop there.
        ShadowLog.stream = new PrintStream(System.out) {
            int recorded;

            @Override
            public void println(String line) {
                if (line.contains("addSyncInfo:") && ++recorded == 3) {
                    config.edit().putBoolean("sync_status", false).commit();
                }
            }
        };
        // The finally block restores logging and the stream even if the scan throws, so later
        // tests see no hook.
        try {
            SyncManager.addSyncFileToDB();
        } finally {
            Config.LOG_VISIBLE = false;
            ShadowLog.stream = null;
        }
        Cursor rows = SyncManager.getSyncInfos(0, null);
        assertEquals(3, rows.getCount());
        rows.close();

        // on again, after a restart
        config.edit().putBoolean("sync_status", true).commit();
        // mark is the date the stopped scan reached. After the in-memory value is cleared,
        // getDateline must return the same date.
        long mark = SyncManager.mDateline;
        SyncManager.mDateline = 0;
        assertEquals(mark, SyncManager.getDateline());
        // The resumed scan must add only the two remaining photos, making five rows in all with no
        // repeats of the first three.
        SyncManager.addSyncFileToDB();

        rows = SyncManager.getSyncInfos(0, null);
        assertEquals(5, rows.getCount());
        rows.close();
    }
}
