package com.velvovik.library.imageutils;

import android.os.Build;

/**
 * Platform checks for the image code.
 */
public class Utils {

    public static boolean hasHoneycomb() {
        // True on API 11 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
