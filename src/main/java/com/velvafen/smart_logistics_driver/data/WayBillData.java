/*
 * Holds one waybill's shipper, address, goods and note as strings and carries them across Android
 * component boundaries as a Parcelable. writeToParcel emits the ten fields in a fixed order, and
 * the static CREATOR, a WayBillDataCreator, reads them back in that same order, so the two must
 * change together. create only checks the Bundle through obtainBaseInfo and itself sets no waybill
 * field.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class WayBillData extends LogisticsBaseData implements Parcelable {
	String wayBillNum;
	String waybillState;
	String shipper;
	String contactMethod;

	String detailAddress;

	String goodsName;
	String goodsPackage;
	String goodsWeight;
	String goodsVolume;

	String note;

	public String getGoodsPackage() {
		return goodsPackage;
	}

	public void setGoodsPackage(String goodsPackage) {
		this.goodsPackage = goodsPackage;
	}

	public String getWayBillNum() {
		return wayBillNum;
	}

	public void setWayBillNum(String wayBillNum) {
		this.wayBillNum = wayBillNum;
	}

	public String getWaybillState() {
		return waybillState;
	}

	public void setWaybillState(String waybillState) {
		this.waybillState = waybillState;
	}

	public String getShipper() {
		return shipper;
	}

	public void setShipper(String shipper) {
		this.shipper = shipper;
	}

	public String getContactMethod() {
		return contactMethod;
	}

	public void setContactMethod(String contactMethod) {
		this.contactMethod = contactMethod;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsWeight() {
		return goodsWeight;
	}

	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	public String getGoodsVolume() {
		return goodsVolume;
	}

	public void setGoodsVolume(String goodsVolume) {
		this.goodsVolume = goodsVolume;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public WayBillData() {
		super();
	}

	/**
	 * Sets all ten fields directly; goodsPackage sits between goodsName and goodsWeight, matching
	 * the parcel order.
	 */
	public WayBillData(String wayBillNum, String waybillState, String shipper,
			String contactMethod, String detailAddress, String goodsName,
			String goodsPackage,String goodsWeight, String goodsVolume,
			String note) {
		this.wayBillNum = wayBillNum;
		this.waybillState = waybillState;
		this.shipper = shipper;
		this.contactMethod = contactMethod;
		this.detailAddress = detailAddress;
		this.goodsName = goodsName;
		this.goodsPackage=goodsPackage;

		this.goodsWeight = goodsWeight;

		this.goodsVolume = goodsVolume;
		this.note = note;
	}

	/**
	 * Returns null when obtainBaseInfo returns null; otherwise returns the new instance, on which
	 * this method sets no waybill field.
	 */
	public static WayBillData create(Bundle bundle) {
		WayBillData wayBillData = new WayBillData();
		if (obtainBaseInfo(bundle, wayBillData) == null) {
			wayBillData = null;
		} else if (wayBillData.isSuccess()) {
		}

		return wayBillData;

	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(this.wayBillNum);
		out.writeString(this.waybillState);
		out.writeString(this.shipper);
		out.writeString(this.contactMethod);
		out.writeString(this.detailAddress);
		out.writeString(this.goodsName);
		out.writeString(this.goodsPackage);
		out.writeString(this.goodsWeight);
		out.writeString(this.goodsVolume);
		out.writeString(this.note);
	}

	/**
	 * Android looks up this static field by name when unparcelling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new WayBillDataCreator();
}
