/*
 * Holds a message text with its timestamp; the constructor sets both and the setters can replace
 * them.
 */
package com.velvovik.library.data;

public class LastMessageData {
    private long dateline;
    private String message;

    /**
     * No checks: a null message or any long dateline is stored as given.
     */
    public LastMessageData(long dateline, String message) {
        this.dateline = dateline;
        this.message = message;
    }
    public long getDateline() {
        return dateline;
    }

    public String getMessage() {
        return message;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
