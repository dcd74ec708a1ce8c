/*
 * Turns a response Bundle whose "response" string holds a JSON object into a dateline and a list
 * of NeedRefreshData entries read from its "sysmsg" array. The code is copied from the Bundle, but
 * it does not change what is parsed.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeedRefreshListData extends BaseData {

	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_SYSMSG = "sysmsg";

	private long dateline;
	private ArrayList list;

	/**
	 * Returns null only when the body is not a JSON object. Otherwise the list is always set, and
	 * is empty when "sysmsg" is missing or not an array.
	 */
	public static NeedRefreshListData create( Bundle response ) {

		JSONObject json = null;
		try {
			json = new JSONObject(response.getString( "response" ));
		} catch ( Exception e ) {}

		if ( json != null ) {
			NeedRefreshListData data = new NeedRefreshListData();

			data.setCode(response.getInt("code"));
			data.setDateline(json.optLong(KEY_DATELINE));
			JSONArray listArray = json.optJSONArray(KEY_SYSMSG);
			if ( listArray != null ) {
				ArrayList arrayList = new ArrayList();
				for (int i = 0; i < listArray.length(); ++i) {
					NeedRefreshData refreshData = NeedRefreshData.create(listArray
							.optJSONObject(i));
					if (refreshData != null) {
						arrayList.add(refreshData);
					}
				}
				data.setList(arrayList);
			} else {
				data.setList(new ArrayList());
			}

			return data;
		} else {
			return null;
		}
	}

	public long getDateline() {
		return dateline;
	}

	public ArrayList getList() {
		return list;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}

}
