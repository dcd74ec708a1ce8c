/*
 * Describes a file attached to a chat message: its mount, path, hashes, size, version and a
 * directory flag. Instances come from create reading a JSON object, from the Parcel CREATOR, or
 * from the constructors. toJsonString writes them back with Gson, whose field names match the KEY_
 * constants, so create can read that output. writeToParcel and createFromParcel must keep the same
 * field order.
 */
package com.velvovik.library.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvovik.library.Config;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ChatMetaData implements Parcelable {
	private static final String KEY_MOUNT_ID = "mount_id";
	private static final String KEY_FULLPATH = "fullpath";
	private static final String KEY_FILEHASH = "filehash";
	private static final String KEY_HASH = "hash";
	private static final String KEY_FILESIZE = "filesize";
	private static final String KEY_VERSION = "version";
	private static final String KEY_DIR = "dir";

	public static final String META_DATA_TYPE_TEXT = "text";

	public static final String META_DATA_TYPE_AUDIO = "audio";

	public static final String META_DATA_TYPE_FILE = "file";

	public static final String META_DATA_TYPE_IMAGE = "image";

	public static final String META_DATA_TYPE_VIDEO = "video";

	int mount_id;
	String fullpath;
	String filehash;
	String hash;
	long filesize;
	String version;
	int dir;

	/**
	 * Rebuilds an instance from a Parcel. Each read must match the type and position of the write
	 * in writeToParcel, or later fields shift and are read as the wrong values.
	 */
	public static final Parcelable.Creator<ChatMetaData> CREATOR = new Parcelable.Creator<ChatMetaData>() {
		public ChatMetaData[] newArray(int size) {
			return new ChatMetaData[size];
		}

		public ChatMetaData createFromParcel(Parcel p) {
			// Read in the same order as writeToParcel
			int mountId = p.readInt();
			String fullpath = p.readString();
			String filehash = p.readString();
			String hash = p.readString();
			long filesize = p.readLong();
			String version = p.readString();
			int dir = p.readInt();
			return new ChatMetaData(mountId, fullpath, filehash, hash,
					filesize, version, dir);
		}
	};

	public ChatMetaData() {

	}

	public ChatMetaData(int mount_id, String fullpath, String filehash,
			String hash, long filesize, String version, int dir) {
		this.mount_id = mount_id;
		this.fullpath = fullpath;
		this.filehash = filehash;
		this.hash = hash;
		this.filesize = filesize;
		this.version = version;
		this.dir = dir;
	}

	/**
	 * Null in gives null out. Absent keys leave strings empty and numbers 0.
	 */
	public static ChatMetaData create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		ChatMetaData metaData = new ChatMetaData();
		metaData.setFilehash(jsonObject.optString(KEY_FILEHASH));
		metaData.setMount_id(jsonObject.optInt(KEY_MOUNT_ID));
		metaData.setHash(jsonObject.optString(KEY_HASH));
		metaData.setFilesize(jsonObject.optLong(KEY_FILESIZE));
		metaData.setVersion(jsonObject.optString(KEY_VERSION));
		metaData.setFullpath(jsonObject.optString(KEY_FULLPATH));
		metaData.setDir(jsonObject.optInt(KEY_DIR));

		return metaData;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	public int describeContents() {
		return 0;
	}

	public int getDir() {
		return this.dir;
	}

	public String getFilehash() {
		return this.filehash;
	}

	public long getFilesize() {
		return this.filesize;
	}

	/**
	 * For a directory (dir 1) a trailing slash is appended when missing, e.g. "/docs" becomes
	 * "/docs/" while "/docs/" is returned as is. Any other dir value returns the path unchanged.
	 */
	public String getFullpath() {
		if (dir == 1) {
			return fullpath
					+ (fullpath.endsWith("/") ? "" : "/");
		} else {
			return this.fullpath;
		}
	}

	public String getHash() {
		return this.hash;
	}

	public int getMount_id() {
		return this.mount_id;
	}

	/**
	 * Fills Config.FILE_THUMBNAIL_FORMAT with hash first and filehash second, so the format's
	 * placeholders take them in that order.
	 */
	public String getThumbSmall() {
		return String.format(Config.FILE_THUMBNAIL_FORMAT, this.hash,
				this.filehash);
	}

	public String getVersion() {
		return this.version;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public void setFilehash(String filehash) {
		this.filehash = filehash;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public void setFullpath(String fullpath) {
		this.fullpath = fullpath;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setMount_id(int mount_id) {
		this.mount_id = mount_id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Gson serializes the instance fields under their own names and skips static members such as
	 * the constants and CREATOR. Null strings are left out by Gson's default.
	 */
	public String toJsonString() {
		Gson mGson = new Gson();
		return mGson.toJson(this);
	}

	/**
	 * The write order here defines the Parcel layout that CREATOR reads back.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mount_id);
		dest.writeString(this.fullpath);
		dest.writeString(this.filehash);
		dest.writeString(this.hash);
		dest.writeLong(this.filesize);
		dest.writeString(this.version);
		dest.writeInt(this.dir);
	}
}
