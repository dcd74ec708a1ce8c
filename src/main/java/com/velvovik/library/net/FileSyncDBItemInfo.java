/*
 * Holds one transfer-table row as read by NetManager.getDBItemInfo. The constructor sets every
 * field once, in parameter order, and DownloadRunnable and UploadRunnable read the package-private
 * fields directly.
 */
package com.velvovik.library.net;

/**
 * One row of the transfer table, as NetManager.getDBItemInfo reads it.
 */
public class FileSyncDBItemInfo {
    final long mId;
    /**
     * Content URI of the source. UploadRunnable opens it for reading, and DownloadRunnable passes
     * it to HttpEngine as the path.
     */
    final String mUri;
    /**
     * Local file path. DownloadRunnable writes to it and resumes from its current length.
     */
    final String mData;
    final String mMimeType;
    final String mTitle;
    final int mStatus;
    final int mVisible;
    final long mLastModify;
    final String mFileHash;
    final long mCurrent;
    /**
     * Size in bytes. DownloadRunnable uses the response length instead when this is 0 or less, and
     * UploadRunnable sends it as filesize.
     */
    final long mTotal;
    final int mOperation;
    final String mServerPath;
    final int mMountId;
    final int mSync;
    final String mFileVersion;
    /**
     * Sent as create_dateline only when it is not 0.
     */
    final int mCreateDateline;

    FileSyncDBItemInfo(long id, String uri, String data, String mimetype, String title, int status,
                       int visible, long lastModify, String filehash, long current, long total,
                       int operation, String serverPath, int mountId, int sync, String fileVersion,
                       int createDateline) {
        mId = id;
        mUri = uri;
        mData = data;
        mMimeType = mimetype;
        mTitle = title;
        mStatus = status;
        mVisible = visible;
        mLastModify = lastModify;
        mFileHash = filehash;
        mCurrent = current;
        mTotal = total;
        mOperation = operation;
        mServerPath = serverPath;
        mMountId = mountId;
        mSync = sync;
        mFileVersion = fileVersion;
        mCreateDateline = createDateline;
    }
}
