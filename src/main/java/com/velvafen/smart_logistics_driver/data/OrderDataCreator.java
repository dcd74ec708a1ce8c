/*
 * Rebuilds an OrderData from a Parcel. createFromParcel delegates to readOrderData, which reads
 * the scalar fields in fixed order and then two string lists, while newArray supplies a typed
 * array.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class OrderDataCreator implements Parcelable.Creator {

	public OrderData readOrderData(Parcel in) {
		OrderData orderData = new OrderData() ;
		// readStringList fills a list it is given rather than returning one, so both lists must
		// exist before the reads at the end. With null lists those calls would throw.
		orderData.transportOrderIdList = new ArrayList<>();
		orderData.transportOrderImgList = new ArrayList<>();
		orderData.taskId = in.readString();
		orderData.orderId = in.readString();
		// receiveTime is the only long in the sequence; reading it as a string would shift every
		// later field.
		orderData.receiveTime = in.readLong();
		orderData.adress = in.readString();
		orderData.cargoName = in.readString();
		orderData.cargoPackage = in.readString();
		orderData.custName = in.readString();
		orderData.custPhone = in.readString();
		orderData.volume = in.readString();
		orderData.weight = in.readString();
		orderData.piece = in.readString();
		orderData.price = in.readString();
		orderData.remark = in.readString();
		orderData.status = in.readString();
		orderData.payType = in.readString();
		in.readStringList(orderData.transportOrderIdList);
		in.readStringList(orderData.transportOrderImgList);
		return orderData ;
	}
	

	public OrderData[] newOrderDataArray(int size){
		return new OrderData[size] ;
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return readOrderData(in) ;
	}

	@Override
	public Object[] newArray(int size) {
		return newOrderDataArray(size) ;
	}

}
