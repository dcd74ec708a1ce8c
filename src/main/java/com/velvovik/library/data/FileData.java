/*
 * Models one entry of a mount's file tree parsed from server JSON, either as one item of a listing
 * or as the reply to a file info request. The JSON factory reads each key with opt defaults, so
 * missing keys become 0 or "", and takes the parent path from the caller or derives it from the
 * entry's own path. The Bundle factory adds the HTTP code and error fields. getFullpath appends
 * the trailing slash for dir == 1 when the stored path lacks it, whatever the server sent.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A file or folder of a mount, from the server's JSON or the local compare table. A folder's
 * full path ends with "/", and upFullpath is the parent folder's path ("" at the top).
 */
public class FileData extends BaseData {

    private int mountId;
    /**
     * Strings start as empty text, so getters return non-null values until a setter stores null.
     */
    private String fullpath = "";
    private String upFullpath = "";
    private String filename = "";
    private int dir;
    private String filehash = "";
    private long filesize;
    private String uuidHash = "";
    private String version = "";
    private long dateline;
    private int lastMemberId;
    private String lastMemberName = "";
    private long createTime;
    private int createId;
    private String createMemberName = "";
    private int cmd;
    private String fileUri = "";
    private long photoDateline;
    private boolean sync;
    /**
     * Starts as an empty array rather than null, so getUris can be looped over even when the JSON
     * had no uris.
     */
    private String[] uris = new String[]{};

    /**
     * One entry of a listing; the parent is taken from the entry's own path. Null for null json.
     */
    public static FileData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        String path = json.optString("fullpath");
        // Drops one trailing slash, then keeps everything up to and including the last '/'.
        // Example: "/a/b/" becomes "/a/b", giving parent "/a/"; "/a/c.txt" gives "/a/"; "top.txt"
        // has no slash, so lastIndexOf is -1 and the parent is ""; "/" trims to "" and also gives
        // "".
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return create(json, trimmed.substring(0, trimmed.lastIndexOf('/') + 1));
    }

    public static FileData create(JSONObject json, String parentPath) {
        if (json == null) {
            return null;
        }
        FileData data = new FileData();
        data.setMountId(json.optInt("mount_id"));
        data.setFullpath(json.optString("fullpath"));
        data.setUpFullpath(parentPath);
        data.setFilename(json.optString("filename"));
        data.setDir(json.optInt("dir"));
        data.setFilehash(json.optString("filehash"));
        data.setFilesize(json.optLong("filesize"));
        data.setUuidHash(json.optString("hash"));
        data.setVersion(json.optString("version"));
        data.setDateline(json.optLong("last_dateline"));
        data.setLastMemberId(json.optInt("last_member_id"));
        data.setLastMemberName(json.optString("last_member_name"));
        data.setCreateTime(json.optLong("create_dateline"));
        data.setCreateId(json.optInt("create_member_id"));
        data.setCreateMemberName(json.optString("create_member_name"));
        // cmd has no setter, so within this class it is set only here.
        data.cmd = json.optInt("cmd");
        // A missing or non-array uris value keeps the empty default; otherwise the array is
        // replaced by one string per element, in order.
        JSONArray array = json.optJSONArray("uris");
        if (array != null) {
            data.uris = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                data.uris[i] = array.optString(i);
            }
        }
        return data;
    }

    /**
     * The file info reply; null when the body is not a JSON object.
     */
    public static FileData create(Bundle bundle) {
        // Any exception while parsing the body is swallowed and the method returns null, so
        // callers must handle null as well as error codes.
        JSONObject json = null;
        try {
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }
        if (json == null) {
            return null;
        }
        int code = bundle.getInt("code");
        // On 200 the body is parsed as the entry itself, with its parent derived from fullpath; on
        // any other code an empty FileData carries only the code and the error fields.
        FileData data = code == 200 ? create(json) : new FileData();
        data.setCode(code);
        if (code != 200) {
            data.setErrorCode(json.optInt(KEY_ERRORCODE));
            data.setErrorMsg(json.optString(KEY_ERRORMSG));
        }
        return data;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    /**
     * Example: dir 1 stored as "/docs" returns "/docs/", while a file "/docs/a.txt" or a folder
     * already stored as "/docs/" comes back as stored; the field itself is not changed.
     */
    public String getFullpath() {
        if (dir == 1 && !fullpath.endsWith("/")) {
            return fullpath + "/";
        }
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public String getUpFullpath() {
        return upFullpath;
    }

    public void setUpFullpath(String upFullpath) {
        this.upFullpath = upFullpath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getFilehash() {
        return filehash;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getUuidHash() {
        return uuidHash;
    }

    public void setUuidHash(String uuidHash) {
        this.uuidHash = uuidHash;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getLastMemberId() {
        return lastMemberId;
    }

    public void setLastMemberId(int lastMemberId) {
        this.lastMemberId = lastMemberId;
    }

    public String getLastMemberName() {
        return lastMemberName;
    }

    public void setLastMemberName(String lastMemberName) {
        this.lastMemberName = lastMemberName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public String getCreateMemberName() {
        return createMemberName;
    }

    public void setCreateMemberName(String createMemberName) {
        this.createMemberName = createMemberName;
    }

    /**
     * Change command of a compare entry: 0 deleted, -1 ignored, 1000 and above also a compare
     * root, anything else added or changed.
     */
    public int getCmd() {
        return cmd;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public long getPhotoDateline() {
        return photoDateline;
    }

    public void setPhotoDateline(long photoDateline) {
        this.photoDateline = photoDateline;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public String[] getUris() {
        return uris;
    }
}
