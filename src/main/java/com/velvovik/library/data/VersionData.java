/*
 * Parses a raw JSON string describing a release: version, file name, download url, memo, file hash
 * and file size. Unlike the Bundle-based parsers here, it reads no status code. It returns null
 * when the string is not a JSON object; otherwise absent strings become "" and an absent size
 * becomes 0.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class VersionData extends BaseData {

    private static final String KeyVersion = "version";
    private static final String KeyFilename = "filename";
    private static final String KeyUrl = "url";
    private static final String KeyMemo = "memo";
    private static final String KeyFilehash = "filehash";
    private static final String KeyFilesize = "filesize";


    private String version;
    private String filename;
    private String url;
    private String memo;
    private String filehash;
    /**
     * Held as a long so sizes past the int range fit, e.g. 3000000000 bytes.
     */
    private long filesize;


    public static VersionData create(String data) {

        VersionData versionData = null;

        JSONObject json = null;

        try {
            // A parse exception is swallowed and leaves json null, which gives a null result.
            json = new JSONObject(data);
        } catch (Exception e) {
        }
        if (json == null) {
            return null;
        }
        versionData = new VersionData();
        versionData.setUrl(json.optString(KeyUrl));
        versionData.setVersion(json.optString(KeyVersion));
        versionData.setUrl(json.optString(KeyUrl));
        versionData.setFilename(json.optString(KeyFilename));
        versionData.setMemo(json.optString(KeyMemo));

        versionData.setFilehash(json.optString(KeyFilehash));
        // optLong returns 0 for a missing or non-numeric size.
        versionData.setFilesize(json.optLong(KeyFilesize));

        return versionData;
    }

    public String getFilehash() {
        return filehash;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getMemo() {
        return memo;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
