package com.velvafen.smart_logistics_driver.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The waybill numbers of a finished task, one a row.
 */
public class WayBillNumAdapter extends ArrayAdapter {

	/**
	 * Raw types: each element is shown through its toString() in the platform's one-line row.
	 */
	public WayBillNumAdapter(Context context, List numbers) {
		super(context, android.R.layout.simple_list_item_1, numbers);
	}
}
