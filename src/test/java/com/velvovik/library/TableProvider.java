/*
 * Serves read-only queries from an in-memory SQLite database that tests fill directly through the
 * public db field. Insert, update, delete and getType change nothing and answer with null or zero.
 */
package com.velvovik.library;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test stand-in for a system provider (contacts, media): one in-memory table per uri path, named
 * by the path with "/" as "_" (content://media/external/images/media reads external_images_media).
 */
public class TableProvider extends ContentProvider {

    /**
     * SQLiteDatabase.create(null) opens a database with no file behind it, so its tables last only
     * as long as this provider; tests create and fill them before any query.
     */
    public final SQLiteDatabase db = SQLiteDatabase.create(null);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // substring(1) drops the leading slash before the remaining slashes become underscores. No
        // group-by or having is passed, and a path with no matching table makes SQLite throw.
        return db.query(uri.getPath().substring(1).replace('/', '_'), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
