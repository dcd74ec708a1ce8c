/*
 * Exposes the netmanager table from DataBaseHelper.getNetDB as a content provider. The UriMatcher
 * tells the whole-table URI apart from a single-row URI, and where() narrows the selection to the
 * row id for the single-row form. Each call opens the writable database when it runs. insert and
 * update copy the caller's ContentValues before stamping lastmodify. Every write notifies
 * observers of CONTENT_URI, which is also the URI that query cursors watch, so a change to any row
 * reaches every open cursor.
 */
package com.velvovik.library.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.velvovik.library.database.DatabaseColumns.NetColumns;

/**
 * Serves the transfer table at NetColumns.CONTENT_URI (all rows) and CONTENT_URI/# (one row).
 * lastmodify is set to now, in milliseconds, on every insert and update.
 */
public class TransferProvider extends ContentProvider {

    private static final int ROWS = 1;
    private static final int ROW_ID = 2;

    /**
     * Only used by where(); insert ignores the URI, so inserting through a single-row URI still
     * adds a new row.
     */
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sMatcher.addURI(NetColumns.AUTHORITY, NetColumns.TABLE_NAME, ROWS);
        sMatcher.addURI(NetColumns.AUTHORITY, NetColumns.TABLE_NAME + "/#", ROW_ID);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase getDb() {
        return DataBaseHelper.getNetDB(getContext()).getWritableDatabase();
    }

    // adds the row id of a CONTENT_URI/# uri to the selection
    private static String where(Uri uri, String selection) {
        if (sMatcher.match(uri) != ROW_ID) {
            return selection;
        }
        // Example: a URI ending in netmanager/7 with selection "status=3" gives "_id=7 AND
        // (status=3)". The parentheses keep an OR in the caller's selection from bypassing the id
        // test.
        String byId = "_id=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = getDb().query(NetColumns.TABLE_NAME, projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        // Cursors always watch CONTENT_URI rather than the URI asked for, to match the
        // notifyChange calls in the write methods.
        cursor.setNotificationUri(getContext().getContentResolver(), NetColumns.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The copy keeps the lastmodify put from changing the caller's ContentValues object.
        values = new ContentValues(values);
        values.put("lastmodify", System.currentTimeMillis());
        long id = getDb().insert(NetColumns.TABLE_NAME, null, values);
        getContext().getContentResolver().notifyChange(NetColumns.CONTENT_URI, null);
        return ContentUris.withAppendedId(NetColumns.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        values = new ContentValues(values);
        values.put("lastmodify", System.currentTimeMillis());
        int count = getDb().update(NetColumns.TABLE_NAME, values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(NetColumns.CONTENT_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDb().delete(NetColumns.TABLE_NAME, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(NetColumns.CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
