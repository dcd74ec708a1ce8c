package com.velvovik.library.data;

/**
 * Operators of a search condition; the lower-case name is what the server gets.
 */
public enum ConditionOperator {
    /**
     * Renaming a constant changes the value sent to the server.
     */
    IT, PREFIX, IN, LIKE, EQ, TEXT, GT, BETWEEN
}
