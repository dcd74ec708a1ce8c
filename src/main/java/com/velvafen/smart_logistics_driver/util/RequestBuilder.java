/*
 * Builds the JSON request bodies sent through DriverHttpEngine. Most methods nest their fields
 * under "content" and add "accessToken", read from DriverHttpEngine when the body is built, so a
 * body carries whatever token was current at that moment. buildPasswordResetRequest is the only
 * shape with neither a wrapper nor a token. Local names such as vo and content do not always match
 * the keys they end up under, so the JSON shape is best read from the put calls.
 */
package com.velvafen.smart_logistics_driver.util;

import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
	/**
	 * Wraps vo one level deeper than the other builders: the result is
	 * {"content":{"vo":{...}},"accessToken":...}.
	 */
	private static String buildVoRequest(JSONObject baseObject, JSONObject vo) throws JSONException {
		JSONObject content = new JSONObject();
		content.put("vo", vo);

		baseObject.put("content", content);
		// org.json drops a key whose value is put as null, so when there is no token the body has
		// no accessToken field at all.
		baseObject.put("accessToken", DriverHttpEngine.getInstance().getToken());
		return baseObject.toString();
	}

	public static String buildEmptyRequest() throws JSONException {
		// Gives {"content":{"vo":{}},"accessToken":...}.
		return buildVoRequest(new JSONObject(), new JSONObject());
	}

	public static String buildDriverConfigRequest(int hasSound) throws JSONException {
		JSONObject vo = new JSONObject();
		JSONObject content = new JSONObject();
		JSONObject driverConfig = new JSONObject();

		// A value of -1 leaves driverConfig empty, 1 sends true and any other value sends false.
		// For example, hasSound 0 gives
		// {"content":{"driverConfig":{"hasVoicePrompt":false}},"accessToken":...}.
		if (hasSound != -1) {
			driverConfig.put("hasVoicePrompt", hasSound == 1);
		}

		content.put("driverConfig", driverConfig);
		vo.put("content", content);

		vo.put("accessToken", DriverHttpEngine.getInstance().getToken());
		return vo.toString();
	}

	public static String buildPageRequest(int page, int size) throws JSONException {
		JSONObject content = new JSONObject();
		JSONObject vo = new JSONObject();
		vo.put("size", size);
		vo.put("page", page);

		// The outer object here is the one named content, so page 2 and size 20 yield
		// {"content":{"size":20,"page":2},"accessToken":...}.
		content.put("content", vo);
		content.put("accessToken", DriverHttpEngine.getInstance().getToken());
		return content.toString();
	}

	public static String buildPictureRequest(String pictureBase64) throws JSONException {
		JSONObject baseObject = new JSONObject();
		JSONObject vo = new JSONObject();

		vo.put("picture",pictureBase64);
		baseObject.put("content",vo);
		baseObject.put("accessToken", DriverHttpEngine.getInstance().getToken());
		return baseObject.toString();
	}

	public static String buildPictureTaskRequest(String pictureFileKey, String taskId) throws JSONException{
		JSONObject baseObject = new JSONObject();
		JSONObject vo = new JSONObject();

		vo.put("pictureFileKey",pictureFileKey);
		vo.put("taskId",taskId);
		baseObject.put("content",vo);
		baseObject.put("accessToken",DriverHttpEngine.getInstance().getToken());
		return baseObject.toString();
	}

	public static String buildPasswordResetRequest(String phoneNum, String verificationCode, String newPassword)
			throws JSONException {
		// Sent as a flat object with no content wrapper and no access token.
		JSONObject vo = new JSONObject();
		vo.put("mobile", phoneNum);
		vo.put("code", verificationCode);
		vo.put("password", newPassword);
		return vo.toString();
	}

	public static String buildReceiveOrderRequest(String taskId, String[] orderIdList, Long[] picIdlist)
			throws JSONException {
		JSONObject baseObject = new JSONObject();
		JSONObject content = new JSONObject();
		JSONObject receiveOrder = new JSONObject();

		receiveOrder.put("taskId", taskId);
		JSONArray orderList = new JSONArray();
		// Both arrays must be non-null, and each Long is unboxed below, so a null element throws.
		for (String s : orderIdList) {
			orderList.put(s);
		}
		receiveOrder.put("transportOrderIdList", orderList);
		JSONArray picList = new JSONArray();
		for (Long l : picIdlist) {
			picList.put(l.longValue());
		}
		// For taskId "7", orders {"a","b"} and pictures {5L}, the body is
		// {"content":{"receiveOrder":{"taskId":"7","transportOrderIdList":["a","b"],"transportOrderImgList":[5]}},"accessToken":...}.
		receiveOrder.put("transportOrderImgList", picList);

		content.put("receiveOrder", receiveOrder);
		baseObject.put("content", content);
		baseObject.put("accessToken", DriverHttpEngine.getInstance().getToken());
		return baseObject.toString();
	}

	public static String buildCategoryRequest() throws JSONException {
		JSONObject vo = new JSONObject();
		JSONObject content = new JSONObject();
		// The category is always sent as 1.
		content.put("category", 1);

		vo.put("content", content);
		vo.put("accessToken", DriverHttpEngine.getInstance().getToken());
		return vo.toString();
	}

	public static String buildTaskRequest(String taskId) throws JSONException {
		JSONObject vo = new JSONObject();
		JSONObject content = new JSONObject();

		content.put("taskId", taskId);
		vo.put("content", content);
		vo.put("accessToken", DriverHttpEngine.getInstance().getToken());
		return vo.toString();
	}

	public static String buildChangePasswordRequest(String newpassword, String oldpassword) throws JSONException {
		JSONObject baseObject = new JSONObject();
		JSONObject vo = new JSONObject();

		// The first parameter is sent as password and the second as oldPassword, so argument order
		// matters.
		vo.put("password", newpassword);
		vo.put("oldPassword", oldpassword);

		baseObject.put("accessToken", DriverHttpEngine.getInstance().getToken());
		baseObject.put("content", vo);

		return baseObject.toString();
	}

	public static String buildTaskReasonRequest(String taskId, String reason) throws JSONException {
		JSONObject vo = new JSONObject();
		JSONObject content = new JSONObject();
		content.put("taskId", taskId);
		content.put("reason", reason);

		vo.put("content", content);
		vo.put("accessToken", DriverHttpEngine.getInstance().getToken());
		return vo.toString();
	}

	public static String buildPushRegisterRequest(String userId, String channelId) throws JSONException {
		JSONObject baseObject = new JSONObject();
		JSONObject vo = new JSONObject();

		// deviceType is always 1, and the channel id is sent as deviceToken.
		vo.put("deviceType", 1);
		vo.put("username", userId);
		vo.put("deviceToken", channelId);

		baseObject.put("accessToken", DriverHttpEngine.getInstance().getToken());
		baseObject.put("content", vo);
		return baseObject.toString();
	}
}
