/*
 * Exercises NetManager's static helpers on the transfer table behind NetColumns.CONTENT_URI. Rows
 * are added, found through cursors by state, moved to success, error or reload, and deleted.
 * TransManagerAdapter then draws them as list rows. Before each test, setUp empties the table,
 * sets the account and pauses both transfer managers, so every row stays in the state the test
 * last gave it.
 */
package com.velvovik.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;
import com.velvovik.library.adapter.TransManagerAdapter;
import com.velvovik.library.database.DatabaseColumns.NetColumns;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transfer table through its provider, and its rows in the transfer list. */
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = CustomApplication.getInstance();
        context.getContentResolver().delete(NetColumns.CONTENT_URI, null, null);
        // Fixes the account id before any row is added or read in the tests.
        Config.saveAccountId(context, 3);
        // paused, so no transfer leaves for the server
        CustomApplication.getInstance().getUploadManager().pauseAllTask();
        CustomApplication.getInstance().getDownLoadManager().pauseAllTask();
    }

    /**
     * Asserts that the cursor holds exactly one row, then closes the cursor and returns that row's
     * id, read at column NetManager.COLUMNS_ID.
     */
    private long onlyId(Cursor cursor) {
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        long id = cursor.getLong(NetManager.COLUMNS_ID);
        cursor.close();
        return id;
    }

    /**
     * Passes the same arguments on every call, so repeated calls describe the same upload of 2048
     * bytes with hash h1.
     */
    private void addUpload() {
        NetManager.addUploadInfo(context, Uri.parse("file:///sdcard/DCIM/a.jpg"), 5, "Photos/a.jpg", 2048, 0, "h1", 1700000000L);
    }

    @Test
    public void transfersAreAddedFoundChangedAndDeleted() {
        addUpload();
        addUpload();
        // onlyId asserts a count of 1, so adding the same upload twice must leave a single row
        // rather than a duplicate.
        long upload = onlyId(NetManager.getUploadCursor(context));
        assertEquals(1, NetManager.numberUploadItem(context));
        assertEquals(0, NetManager.getDBItemInfo(upload).mVisible);

        NetManager.addDownloadInfo(context, 5, "/docs/plan.pdf", "h2", 4096, 0, 1, "v1", null);
        // Adding a download creates the local file named by its hash, h2, at once, before any
        // bytes arrive.
        assertTrue(new File(Config.getLocalFilePath("h2")).exists());
        long download = onlyId(NetManager.getDownloadingItem(context, "plan.pdf"));
        // Success moves the row out of the download cursor and into the complete cursor.
        NetManager.setItemSuccess(context, download, 4096);
        assertEquals(0, NetManager.getDownloadCursor(context).getCount());
        assertEquals(download, onlyId(NetManager.getCompleteCursor(context)));
        NetManager.deleteNetItem(context, download);
        assertEquals(0, NetManager.getCompleteCursor(context).getCount());
        // Deleting a completed row removes it from the complete list, yet getItemCursor still
        // finds the row by its id.
        assertEquals(1, NetManager.getItemCursor(download).getCount());

        // An errored upload stops counting as an upload item; reload brings it back as a row with
        // a new id, so the old row is replaced rather than reset.
        NetManager.setItemError(context, upload);
        assertEquals(0, NetManager.numberUploadItem(context));
        NetManager.setItemReload(context, upload);
        long again = onlyId(NetManager.getUploadCursor(context));
        assertNotEquals(upload, again);
        assertEquals(1, NetManager.numberUploadItem(context));
        NetManager.deleteNetItem(context, again);
        assertEquals(0, NetManager.getUploadCursor(context).getCount());
    }

    @Test
    public void rowsShowProgressOrTheEndAndTheirIconsActOnTheRow() {
        addUpload();
        long upload = onlyId(NetManager.getUploadCursor(context));
        ContentValues values = new ContentValues();
        values.put("current", 512);
        // Sets current to 512 of the 2048 bytes, which the row shows as 512 * 100 / 2048 = 25
        // percent.
        context.getContentResolver().update(ContentUris.withAppendedId(NetColumns.CONTENT_URI, upload), values, null, null);
        NetManager.addDownloadInfo(context, 5, "/docs/plan.pdf", "h2", 4096, 0, 1, "v1", null);
        long download = onlyId(NetManager.getDownloadingItem(context, "plan.pdf"));
        NetManager.setItemSuccess(context, download, 4096);

        // Ordered by _id, the upload is at position 0 and the finished download at position 1.
        Cursor rows = context.getContentResolver().query(NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, null, null, "_id");
        TransManagerAdapter adapter = new TransManagerAdapter(context, R.layout.trans_manager_item, rows);
        ListView list = new ListView(context);
        View running = adapter.getView(0, null, list);
        // The title is the last part of the upload's path, a.jpg.
        assertEquals("a.jpg", ((TextView) running.findViewById(R.id.download_title)).getText().toString());
        assertEquals(25, ((ProgressBar) running.findViewById(R.id.download_progress)).getProgress());
        assertTrue(((TextView) running.findViewById(R.id.progress_text)).getText().toString().startsWith("25%"));
        // A running row hides its completion date; a finished row hides its progress, shows a date
        // containing " | " and makes its reload icon invisible.
        assertEquals(View.GONE, running.findViewById(R.id.complete_date).getVisibility());
        View done = adapter.getView(1, null, list);
        assertEquals(View.GONE, done.findViewById(R.id.download_progress_layout).getVisibility());
        assertTrue(((TextView) done.findViewById(R.id.complete_date)).getText().toString().contains(" | "));
        assertEquals(View.INVISIBLE, done.findViewById(R.id.download_reload).getVisibility());

        // The delete icon removes the finished row from the complete list, and the running row's
        // reload icon re-adds the upload under a new id.
        done.findViewById(R.id.download_delete).performClick();
        assertEquals(0, NetManager.getCompleteCursor(context).getCount());
        running.findViewById(R.id.download_reload).performClick();
        assertNotEquals(upload, onlyId(NetManager.getUploadCursor(context)));
    }
}
