package com.velvafen.smart_logistics_driver.baidupush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.PushBaiduMsgContent;
import com.velvovik.library.util.DebugFlag;

/**
 * Takes the push service's bind result (the JSON in the "content" extra) and sends the device's
 * user and channel ids to the server.
 */
public class PushReceiver extends BroadcastReceiver implements HttpEngine.DataListener {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushBaiduMsgContent content = PushBaiduMsgContent.create(intent.getStringExtra("content"));
		// Content that does not parse gives null, and then nothing is sent.
		if (content != null) {
			DriverHttpEngine.getInstance().uploadDeviceToken(context, this, content.getUserId(),
					content.getChannelId());
		}
	}

	@Override
	public void onReceivedData(int apiId, Object data, int returnType) {
		// The result is only logged. A failed upload is not retried here.
		DebugFlag.logNet("PushReceiver", "device token uploaded: " + (data != null));
	}

	@Override
	public void onRequestStart(int apiId) {
	}

	@Override
	public void onRequestEnd(int apiId) {
	}
}
