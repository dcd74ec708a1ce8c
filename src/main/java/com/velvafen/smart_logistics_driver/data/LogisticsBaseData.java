/*
 * Turns a server reply delivered in a Bundle into a response object: an int code read straight
 * from the bundle, plus a JSON "response" string whose status fields and raw "content" string are
 * copied into the object. obtainBaseInfo fills an instance supplied by the caller. Each subclass's
 * create method makes its own instance, passes it through obtainBaseInfo, and parses the content
 * string itself only when success is true. A null result means the response string could not be
 * parsed.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Bundle;

import org.json.JSONObject;

public class LogisticsBaseData {
	protected static final String KEY_RESPONSE = "response";

	protected static final String KEY_SUCCESS = "success";

	/**
	 * 接口请求耗时
	 */
	protected static final String KEY_TAKE_TIME = "takeTime";

	protected static final String KEY_LEVEL = "level";
	
	protected static final String KEY_REQUESTID = "requestId";
	
	protected static final String KEY_CODE = "code";
	protected static final String KEY_MESSAGE = "message";

	/**
	 * 错误信息
	 */
	protected static final String KEY_ERRORMSG = "message";
	
	/*******************内容部分数据Tag‘content'************************/
	protected static final String KEY_CONTENT = "content";

	protected String message;

	/**
	 * @Function: public static LogisticsBaseData create(Bundle)
	 * @Description: 解析返回的数据，并生成一个LogisticsBaseData,用于获取最基本的信息
	 * @param bundle
	 * @return
	 */
	public static LogisticsBaseData create(Bundle bundle) {
		LogisticsBaseData mBaseData = new LogisticsBaseData();
		// obtainBaseInfo returns the same instance it was given, or null when the response string
		// does not parse.
		mBaseData = obtainBaseInfo(bundle, mBaseData);
		if (mBaseData == null) {
			return null;
		}
		
		if (mBaseData.isSuccess()) {
			mBaseData.getContent();
		}
		return mBaseData;
	}

	public static LogisticsBaseData obtainBaseInfo(Bundle bundle,
			LogisticsBaseData mBaseData) {
		// Read from the bundle, not the JSON; Bundle.getInt yields 0 when the key is absent.
		mBaseData.setCode(bundle.getInt(KEY_CODE));
		JSONObject json_response = null;
		try {
			// Any exception here, such as a response string that is not valid JSON, is swallowed
			// and leads to the null return below.
			json_response = new JSONObject(bundle.getString(KEY_RESPONSE));
		} catch (Exception e) {
		}
		if (json_response == null) {
			return null;
		}

		// The opt reads never throw: missing keys give false, an empty string or 0, so a reply
		// without "success" counts as a failure.
		mBaseData.setSuccess(json_response.optBoolean(KEY_SUCCESS));
		mBaseData.setLevel(json_response.optString(KEY_LEVEL));
		mBaseData.setTakeTime(json_response.optInt(KEY_TAKE_TIME));
		mBaseData.setRequestId(json_response.optString(KEY_REQUESTID));
		mBaseData.setResponseCode(json_response.optInt(KEY_CODE));
		mBaseData.setMessage(json_response.optString(KEY_MESSAGE));
		mBaseData.setContent(json_response.optString(KEY_CONTENT)); 

		if (!mBaseData.isSuccess()) {
			mBaseData.setError_code(json_response.optInt(KEY_CODE));
			mBaseData.setError_msg(json_response.optString(KEY_ERRORMSG));
			// A failed reply with code 503 gets the fixed prompt as its content, which
			// getError_msg then returns. A code of 404, or a missing code (0), keeps the server's
			// content.
			if (mBaseData.getError_code() >= 500) {
				mBaseData.setContent("服务器未知错误请重试!");
			}
		}
		return mBaseData;
	}

	/**
	 * 错误码
	 */
	protected int error_code;

	/**
	 * 返回该错误码的详细说明
	 */
	protected String error_msg;

	protected int responseCode;

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	protected int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	protected boolean success;

	protected int takeTime;

	protected String requestId;

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	protected String level;

	/**
	 * 响应内容，服务器错误（错误码不小于500）时为提示信息
	 */
	private String content;

	public int getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(int takeTime) {
		this.takeTime = takeTime;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * <p>
	 * 获取错误码
	 * </p>
	 */
	public int getError_code() {
		return error_code;
	}

	/**
	 * <p>
	 * 设置错误码
	 * </p>
	 */
	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	/**
	 * <p>
	 * 获取错误说明，取自响应内容
	 * </p>
	 */
	public String getError_msg() {
		return content;
	}

	/**
	 * <p>
	 * 返回该错误码的详细说明
	 * </p>
	 */
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
