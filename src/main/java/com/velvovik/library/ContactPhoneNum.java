/*
 * Plain holder that pairs a contact's name with a raw, untyped ArrayList of that contact's phone
 * numbers, read and replaced through getters and setters.
 */
package com.velvovik.library;

import java.util.ArrayList;

public class ContactPhoneNum {
	public String getContactName() {
		return contactName;
	}
	public ArrayList getPhoneNumList() {
		return phoneNumList;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setPhoneNumList(ArrayList phoneNumList) {
		this.phoneNumList = phoneNumList;
	}
	private String contactName;
	private ArrayList phoneNumList;
}
