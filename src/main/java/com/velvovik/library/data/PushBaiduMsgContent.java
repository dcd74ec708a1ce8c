/*
 * Extracts the channel id and user id from the "response_params" object of a JSON message string,
 * using the shared parser in PushBaseData.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class PushBaiduMsgContent extends PushBaseData {
	
	private String userId;
	private String channelId;
	
	
	/**
	 * Returns null when msg is not a JSON object or has no "response_params" object.
	 */
	public static PushBaiduMsgContent create(String msg) {
		// The instance is built before the checks and is discarded on either null return.
		PushBaiduMsgContent data = new PushBaiduMsgContent();
		JSONObject json = createJsonObj(msg);
		if (json == null) {
			return null;
		}
		JSONObject responseParams = json.optJSONObject("response_params");
		if (responseParams == null) {
			return null;
		}
		// Missing ids inside response_params become empty strings rather than null.
		data.setChannelId(responseParams.optString("channel_id"));
		data.setUserId(responseParams.optString("user_id"));
		return data;
	}
	
	public String getChannelId() {
		return channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
