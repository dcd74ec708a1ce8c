package com.velvovik.library.database;

import android.net.Uri;

/**
 * Names shared by the library's tables.
 */
public class DatabaseColumns {

    /**
     * Sync state of a compare_sync row, stored as the ordinal.
     */
    public enum SyncStatus {
        /**
         * Stored as the ordinal, so reordering or inserting constants changes what existing rows
         * mean; add new ones only at the end.
         */
        UPLOADING, SYNCED, REMOTE, DISKDELETE, UUIDELETE
    }

    /**
     * The transfer table (uploads and downloads), served by TransferProvider.
     */
    public static final class NetColumns {
        /**
         * TransferProvider's matcher uses this authority, and the provider must be registered
         * under it for resolver calls to reach it.
         */
        public static final String AUTHORITY = "com.velvovik.library.transfer";
        public static final String TABLE_NAME = "netmanager";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }
}
