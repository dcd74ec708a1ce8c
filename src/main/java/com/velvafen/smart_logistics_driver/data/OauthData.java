/*
 * Parses a token reply. After the shared base parsing, the content string of a successful reply is
 * read as a JSON object holding the access token, expiry and refresh token.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Bundle;

import org.json.JSONObject;

public class OauthData extends LogisticsBaseData {

	protected static final String ACCESS_TOKEN = "accessToken";
	
	protected static final String EXPIRES_IN = "expiresIn";
	protected static final String REFRESH_TOKEN = "refreshToken";
	
	private String accessToken;
	private int expiresIn;
	private String refreshToken;
	
	public static OauthData create(Bundle bundle) {
		OauthData mOauthData = new OauthData();
		mOauthData = (OauthData) obtainBaseInfo(bundle, mOauthData);
		if (mOauthData == null) {
			return null;
		}
		if (mOauthData.isSuccess()) {
			String content = mOauthData.getContent();

			JSONObject json_content = null;

			try {
				// If a successful reply's content is not a JSON object, create returns null, the
				// same result as an unparseable response. A failed reply is returned without token
				// fields.
				json_content = new JSONObject(content);
			} catch (Exception e) {
				
			}

			if (json_content == null) {
				return null;
			}

			mOauthData.setAccessToken(json_content.optString(ACCESS_TOKEN));
			// A missing expiresIn key reads as 0.
			mOauthData.setExpiresIn(json_content.optInt(EXPIRES_IN));
			mOauthData.setRefreshToken(json_content.optString(REFRESH_TOKEN));
		}
		return mOauthData;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getExpiresIn() {
		return expiresIn;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(int expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	
	

}
