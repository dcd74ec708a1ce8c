/*
 * Builds the result of an invite request from a response Bundle: on status 200 it keeps the info
 * text and url from the JSON plus the send type and target the caller passed in, and otherwise the
 * error code and message. A response that does not parse as a JSON object gives null.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class InviteInfoData extends BaseData{
	/**
	 * Values meant for sendType; create stores whatever int it is given without checking it
	 * against these.
	 */
	public final static int SEND_TYPE_EMAIL = 1;
	public final static int SEND_TYPE_PHONE = 2;
	
	private final static String KEY_INFO = "info";
	private final static String KEY_URL = "url";

	private String info;
	private String url;
	private String sendTo;
	private int sendType;
	
	public static InviteInfoData create(Bundle data, int sendType, String sendTo){
		String response = data.getString("response");
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (Exception e){
			
		}
		if (jsonObject == null){
			return null;
		}
		
		InviteInfoData inviteInfoData = new InviteInfoData();
		int code = data.getInt("code");
		inviteInfoData.setCode(code);
		if (code == 200){
			inviteInfoData.setInfo(jsonObject.optString(KEY_INFO));
			inviteInfoData.setUrl(jsonObject.optString(KEY_URL));
			// sendType and sendTo are stored only on success, so an error result keeps 0 and null
			// for them.
			inviteInfoData.setSendType(sendType);
			inviteInfoData.setSendTo(sendTo);
		} else {
			inviteInfoData.setErrorCode(jsonObject.optInt("error_code"));
			inviteInfoData.setErrorMsg(jsonObject.optString("error_msg"));
		}
		
		return inviteInfoData;
	}

	public String getInfo() {
		return info;
	}

	public String getSendTo() {
		return sendTo;
	}

	public int getSendType() {
		return sendType;
	}
	
	public String getUrl() {
		return url;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

    
}
