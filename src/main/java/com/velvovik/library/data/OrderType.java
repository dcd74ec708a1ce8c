package com.velvovik.library.data;

/**
 * Sort key of a search; the lower-case name is what the server gets.
 */
public enum OrderType {
    /**
     * Renaming this changes the value sent to the server.
     */
    LAST_DATELINE
}
