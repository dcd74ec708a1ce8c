package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Holds one contact or member entry, with its phone number and name, gender, avatar, mount id,
 * sort letter and invite flag. create parses a single-member response from a Bundle.
 * AlbumFriendsListData instead builds these entries through the setters.
 */
public class AlbumMemberInfoData extends BaseData {

	
	private int mountId;
	private String phoneNum;
	private String phoneName;
	private String gender;
	private String headImage;
	/**
	 * Not set by create, so callers that sort by letter must fill it themselves.
	 */
	private String sortLetters;	// 显示数据拼音的首字母
	/**
	 * Also left at 0 by create. Only setInvited changes it.
	 */
	private int invited;
	
	public AlbumMemberInfoData() {
	}
	
	/**
	 * Builds an entry from a local name and number. The server-side fields stay unset.
	 */
	public AlbumMemberInfoData(String phoneName, String phoneNum) {
		this.phoneName = phoneName;
		this.phoneNum = phoneNum;
	}

	
	public static AlbumMemberInfoData create(Bundle data)
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject =new JSONObject(data.getString("response"));
			
		}catch(Exception e)
		{
			
		}
		// Returns null only when the response string does not parse as JSON.
		if (jsonObject == null)
		{
			return null;
		}
		AlbumMemberInfoData infoData = new AlbumMemberInfoData();
		int code = data.getInt("code");
		infoData.setCode(code);
		// With any code other than 200, only the code is stored. No error fields are read here,
		// unlike the list parsers.
		if (code == 200)
		{
			infoData.setMountId(jsonObject.optInt("mount_id"));
			infoData.setPhoneNum(jsonObject.optString("phone"));
			infoData.setGender(jsonObject.optString("gender"));
			infoData.setHeadImage(jsonObject.optString("avatar"));
		}
		return infoData;
	}
	
	public String getGender() {
		return gender;
	}

	public String getHeadImage() {
		return headImage;
	}

	public int getInvited() {
		return invited;
	}

	public int getMountId() {
		return mountId;
	}
	
	public String getPhoneName() {
		return phoneName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public void setInvited(int invited) {
		this.invited = invited;
	}
	

	public void setMountId(int mountId) {
		this.mountId = mountId;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}


	
}
