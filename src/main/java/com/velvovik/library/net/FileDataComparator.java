/*
 * Orders FileData newest first: by photo dateline descending, with dateline descending as the
 * tie-break, and 0 only when both are equal. Comparing with > instead of subtracting keeps the
 * sign right even for values far apart.
 */
package com.velvovik.library.net;

import com.velvovik.library.data.FileData;

import java.util.Comparator;

/**
 * Newest photo first: by photo dateline, then by dateline, both descending.
 */
class FileDataComparator implements Comparator<FileData> {

    @Override
    public int compare(FileData lhs, FileData rhs) {
        if (lhs.getPhotoDateline() != rhs.getPhotoDateline()) {
            return lhs.getPhotoDateline() > rhs.getPhotoDateline() ? -1 : 1;
        }
        if (lhs.getDateline() != rhs.getDateline()) {
            return lhs.getDateline() > rhs.getDateline() ? -1 : 1;
        }
        return 0;
    }
}
