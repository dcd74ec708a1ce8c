/*
 * Holds one file version: its full path, version number and timestamp, set by the constructor and
 * changeable through setters.
 */
package com.velvovik.library.data;

public class CompareVersion {
    private String fullPath;
    private int version;
    private long dateline;

    public CompareVersion(String fullPath, int version,long dateline){
        this.fullPath=fullPath;
        this.version=version;
        this.dateline=dateline;
    }

    public long getDateline() {
        return dateline;
    }

    public String getFullPath() {
        return fullPath;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Takes an int that is widened into the long field, whereas the constructor accepts a full
     * long.
     */
    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
