/*
 * File helpers for uploads and local storage. getFileInfo reads the content behind a uri once to
 * get both its SHA-1 hex and its byte count, then asks getFileName for its name. isImageFile
 * relies on getExtension lower-casing its result. Text files are written and read whole in an
 * encoding the caller gives, with parent folders created on write, and deleteDirectory empties
 * subfolders before removing the folder itself. A failed read gives null, while a failed write is
 * only logged.
 */
package com.velvovik.library.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件工具: names, extensions, content hash and size, text files.
 */
public class UtilFile {

    /**
     * These are compared with getExtension's lower-case result, so "PHOTO.JPG" counts as an image.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp"};

    /**
     * Display name of a content uri, or the last segment of any other uri.
     */
    public static String getFileName(Context context, Uri uri) {
        // Only content uris have a provider to ask for a display name; other uris, and a content
        // query that returns no row, fall back to the last path segment.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getLastPathSegment();
    }

    public static boolean isImageFile(String fileName) {
        String extension = getExtension(fileName);
        for (String image : IMAGE_EXTENSIONS) {
            if (image.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Name, size and SHA-1 (hex) of the content at uri; null when it cannot be read.
     */
    public static FileInfo getFileInfo(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            long size = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // The hash and the size are built in the same pass, so even a large file is
                    // read only once.
                    digest.update(buffer, 0, n);
                    size += n;
                }
            } finally {
                in.close();
            }
            StringBuilder hash = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so each byte gives two characters and the whole hash
                // is 40.
                hash.append(String.format("%02x", b));
            }
            FileInfo info = new FileInfo();
            info.filehash = hash.toString();
            // The name comes from a separate query, made after the stream is closed.
            info.filename = getFileName(context, uri);
            info.filesize = size;
            return info;
        } catch (Exception e) {
            DebugFlag.logException("UtilFile", "getFileInfo: " + e);
            return null;
        }
    }

    /**
     * Lower-case extension of a file name or url without its dot, "" when there is none.
     */
    public static String getExtension(String url) {
        // Only the last path segment is searched, so a dot in a folder name, as in "a.b/c", gives
        // "".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // "x/Photo.JPG" gives "jpg", "archive.tar.gz" gives "gz", and "name." gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static void writeFileData(String fileName, String data, String encoding) {
        File file = new File(fileName);
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            out.write(data.getBytes(encoding));
            out.close();
        } catch (Exception e) {
            DebugFlag.logException("UtilFile", "writeFileData: " + e);
        }
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readFileData(String fileName, String encoding) {
        try {
            InputStream in = new FileInputStream(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // All bytes are collected before decoding, so a multi-byte character split across two
            // reads still decodes whole.
            return out.toString(encoding);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes a folder with everything in it.
     */
    static void deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subfolders are emptied first because File.delete removes a folder only when
                    // it is empty.
                    deleteDirectory(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        // This still runs when listFiles gave null, so a path that names a plain file deletes that
        // file.
        dir.delete();
    }

    /**
     * Content hash, name and size of a file about to be uploaded.
     */
    public static class FileInfo {
        public String filehash;
        public String filename;
        public long filesize;
    }
}
