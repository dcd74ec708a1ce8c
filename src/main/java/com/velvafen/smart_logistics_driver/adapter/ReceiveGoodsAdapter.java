/*
 * Binds each OrderData in the list to a recycled row that shows its time, cargo name and address.
 * When a click listener is given, every row shows an accept button and a refuse button. Both carry
 * the row's OrderData as tag, so one listener can read the order from the tag and the action from
 * the view id.
 */
package com.velvafen.smart_logistics_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.data.OrderData;
import com.velvovik.library.util.Util;

import java.util.List;

/**
 * Rows of pickup tasks. With a listener the rows offer accept and refuse; each button carries its
 * OrderData as tag.
 */
public class ReceiveGoodsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The list is kept by reference, so changes to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private final List<OrderData> orderDatas;
	private final View.OnClickListener listener;

	public ReceiveGoodsAdapter(Context context, List<OrderData> orderDatas, View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.orderDatas = orderDatas;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return orderDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return orderDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an order when the list changes
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; every field below is set on
		// each call, so a reused row never shows a stale order.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.receive_goods_item_layout, parent, false);
		}
		OrderData orderData = orderDatas.get(position);
		((TextView) convertView.findViewById(R.id.receive_time_txt))
				.setText(Util.formateTime(orderData.getReceiveTime(), "yyyy/M/d HH:mm"));
		((TextView) convertView.findViewById(R.id.cargo_name_txt)).setText(orderData.getCargoName());
		((TextView) convertView.findViewById(R.id.address_txt)).setText(orderData.getAdress());

		View operationLayout = convertView.findViewById(R.id.order_operation_ll);
		// Without a listener the buttons are hidden, and passing the null listener below also
		// clears any old handler.
		operationLayout.setVisibility(listener == null ? View.GONE : View.VISIBLE);
		View acceptButton = convertView.findViewById(R.id.accept_btn);
		View refuseButton = convertView.findViewById(R.id.refuse_btn);
		// Tags are reset on every bind because a recycled row's buttons would otherwise still
		// point at the order they showed before.
		acceptButton.setTag(orderData);
		refuseButton.setTag(orderData);
		acceptButton.setOnClickListener(listener);
		refuseButton.setOnClickListener(listener);
		return convertView;
	}
}
