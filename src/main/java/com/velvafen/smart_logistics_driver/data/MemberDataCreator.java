/*
 * Rebuilds a MemberData from a Parcel for Android's Parcelable machinery. createFromParcel hands
 * off to readMemberData, which fills the fields one read at a time, and newArray hands off to a
 * typed array factory.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MemberDataCreator implements Parcelable.Creator {

	/**
	 * Reads follow a fixed order: fifteen strings plus one int for starLevel in fourth place. A
	 * Parcel carries no field names, so the data must have been written in exactly this order and
	 * type sequence.
	 */
	public MemberData readMemberData(Parcel in) {
		MemberData memberData = new MemberData();
		memberData.userId = in.readString();
		memberData.phone = in.readString();
		memberData.nick = in.readString();
		memberData.starLevel = in.readInt();
		memberData.status = in.readString();
		memberData.identityId = in.readString();
		memberData.identityCategory = in.readString();
		memberData.identityDataId = in.readString();
		memberData.userName = in.readString();
		memberData.realname = in.readString();
		memberData.identityLicense = in.readString();
		memberData.companyName = in.readString();
		memberData.deviceToken = in.readString();
		memberData.pid = in.readString();
		memberData.headUrl = in.readString();
		memberData.deptName = in.readString();
		return memberData;
	}

	public MemberData[] newMemberDataArray(int size) {
		return new MemberData[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return readMemberData(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newMemberDataArray(size);
	}

}
