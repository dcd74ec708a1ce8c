/*
 * Holds a member name and a selection flag, and can be passed between Android components as a
 * Parcelable. create reads only the name; selection starts unset and is changed through
 * setSelected.
 */
package com.velvovik.library.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RemindData implements Parcelable {
    private static final String KEY_MEMBER_NAME = "member_name";

    /**
     * Starts as an empty string. create replaces it with the optString result, which is an empty
     * string for a missing key.
     */
    String memberName = "";
    /**
     * Kept as 0 or 1 so that it can be written with writeInt; isSelected treats only 1 as
     * selected.
     */
    int isSelected;

    public static RemindData create(JSONObject jsonObject) {
        RemindData remindData = new RemindData();

        remindData.setMemberName(jsonObject.optString(KEY_MEMBER_NAME));

        return remindData;
    }

    public String getMemberName() {

        return memberName;
    }

    public boolean isSelected() {

        return isSelected == 1;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected ? 1 : 0;
    }

    public void setMemberName(String name) {
        this.memberName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(memberName);
        parcel.writeInt(isSelected);
    }

    // Reads fields in the same order writeToParcel writes them
    public static final Creator CREATOR = new Creator<RemindData>() {
        @Override
        public RemindData createFromParcel(Parcel parcel) {
            RemindData remindData = new RemindData();
            remindData.memberName = parcel.readString();
            remindData.isSelected = parcel.readInt();
            return remindData;
        }

        @Override
        public RemindData[] newArray(int size) {
            return new RemindData[size];
        }
    };
    
    
}
