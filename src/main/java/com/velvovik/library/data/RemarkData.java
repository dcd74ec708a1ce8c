/*
 * Reads remark text with its dateline either from a single JSON object or from a response Bundle
 * whose body is a JSON array, in which case only the first element is used.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemarkData extends BaseData {

	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_RENDER_CONTENT = "render_content";

	private long dateline;
	private String renderContent;

	public static RemarkData create( Bundle response ) {

		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(response.getString("response"));
		} catch (Exception e) {}

		if (jsonArray == null) {
			return null;
		}

		RemarkData data = new RemarkData();
		int code = response.getInt("code");

		// An empty array skips parsing and returns an instance with empty fields and the code set,
		// whatever that code is. A non-empty array with a code other than 200 returns null.
		if (jsonArray.length() > 0) {
			JSONObject json = jsonArray.optJSONObject(0);
			
			if( code != 200 ) {
				return null;
			}

			data = create(json);
		}
		data.setCode(code);

		return data;
	}

	public static RemarkData create( JSONObject json ) {
		if ( json == null ) {
			return null;
		}

		RemarkData data = new RemarkData();

		data.setDateline(json.optLong(KEY_DATELINE));
		data.setRenderContent(json.optString(KEY_RENDER_CONTENT));

		return data;
	}

	public long getDateline() {
		return dateline;
	}

	public String getRenderContent() {
		return renderContent;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setRenderContent(String renderContent) {
		this.renderContent = renderContent;
	}

}
