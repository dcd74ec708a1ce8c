/*
 * Reads an app-version check response from a Bundle. After obtainBaseInfo succeeds, the JSON
 * content decides whether a newer build exists and supplies its description, download path, size
 * and force flag for the getters.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Bundle;

import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvovik.library.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionData extends LogisticsBaseData {
	
	private boolean	isUpdate ;
	private String versionDesc ;
	private String apkUrl ;
	private long fileSize ;
	private boolean forceUpdate ;
	public static VersionData create(Bundle bundle){
		VersionData versionData = new VersionData() ;
		if(obtainBaseInfo(bundle, versionData) == null){
			versionData = null ;
		}else if(versionData.isSuccess()){
			String content = versionData.getContent() ;
			try {
				JSONObject jsonObject = new JSONObject(content) ;
				// isUpdate is true only when the server's version is strictly greater than what
				// Util.getVersionCode returns. For example, 12 against 11 gives true and 11
				// against 11 gives false; a missing key reads as 0.
				versionData.setUpdate(jsonObject.optInt("version") > 	Util.getVersionCode(LogisticsApplication.getInstance().getApplicationContext()));
				versionData.setVersionDesc(jsonObject.optString("description"));
				versionData.setApkUrl(jsonObject.optString("filePath"));
				versionData.setFileSize(jsonObject.optLong("fileSize"));
				versionData.setForceUpdate(jsonObject.optBoolean("forceUpdate"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return versionData ;
	}
	public boolean isUpdate() {
		return isUpdate;
	}
	public String getVersionDesc() {
		return versionDesc;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public long getFileSize() {
		return fileSize;
	}
	public boolean isForceUpdate() {
		return forceUpdate;
	}
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	
}
