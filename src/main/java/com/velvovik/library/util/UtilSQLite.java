/*
 * Wraps SQLiteDatabase calls in a lazily created singleton that keeps no state of its own. The
 * caller passes in the open database on every call and must close any cursor it gets back. Each
 * error is logged through DebugFlag.logDB with the table or SQL and then swallowed. Callers must
 * therefore check for a null cursor, a -1 insert or a 0 count, and for update and delete a 0 also
 * means that no row matched.
 */
package com.velvovik.library.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作: thin wrappers over SQLiteDatabase that log a failing statement and answer null, 0 or
 * -1 instead of throwing.
 */
public class UtilSQLite {

    private static final String LOG_TAG = "UtilSQLite";

    private static UtilSQLite instance;

    /**
     * synchronized, so two threads that arrive at first use get the same instance.
     */
    public static synchronized UtilSQLite getInstance() {
        if (instance == null) {
            instance = new UtilSQLite();
        }
        return instance;
    }

    /**
     * The cursor is returned already on its first row.
     */
    public Cursor openQuery(String table, String[] columns, String selection, String limit,
                            SQLiteDatabase db, String orderBy, String groupBy) {
        return query(table, columns, selection, null, limit, db, orderBy, groupBy);
    }

    /**
     * Same with selectionArgs (a String[]) for the "?" in selection.
     */
    public Cursor openQuery(String table, String[] columns, String selection, Object selectionArgs,
                            SQLiteDatabase db, String orderBy, String groupBy) {
        // selectionArgs must be a String[] or null; the cast happens before query's try, so any
        // other type throws to the caller. A String in this position picks the other overload as
        // the limit, and so does a bare null literal.
        return query(table, columns, selection, (String[]) selectionArgs, null, db, orderBy, groupBy);
    }

    private Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                         String limit, SQLiteDatabase db, String orderBy, String groupBy) {
        try {
            // SQLiteDatabase.query takes groupBy, then having (null here), then orderBy, with
            // limit last, so the arguments are reordered from this class's signature.
            Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, null, orderBy, limit);
            // Callers can read the first row without moving; on an empty result this returns false
            // and the cursor is still handed back.
            cursor.moveToFirst();
            return cursor;
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "openQuery " + table + ": " + e);
            return null;
        }
    }

    public Cursor openRawQuery(String sql, String[] selectionArgs, SQLiteDatabase db) {
        try {
            // Unlike openQuery, this cursor is left before its first row.
            return db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "openRawQuery " + sql + ": " + e);
            return null;
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values, SQLiteDatabase db) {
        try {
            // SQLiteDatabase.insert also returns -1 for a row it could not insert, so -1 covers
            // both ways of failing.
            return db.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "insert " + table + ": " + e);
            return -1;
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs,
                      SQLiteDatabase db) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "update " + table + ": " + e);
            return 0;
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs, SQLiteDatabase db) {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "delete " + table + ": " + e);
            return 0;
        }
    }

    public void execQuery(String sql, SQLiteDatabase db, Object... bindArgs) {
        try {
            // bindArgs fill the "?" placeholders; with no arguments an empty array is passed.
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "execQuery " + sql + ": " + e);
        }
    }

    public boolean isTableExists(String table, SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return false;
        }
        // The table name is bound as an argument, not spliced into the SQL.
        Cursor cursor = openRawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table}, db);
        if (cursor == null) {
            return false;
        }
        // getCount needs no move; any matching row means the table exists.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
}
