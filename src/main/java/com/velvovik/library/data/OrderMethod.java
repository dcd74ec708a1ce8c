package com.velvovik.library.data;

/**
 * Sort direction of a search; the lower-case name is what the server gets.
 */
public enum OrderMethod {
    /**
     * Renaming this changes the value sent to the server.
     */
    DECS
}
