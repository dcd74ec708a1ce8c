/*
 * Holds one entry of a sortable contact list: a display name, a list of phone numbers and the
 * letters used to order it. Only these three have accessors, and the phone list is raw, so its
 * element type is not fixed here.
 */
package com.velvovik.library.data;

import java.util.ArrayList;

public class SortModel {

    private String name;   //显示的数据
    private ArrayList phoneNums;   //显示数据
    private String sortLetters;  //显示数据拼音的首字母

    private String headImg;   //头像

    private int gender;   //性别


    public String getName() {
        return name;
    }


    public ArrayList getPhoneNums() {
        return phoneNums;
    }


    public String getSortLetters() {
        return sortLetters;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setPhoneNums(ArrayList phoneNums) {
        this.phoneNums = phoneNums;
    }


    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
