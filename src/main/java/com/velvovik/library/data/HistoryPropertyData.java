/*
 * Holds the property part of a history entry: file size, version, hash and message read from a
 * JSON object, plus a mount id supplied by the caller. create returns null for a null object, and
 * absent keys become 0 or an empty string.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class HistoryPropertyData {
    private final static String KEY_FILEHASH="filehash";
    private final static String KEY_VERSION = "version";
    private final static String KEY_MESSAGE= "message";
    private final static String KEY_FILESIZE = "filesize";
    /**
     * Declared but not read by create; the mount id comes from the mountId argument instead.
     */
    private final static String KEY_MOUNT_ID = "mount_id";


    private String filehash;
    private int  version;
    private String message;
    private long  filesize;
    private int mountId;

    public static HistoryPropertyData create(JSONObject jsonObject,int mountId)
    {
        if (jsonObject == null)
        {
            return null;
        }
        HistoryPropertyData historyPropertyData = new HistoryPropertyData();
        historyPropertyData.setFilesize(jsonObject.optLong(KEY_FILESIZE));
        historyPropertyData.setVersion(jsonObject.optInt(KEY_VERSION));
        historyPropertyData.setFilehash(jsonObject.optString(KEY_FILEHASH));
        historyPropertyData.setMessage(jsonObject.optString(KEY_MESSAGE));
        // Taken from the argument, so for entries built by HistoryData it is the outer object's
        // mount_id.
        historyPropertyData.setMountId(mountId);
        return historyPropertyData;
    }

    public String getFilehash() {
        return filehash;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }
}
