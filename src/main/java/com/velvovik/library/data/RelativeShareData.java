/*
 * Maps one file or folder entry from a JSON object into paths, owner, size, hash, rights and
 * flags. The two path getters append a slash when dir is 1, so folders can be told apart by a
 * trailing separator. Missing numeric keys default to 0 and missing strings to "".
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class RelativeShareData {

	private static final String KEY_FROM_FULLPATH = "from_fullpath";
	private static final String KEY_MOUNT_ID = "mount_id";
	private static final String KEY_FROM_MEMBER_ID = "from_member_id";
	private static final String KEY_FROM_MEMBER_NAME = "from_member_name";
	private static final String KEY_FILEHASH = "filehash";
	private static final String KEY_SIZE = "size";
	private static final String KEY_FULLPATH = "fullpath";
	private static final String KEY_DIR = "dir";
	private static final String KEY_ORG_SHARE = "org_share";
	private static final String KEY_FILENAME = "filename";
	private static final String KEY_FAVORITES = "favorites";
	private static final String KEY_ICON = "icon";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_RIGHTS = "rights";
	private static final String KEY_RIGHTS_NAME = "rights_name";

	private int mountId;
	private int fromMemberId;
	/**
	 * dateline and size are read as long, so large values are kept without int truncation.
	 */
	private long dateline;
	private long size;
	private String fileHash;
	private String fromMemberName;
	private String fileName;
	private String fullPath;
	private String fromFullPath;
	private String icon;
	/**
	 * True only when "favorites" is exactly 1; a value of 2 gives false.
	 */
	private boolean isfavourate;
	private int dir;
	private int rights;
	private String rightsName;
	/**
	 * Not set by create; stays false unless setNoData is called.
	 */
	private boolean noData;
	/**
	 * The -1 default survives only in instances not built by create, because create stores 0 when
	 * "org_share" is missing.
	 */
	private int orgShare = -1;

	/**
	 * Returns null for a null json. Paths are stored as received, and the trailing slash for
	 * folders is added only when they are read.
	 */
	public static RelativeShareData create(JSONObject json) {

		if (json == null) {
			return null;
		}

		RelativeShareData data = new RelativeShareData();

		data.setDateline(json.optLong(KEY_DATELINE));
		data.setDir(json.optInt(KEY_DIR));
		data.setFileHash(json.optString(KEY_FILEHASH));
		data.setFileName(json.optString(KEY_FILENAME));
		data.setFromFullPath(json.optString(KEY_FROM_FULLPATH));
		data.setFromMemberId(json.optInt(KEY_FROM_MEMBER_ID));
		data.setFromMemberName(json.optString(KEY_FROM_MEMBER_NAME));
		data.setFullPath(json.optString(KEY_FULLPATH));
		data.setIcon(json.optString(KEY_ICON));
		// Converts the integer flag at parse time, so any value other than 1, including a missing
		// key, yields false.
		data.setIsfavourate(json.optInt(KEY_FAVORITES) == 1);
		data.setMountId(json.optInt(KEY_MOUNT_ID));
		data.setRights(json.optInt(KEY_RIGHTS));
		data.setRightsName(json.optString(KEY_RIGHTS_NAME));
		data.setSize(json.optLong(KEY_SIZE));
		data.setOrgShare(json.optInt(KEY_ORG_SHARE));

		return data;
	}

	public long getDateline() {
		return dateline;
	}

	public int getDir() {
		return dir;
	}

	public String getFileHash() {
		return fileHash;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Adds "/" on each call when dir is 1, so "docs/a" becomes "docs/a/". For dir 0 or any value
	 * other than 1, the path is returned as set.
	 */
	public String getFromFullPath() {

		String targetPath = String.valueOf(fromFullPath);
		if (dir == 1) {
			targetPath += "/";
		}

		return targetPath;
	}

	public int getFromMemberId() {
		return fromMemberId;
	}

	public String getFromMemberName() {
		return fromMemberName;
	}

	/**
	 * Follows the same rule as getFromFullPath: with dir 1 and a fullPath of "team/report", the
	 * result is "team/report/". The stored field itself is never changed.
	 */
	public String getFullPath() {

		String path = String.valueOf(fullPath);

		if (dir == 1) {
			path += "/";
		}

		return path;
	}

	public String getIcon() {
		return icon;
	}

	public int getMountId() {
		return mountId;
	}

	public int getOrgShare() {
		return orgShare;
	}

	public int getRights() {
		return rights;
	}

	public String getRightsName() {
		return rightsName;
	}

	public long getSize() {
		return size;
	}

	public boolean isIsfavourate() {
		return isfavourate;
	}

	public boolean isNoData() {
		return noData;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFromFullPath(String fromFullPath) {
		this.fromFullPath = fromFullPath;
	}

	public void setFromMemberId(int fromMemberId) {
		this.fromMemberId = fromMemberId;
	}

	public void setFromMemberName(String fromMemberName) {
		this.fromMemberName = fromMemberName;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsfavourate(boolean isfavourate) {
		this.isfavourate = isfavourate;
	}

	public void setMountId(int mountId) {
		this.mountId = mountId;
	}

	public void setNoData(boolean noData) {
		this.noData = noData;
	}

	public void setOrgShare(int orgShare) {
		this.orgShare = orgShare;
	}

	public void setRights(int rights) {
		this.rights = rights;
	}

	public void setRightsName(String rightsName) {
		this.rightsName = rightsName;
	}

	public void setSize(long size) {
		this.size = size;
	}

}
