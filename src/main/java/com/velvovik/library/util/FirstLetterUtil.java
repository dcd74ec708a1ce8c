package com.velvovik.library.util;

/**
 * 取名字的首字母: a Latin letter upper-cased, a Chinese character's pinyin initial, "#" for anything
 * else or an empty name.
 */
public class FirstLetterUtil {

    // GB2312 codes where each pinyin initial's block of level-1 characters starts, and the end
    private static final int[] GB_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * One letter per block, so this must stay exactly one entry shorter than GB_STARTS; the last
     * GB_STARTS entry only closes the final block.
     */
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getFirstLetter(String name) {
        // A name of only spaces counts as empty, and leading spaces are skipped before the first
        // character is taken.
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            // One byte means ASCII (a digit, say) or a character GB2312 cannot hold, which comes
            // out as a single replacement byte; both give "#".
            if (bytes.length == 2) {
                // The masks undo Java's signed bytes, e.g. bytes 0xB0, 0xA1 give 0xB0A1 rather
                // than a negative number.
                int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
                for (int i = 0; i < GB_LETTERS.length(); i++) {
                    if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                        return String.valueOf(GB_LETTERS.charAt(i));
                    }
                }
            }
        } catch (Exception e) {
        }
        return "#";
    }
}
