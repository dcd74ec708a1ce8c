/*
 * Parses a server reply whose content is a JSON array of user records into a list of MemberData
 * objects. create applies the shared base parsing. On success it walks the array, fills one
 * MemberData per element from the element's keys and nested "userIdentity" object, and appends it
 * to the list built in the constructor.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberDataList extends LogisticsBaseData {
	
	/**
	 * Starts as an empty list from the constructor; an empty array or a reply with success false
	 * leaves it empty.
	 */
	private ArrayList memberDatas;
	
	public static MemberDataList create(Bundle bundle) {
		MemberDataList memberDataList = new MemberDataList();
		memberDataList =  (MemberDataList) obtainBaseInfo(bundle, memberDataList);
		if (memberDataList == null) {
			return null;
		}
		if (memberDataList.isSuccess()) {
			String content = memberDataList.getContent();
			JSONArray json_content_array;
			try {
				// Any exception stops parsing and marks the list as failed; members added before
				// the failure stay in the list.
				json_content_array = new JSONArray(content);
				for (int i=0;i<json_content_array.length();i++){
					MemberData memberData = new MemberData();
					// optJSONObject returns null for an element that is not an object. The next
					// optString call then throws, and the catch below turns that into success
					// false.
					JSONObject json_content = json_content_array.optJSONObject(i);
					memberData.setUserId(json_content.optString("id"));
					memberData.setPhone(json_content.optString("mobile"));
					memberData.setNick(json_content.optString("nickname"));
					memberData.setStarLevel(json_content.optInt("starLevel"));
					memberData.setStatus(json_content.optString("status"));
					memberData.setUserName(json_content.optString("username"));
					memberData.setRealname(json_content.optString("realname"));
					memberData.setIdentityLicense(json_content
							.optString("identityLicense"));
					memberData.setCompanyName(json_content
							.optString("companyName"));
					memberData.setDeviceToken(json_content
							.optString("deviceToken"));
					// Without a userIdentity object the identity fields stay null, as in
					// MemberData.create.
					JSONObject identity = json_content
							.optJSONObject("userIdentity");
					if (identity != null) {
						memberData.setIdentityId(identity.optString("id"));
						memberData.setIdentityCategory(identity
								.optString("identityCategory"));
						memberData.setIdentityDataId(identity
								.optString("identityDataId"));
					}
					
					// Appends to the list returned by the getter, which is the constructor's list
					// unless it was replaced through setMemberDatas.
					memberDataList.getMemberDatas().add(memberData);
				}
			} catch (Exception e) {
				memberDataList.setSuccess(false);
			}
		}
		return memberDataList;
	}

	public ArrayList getMemberDatas() {
		return memberDatas;
	}


	public void setMemberDatas(ArrayList memberDatas) {
		this.memberDatas = memberDatas;
	}
	
	public MemberDataList(){
		memberDatas = new ArrayList();
	}
}
