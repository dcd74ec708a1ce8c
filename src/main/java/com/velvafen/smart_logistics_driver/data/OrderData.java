/*
 * Carries one delivery order's task, customer, cargo, pricing and status values as strings, plus a
 * receive time and two string lists, and can be written to a Parcel. With no create method here,
 * callers fill it through setters. The inherited response fields are not part of the parcel. The
 * list getters create empty lists on first use, so callers can add to them without a null check.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderData extends LogisticsBaseData implements Parcelable {
    String taskId;
    String orderId;
    String adress;
    String cargoName;
    String cargoPackage;
    String custName;
    String custPhone;
    String piece;
    String price;
    /**
     * Unlike the other order fields, reason is not included by writeToParcel.
     */
    private String reason;
    String remark;
    String status;
    String volume;
    String weight;
    String payType;
    List transportOrderIdList;
    List transportOrderImgList;
    /**
     * Written to the parcel third, as a long right after orderId, not in declaration order.
     */
    long receiveTime;
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Static CREATOR field that Android uses to rebuild OrderData from a Parcel; it must read
     * values in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new OrderDataCreator();

    public String getAdress() {
        return adress;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCargoPackage() {
        return cargoPackage;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPiece() {
        return piece;
    }

    public String getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public List getTransportOrderIdList() {
        // A null list, whether never set or set to null, is replaced by a new empty ArrayList that
        // is stored in the field, so this getter never returns null.
        if (transportOrderIdList == null) {
            transportOrderIdList = new ArrayList();
        }
        return transportOrderIdList;
    }

    public List getTransportOrderImgList() {
        if (transportOrderImgList == null) {
            transportOrderImgList = new ArrayList();
        }
        return transportOrderImgList;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public void setCargoPackage(String cargoPackage) {
        this.cargoPackage = cargoPackage;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTransportOrderIdList(List transportOrderIdList) {
        // Null is accepted here. writeToParcel writes the field as it stands, and writeStringList
        // writes a null list as a -1 length marker.
        this.transportOrderIdList = transportOrderIdList;
    }

    public void setTransportOrderImgList(List transportOrderImgList) {
        this.transportOrderImgList = transportOrderImgList;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is taskId, orderId, receiveTime, then twelve strings from adress through
        // payType, then the two lists. The raw lists are written as string lists, so a non-String
        // element fails during the write.
        parcel.writeString(taskId);
        parcel.writeString(orderId);
        parcel.writeLong(receiveTime);
        parcel.writeString(adress);
        parcel.writeString(cargoName);
        parcel.writeString(cargoPackage);
        parcel.writeString(custName);
        parcel.writeString(custPhone);
        parcel.writeString(volume);
        parcel.writeString(weight);
        parcel.writeString(piece);
        parcel.writeString(price);
        parcel.writeString(remark);
        parcel.writeString(status);
        parcel.writeString(payType);
        parcel.writeStringList(transportOrderIdList);
        parcel.writeStringList(transportOrderImgList);
    }
    
}
