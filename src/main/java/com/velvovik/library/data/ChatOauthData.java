/*
 * Parses a token response bundle into a ChatOauthData. Returns null when the response string can't
 * be parsed as a JSON object.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class ChatOauthData extends BaseData {

	private long time;
	private String token;

	public static ChatOauthData create(Bundle bundle) {
		ChatOauthData mChatOauthData = null;
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(bundle.getString("response"));
		} catch (Exception e) {
		}

		if (jsonObject != null) {
			int code = bundle.getInt("code");
			mChatOauthData = new ChatOauthData();
			mChatOauthData.setCode(code);
			// Code 200 carries time and token. Any other code fills the error code and message
			// instead, leaving token null.
			if (code == 200) {
				mChatOauthData.setTime(jsonObject.optLong("time"));
				mChatOauthData.setToken(jsonObject.optString("token"));
			} else {
				mChatOauthData.setErrorCode(jsonObject.optInt("error_code"));
				mChatOauthData.setErrorMsg(jsonObject.optString("error_msg"));
			}
		}

		return mChatOauthData;
	}

	public long getTime() {
		return time;
	}

	public String getToken() {
		return token;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
