/*
 * Maps one friend entry from a JSON object to an id, a name, an autosave value and last count and
 * dateline values; missing numbers are read as 0.
 */
package com.velvovik.library.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class PhotoFriendInfoData extends BaseData {

	private int friendId;
	private String friendName;
	private int autoSave;
	private int lastFcount;
	/**
	 * Filled from "last_dateline" as an int.
	 */
	private int lastDatline;

	/**
	 * Returns null for a null json.
	 */
	public static PhotoFriendInfoData create(JSONObject json) {
		if (json == null) {
			return null;
		}

		PhotoFriendInfoData data = new PhotoFriendInfoData();

		data.setFriendId(json.optInt("friend_id"));
		data.setFriendName(json.optString("friend_name"));
		data.setAutoSave(json.optInt("autosave"));
		data.setLastFcount(json.optInt("last_fcount"));
		data.setLastDatline(json.optInt("last_dateline"));

		return data;
	}

	public int getAutoSave() {
		return autoSave;
	}

	public int getFriendId() {
		return friendId;
	}

	public String getFriendName() {
		return friendName;
	}
	
	public int getLastDatline() {
		return lastDatline;
	}

	public int getLastFcount() {
		return lastFcount;
	}

	public void setAutoSave(int autoSave) {
		this.autoSave = autoSave;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setLastDatline(int lastDatline) {
		this.lastDatline = lastDatline;
	}

	public void setLastFcount(int lastFcount) {
		this.lastFcount = lastFcount;
	}

	/**
	 * Built from the current clock on each call, not from any parsed field, in year-month-day form
	 * using the default locale.
	 */
	public String getTime() {
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		
		return formatter.format(date);
	}

	/**
	 * A new Random on each call gives a value from 0 to 14 inclusive, so two calls can return
	 * different values.
	 */
	public int getUpdataShareNum() {
		Random random = new Random();
		return random.nextInt(15);
	}
}
