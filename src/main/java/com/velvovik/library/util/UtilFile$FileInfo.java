package com.velvovik.library.util;

/**
 * Content hash, name and size of a file about to be uploaded.
 */
public class UtilFile$FileInfo {
    public String filehash;
    public String filename;
    public long filesize;
}
