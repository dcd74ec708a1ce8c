/*
 * Holds a user profile parsed from a server reply and can be written to a Parcel for passing
 * between Android components. create runs the shared base parsing. Only on success does it read
 * the content string as a JSON object and copy its keys into the fields, taking the three identity
 * fields from a nested "userIdentity" object. writeToParcel emits the fields in a fixed order, and
 * any code that rebuilds the object from the parcel must read them in that same order.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberData extends LogisticsBaseData implements Parcelable {
	String userId;
	String phone;
	String nick;
	int starLevel;
	String status;
	String identityId;
	String identityCategory;
	String identityDataId;
	String userName;
	String realname;
	String identityLicense;
	String companyName;
	String deviceToken;
	/**
	 * Starts as an empty string, unlike the other string fields, which stay null until assigned.
	 */
	String pid="";
	String headUrl;
	String deptName;
	
	
	public static MemberData create(Bundle bundle) {
		MemberData mMemberData = new MemberData();
		// obtainBaseInfo returns the same MemberData it was given or null, so this cast cannot
		// fail.
		mMemberData = (MemberData) obtainBaseInfo(bundle, mMemberData);
		if (mMemberData == null) {
			return null;
		}
		if (mMemberData.isSuccess()) {
			String content = mMemberData.getContent();
			JSONObject json_content;
			try {
				// If the content string is not a JSON object, this throws JSONException. The stack
				// trace is printed and the object is returned with success still true but no
				// profile fields filled.
				json_content = new JSONObject(content);
				// Missing keys become empty strings, or 0 for starLevel, never null.
				mMemberData.setUserId(json_content.optString("id"));
				mMemberData.setPhone(json_content.optString("mobile"));
				mMemberData.setNick(json_content.optString("nickname"));
				mMemberData.setStarLevel(json_content.optInt("starLevel"));
				mMemberData.setStatus(json_content.optString("status"));
				mMemberData.setUserName(json_content.optString("username"));
				mMemberData.setHeadUrl(json_content.optString("headPic"));
				mMemberData.setRealname(json_content.optString("realname"));
				mMemberData.setIdentityLicense(json_content
						.optString("identityLicense"));
				mMemberData.setCompanyName(json_content
						.optString("companyName"));
				mMemberData.setDeviceToken(json_content
						.optString("deviceToken"));
				mMemberData.setPid(json_content.optString("pid"));
				// optString returns the text "null" for a JSON null value; that case is stored as
				// an empty string instead.
				mMemberData.setDeptName(json_content.optString("deptName").equals("null")?"":json_content.optString("deptName"));
				// userIdentity is a nested object. optJSONObject returns null when it is absent,
				// and the identity fields then stay null.
				JSONObject identity = json_content
						.optJSONObject("userIdentity");
				if (identity != null) {
					mMemberData.setIdentityId(identity.optString("id"));
					mMemberData.setIdentityCategory(identity
							.optString("identityCategory"));
					mMemberData.setIdentityDataId(identity
							.optString("identityDataId"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mMemberData;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDeptName() {
		return deptName;
	}
	
	public String getDeviceToken() {
		return deviceToken;
	}

	public String getHeadUrl() {
		// The substituted "error" is stored in the field. writeToParcel writes the field directly,
		// so the parcel carries "error" only if this getter ran first.
		if (headUrl == null) {
			headUrl = "error";
		}
		return headUrl;
	}

	public String getIdentityCategory() {
		return identityCategory;
	}

	public String getIdentityDataId() {
		return identityDataId;
	}

	public String getIdentityId() {
		return identityId;
	}

	public String getIdentityLicense() {
		return identityLicense;
	}

	public String getNick() {
		return nick;
	}

	public String getPhone() {
		return phone;
	}

	public String getPid() {
		return pid;
	}

	public String getRealname() {
		return realname;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public String getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Parcelable create对象
	 */
	public static final Parcelable.Creator CREATOR = new MemberDataCreator();

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setIdentityCategory(String identityCategory) {
		this.identityCategory = identityCategory;
	}

	public void setIdentityDataId(String identityDataId) {
		this.identityDataId = identityDataId;
	}

	public void setIdentityId(String identityId) {
		this.identityId = identityId;
	}

	public void setIdentityLicense(String identityLicense) {
		this.identityLicense = identityLicense;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return "MemberData{" +
				"userId='" + userId + '\'' +
				", phone='" + phone + '\'' +
				", nick='" + nick + '\'' +
				", starLevel=" + starLevel +
				", status='" + status + '\'' +
				", identityId='" + identityId + '\'' +
				", identityCategory='" + identityCategory + '\'' +
				", identityDataId='" + identityDataId + '\'' +
				", userName='" + userName + '\'' +
				", realname='" + realname + '\'' +
				", identityLicense='" + identityLicense + '\'' +
				", companyName='" + companyName + '\'' +
				", deviceToken='" + deviceToken + '\'' +
				'}';
	}

	/**
	 * 按固定顺序将各字段写入Parcel
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes sixteen values: fifteen strings, with starLevel as an int in fourth place. The
		// reader must consume them in the same order and types, or every later field shifts.
		// Inherited response fields such as code, success and content are not written.
		dest.writeString(userId);
		dest.writeString(phone);
		dest.writeString(nick);
		dest.writeInt(starLevel);
		dest.writeString(status);
		dest.writeString(identityId);
		dest.writeString(identityCategory);
		dest.writeString(identityDataId);
		dest.writeString(userName);
		dest.writeString(realname);
		dest.writeString(identityLicense);
		dest.writeString(companyName);
		dest.writeString(deviceToken);
		dest.writeString(pid);
		dest.writeString(headUrl);
		dest.writeString(deptName);
	}
}
