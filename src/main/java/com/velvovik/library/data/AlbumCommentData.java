/*
 * Holds one album comment's id, sender, message text and dateline; it is built empty and filled
 * through the four setters.
 */
package com.velvovik.library.data;

/**
 * One comment of an album topic.
 */
public class AlbumCommentData {
	private String id;
	private String sender;
	private String message;
	private long dateline;

	public void setId(String id) {
		this.id = id;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}
}
