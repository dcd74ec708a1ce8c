/*
 * Rebuilds a WayBillData from a Parcel. createFromParcel delegates to readWayBillData, and
 * newArray delegates to a typed array factory.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Parcel;
import android.os.Parcelable;

final class WayBillDataCreator implements Parcelable.Creator {
	/**
	 * The ten reads go through the setters in the same order WayBillData.writeToParcel writes
	 * them. Moving any read would put values into the wrong fields.
	 */
	public WayBillData readWayBillData(Parcel in) {
		WayBillData waybillData = new WayBillData();
		waybillData.setWayBillNum(in.readString());
		waybillData.setWaybillState(in.readString());
		waybillData.setShipper(in.readString());
		waybillData.setContactMethod(in.readString());
		waybillData.setDetailAddress(in.readString());
		waybillData.setGoodsName(in.readString());
		waybillData.setGoodsPackage(in.readString());
		waybillData.setGoodsWeight(in.readString());
		waybillData.setGoodsVolume(in.readString());
		waybillData.setNote(in.readString());
		return waybillData;
	}

	public WayBillData[] newWayBillDataArray(int size) {
		return new WayBillData[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return readWayBillData(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newWayBillDataArray(size);
	}
}
