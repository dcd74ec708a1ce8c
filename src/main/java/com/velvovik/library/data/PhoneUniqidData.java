/*
 * Reads a verification reply from a response Bundle, keeping the Bundle's code and, on code 200,
 * the body's own "code" and "uniqid" strings.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class PhoneUniqidData extends BaseData {

	private String messageCode, uniqid;

	public static PhoneUniqidData create( Bundle response ) {

		JSONObject json = null;
		try {
			json = new JSONObject(response.getString( "response" ));
		} catch ( Exception e ) {}

		if ( json != null ) {
			PhoneUniqidData data = new PhoneUniqidData();

			int code = response.getInt( "code" );
			data.setCode(code);
			if (code == 200) {
				// This "code" is a key inside the JSON body and is separate from the Bundle code
				// checked above. On other codes both strings stay null.
				data.setMessageCode(json.optString("code"));
				data.setUniqid(json.optString("uniqid"));
			}

			return data;
		}

		return null;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public String getUniqid() {
		return uniqid;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public void setUniqid(String uniqid) {
		this.uniqid = uniqid;
	}

}
