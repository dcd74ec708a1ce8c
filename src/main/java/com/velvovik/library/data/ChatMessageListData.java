/*
 * Builds a list of ChatMessageData from a bundle holding a status code and a JSON array response
 * string.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;

public class ChatMessageListData extends BaseData {

	private ArrayList list;

	public static ChatMessageListData create(Bundle bundle) {
		ChatMessageListData mChatMessageListData = null;

		int code = bundle.getInt("code");
		// Only code 200 fills list. An unparsable array gives an empty list, and entries that are
		// not objects are dropped. Any other code leaves list null with just the code set.
		if (code == 200) {

			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(bundle.getString("response"));
			} catch (Exception e) {
			}

			mChatMessageListData = new ChatMessageListData();
			if (jsonArray != null) {
				ArrayList list = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					ChatMessageData data = ChatMessageData
							.create(jsonArray.optJSONObject(i));
					if (data != null) {
						list.add(data);
					}
				}

				mChatMessageListData.setList(list);
			} else {
				mChatMessageListData.setList(new ArrayList());
			}
			mChatMessageListData.setCode(code);
		} else {
			mChatMessageListData = new ChatMessageListData();
			mChatMessageListData.setCode(code);
		}

		return mChatMessageListData;
	}

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}
}
