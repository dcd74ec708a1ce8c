/*
 * Holds a notification made of a title, content text and a numeric action. It is built either
 * directly through the constructor or from a server reply by create.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Bundle;

public class NotifyInfoData extends LogisticsBaseData {

	/** 通知动作 */
	private long action;
	/** 通知标题 */
	private String title;

	/** 信息内容 */
	private String content;

	public long getAction() {
		return action;
	}

	/**
	 * These accessors override the base ones with this class's own field. The content string that
	 * obtainBaseInfo stores through setContent lands here, and the base class's private content
	 * field stays null.
	 */
	@Override
	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public void setAction(long action) {
		this.action = action;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}
 
	public NotifyInfoData() {
	}
	
	public NotifyInfoData(String title,String content,long action) {
		this.title = title;
		this.content = content;
		this.action = action;
	}
	
	public static NotifyInfoData create(Bundle bundle) {
		NotifyInfoData mNotifyInfoData = new NotifyInfoData();
		
		mNotifyInfoData = (NotifyInfoData) obtainBaseInfo(bundle, mNotifyInfoData);
		if (mNotifyInfoData == null) {
			return null;
		}
		if (mNotifyInfoData.isSuccess()) {
			mNotifyInfoData.getContent();
		}
		return mNotifyInfoData;
	}

}
