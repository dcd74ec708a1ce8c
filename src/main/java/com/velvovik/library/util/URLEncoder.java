/*
 * Form-encodes a value in UTF-8, so a space becomes "+" and "/" becomes "%2F"; if the charset is
 * unsupported, the value comes back unchanged.
 */
package com.velvovik.library.util;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encoding of request values in UTF-8.
 */
public class URLEncoder {

    public static String encodeUTF8(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
