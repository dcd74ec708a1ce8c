/*
 * Plain holder for an image's id, title, path, display name, MIME type, file date, size and
 * timestamp, filled through constructors or setters with no parsing.
 */
package com.velvovik.library.data;

public class ImageData {
	private int id;
	private String title;
	private String path;
	private String displayName;
	private String mimeType;
	private String filedate;
	private long filesize;
	private long dateline;

	/**
	 * Leaves every field at its Java default until setters fill it.
	 */
	public ImageData() {
	}

	/**
	 * Fills all eight fields; the file date is kept as a string while dateline is a long.
	 */
	public ImageData(int id, String title, String path, String displayName,
			String mimeType, String filedate, long filesize, long dateline) {
		this.id = id;
		this.title = title;
		this.path = path;
		this.displayName = displayName;
		this.mimeType = mimeType;
		this.filedate = filedate;
		this.filesize = filesize;
		this.dateline = dateline;
	}

	public long getDateline() {
		return dateline;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFiledate() {
		return filedate;
	}

	public long getFilesize() {
		return filesize;
	}

	public int getId() {
		return id;
	}

	/**
	 * Sets only path, file date and size; id and dateline stay 0, and title, display name and MIME
	 * type stay null.
	 */
	public ImageData(String path, String filedate, long filesize) {
		this.path = path;
		this.filedate = filedate;
		this.filesize = filesize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setFiledate(String filedate) {
		this.filedate = filedate;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
