package com.velvovik.library.util;

import com.velvovik.library.data.AlbumMemberInfoData;

import java.util.Comparator;

/**
 * 通讯录排序
 *
 */
@SuppressWarnings("rawtypes")
public class PinyinComparator implements Comparator {

    /**
     * "@" sorts before everything and "#" after everything, and any other letter is compared as a
     * string. Equal letters compare as 0, so a stable sort keeps each group's order.
     */
    public int compare(AlbumMemberInfoData o1, AlbumMemberInfoData o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

    /**
     * The raw Comparator entry point casts both arguments, so any element that is not an
     * AlbumMemberInfoData throws ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {
        return compare((AlbumMemberInfoData) o1, (AlbumMemberInfoData) o2);
    }

}
