package com.velvovik.library.data;

/**
 * A chat message as shown in a notification: sender, avatar, message text and the sender's
 * display name.
 */
public class ChatNotificationData {
	private String sender;
	private String avatar;
	private String message;
	private String senderName;

	public ChatNotificationData(String sender, String avatar, String message, String senderName) {
		this.sender = sender;
		this.avatar = avatar;
		this.message = message;
		this.senderName = senderName;
	}
}
