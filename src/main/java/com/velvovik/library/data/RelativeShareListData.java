package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List of RelativeShareData parsed from a top-level JSON array body.
 */
public class RelativeShareListData extends BaseData {

	private ArrayList list;

	/**
	 * Returns null when a code 200 body is not a JSON array. On code 200 the list holds the
	 * non-null entries; on other codes it stays null and the error fields are read.
	 */
	public static RelativeShareListData create(Bundle response) {

		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(response.getString("response"));
		} catch (Exception e) {
		}

		if (jsonArray != null || response.getInt("code") != 200) {
			RelativeShareListData data = new RelativeShareListData();

			int code = response.getInt("code");
			data.setCode(code);
			if (code == 200) {

				if (jsonArray != null) {
					ArrayList shareList = new ArrayList();
					for (int i = 0; i < jsonArray.length(); i++) {
						RelativeShareData relativeShareData = RelativeShareData
								.create(jsonArray.optJSONObject(i));
						if (relativeShareData != null) {
							shareList.add(relativeShareData);
						}
					}
					data.setList(shareList);
				}

			} else {
				// The error fields are read only if the same body also parses as a JSON object.
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(
							response.getString("response"));
				} catch (Exception e) {}
				if (jsonObject != null) {
					data.setErrorCode(jsonObject.optInt("error_code"));
					data.setErrorMsg(jsonObject.optString("error_msg"));
				}
			}

			return data;
		}

		return null;
	}

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}
}
