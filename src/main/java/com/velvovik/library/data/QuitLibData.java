/*
 * Pairs a response's code, and on any code other than 200 the body's error_code and error_msg,
 * with the orgId and type that the caller passes in rather than reads from the response.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class QuitLibData extends BaseData  {
	
	private int orgId;
	private int type;

	/**
	 * Returns null when the body is not a JSON object, even though orgId and type are already
	 * known.
	 */
	public static QuitLibData create(Bundle response, int orgId, int type) {

		QuitLibData data = new QuitLibData();

		JSONObject json = null;
		try {
			json = new JSONObject(response.getString("response"));
		} catch (Exception e) {
		}

		if (json != null) {

			int code = response.getInt("code");
			data.setCode(code);
			data.setOrgId(orgId);
			data.setType(type);
			if (code != 200) {
				data.setErrorCode(json.optInt("error_code"));
				data.setErrorMsg(json.optString("error_msg"));
			}
			return data;
		}

		return null;
	}

	public int getOrgId() {
		return orgId;
	}

	public int getType() {
		return type;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
