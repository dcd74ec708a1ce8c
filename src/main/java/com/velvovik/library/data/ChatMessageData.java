/*
 * Holds one chat message parsed from a JSON object. Status and the date-line flag are not set by
 * create and stay at their defaults until the caller sets them. The metadata is kept as raw text
 * and is parsed into a ChatMetaData afresh on each getJsonMetaData call.
 */
package com.velvovik.library.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageData {
	/**
	 * Values for status. Because create never sets status, a parsed message starts at
	 * STATUS_NORMAL, the int default 0.
	 */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_SENDING = 1;
	public static final int STATUS_FAILED = 2;

	private String receiver;
	private String sender;
	private String type;
	private long time;
	private String content;
	private String meteData;
	private boolean showDateLine;
	private int status;

	/**
	 * Returns null for a null object. Missing keys become empty strings or 0 through the opt
	 * getters. A nested metadata object is stored as its JSON text, because optString converts
	 * non-string values to text.
	 */
	public static ChatMessageData create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		ChatMessageData chatMessageData = new ChatMessageData();

		chatMessageData.setReceiver(jsonObject.optString("receiver"));
		chatMessageData.setSender(jsonObject.optString("sender"));
		chatMessageData.setType(jsonObject.optString("type"));
		chatMessageData.setTime(jsonObject.optLong("time"));
		chatMessageData.setContent(jsonObject.optString("content"));
		chatMessageData.setMeteData(jsonObject.optString("metadata"));

		return chatMessageData;
	}

	public String getContent() {
		return content.trim();
	}

	/**
	 * Returns null when no metadata is set or the text is not a JSON object, since the caught
	 * JSONException leaves jsonObject null.
	 */
	public ChatMetaData getJsonMetaData() {
		JSONObject jsonObject = null;

		try {
			if (meteData == null) {
				return null;
			}

			jsonObject = new JSONObject(meteData);
		} catch (JSONException e) {
		}

		if (jsonObject != null) {
			return ChatMetaData.create(jsonObject);
		} else {
			return null;
		}
	}

	public String getMeteData() {
		return meteData;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getSender() {
		return sender;
	}

	public int getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public boolean isShowDateLine() {
		return showDateLine;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMeteData(String meteData) {
		this.meteData = meteData;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setShowDateLine(boolean showDateLine) {
		this.showDateLine = showDateLine;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}
}
