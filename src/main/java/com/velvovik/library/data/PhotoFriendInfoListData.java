package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of PhotoFriendInfoData parsed from the "list" array of the response.
 */
public class PhotoFriendInfoListData extends BaseData {

	private ArrayList list = null;

	/**
	 * Returns null only when the body is not a JSON object. On code 200 the list is set (empty
	 * without a "list" array; items that are not objects are skipped). Otherwise
	 * error_code and error_msg are set and the list stays null.
	 */
	public static PhotoFriendInfoListData create(Bundle response) {

		PhotoFriendInfoListData data = new PhotoFriendInfoListData();
		JSONObject json = null;
		try {
			json = new JSONObject(response.getString("response"));
		} catch (JSONException e) {
		}
		if (json == null) {
			return null;
		}
		int code = response.getInt("code");
		data.setCode(code);
		if (code == 200) {
			ArrayList list = new ArrayList();

			JSONArray jsonArray = json.optJSONArray("list");
			int jSize = jsonArray == null ? 0 : jsonArray.length();
			for (int i = 0; i < jSize; i++) {
				PhotoFriendInfoData friendData = PhotoFriendInfoData.create(jsonArray.optJSONObject(i));
				if (friendData != null) list.add(friendData);
			}
			data.setList(list);
		} else {
			data.setErrorCode(json.optInt("error_code"));
			data.setErrorMsg(json.optString("error_msg"));
		}
		return data;
	}

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}
}
