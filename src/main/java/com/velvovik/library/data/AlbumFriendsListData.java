package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a friend-list response into AlbumMemberInfoData entries, each holding a phone, a gender
 * and an avatar. It returns null only when the response JSON does not parse.
 */
public class AlbumFriendsListData extends BaseData {
	//通讯录好友数组
	private ArrayList albumMemberInfoDatas = new ArrayList();

	public static AlbumFriendsListData create(Bundle data)
	{
		JSONObject jsonObject = null;
		
		try
		{
		jsonObject =new JSONObject(data.getString("response"));
		
		}catch(Exception e)
		{
			
		}
		if (jsonObject == null)
		{
			return null;
			
		}
		AlbumFriendsListData arrayData = new AlbumFriendsListData();
		int code = data.getInt("code");
		arrayData.setCode(code);
		
		if (code == 200)
		{
			
			JSONArray friendJsonArray = jsonObject.optJSONArray("friends");
			// A missing "friends" array is allowed and simply adds nothing.
			if (friendJsonArray != null)
			{
				int length = friendJsonArray.length();
				for (int i = 0; i < length; i++)
				{
					// Each element must be a JSON object, because its fields are read without a
					// null check.
					JSONObject friend = friendJsonArray.optJSONObject(i);
					AlbumMemberInfoData memberInfo = new AlbumMemberInfoData();
					memberInfo.setPhoneNum(friend.optString("phone"));
					memberInfo.setGender(friend.optString("gender"));
					memberInfo.setHeadImage(friend.optString("avatar"));
					arrayData.albumMemberInfoDatas.add(memberInfo);
				}
			}
			
		}
		
		return arrayData;
	}

	public ArrayList getAlbumMemberInfoDatas() {
		return albumMemberInfoDatas;
	}

	public void setAlbumMemberInfoDatas(ArrayList albumMemberInfoDatas) {
		this.albumMemberInfoDatas = albumMemberInfoDatas;
	}
	
	
}
