/*
 * Plain holder of one video item's fields. The full constructor copies all ten values; the short
 * one leaves id and duration at 0 and title, album, artist, displayName and mimeType null, so code
 * using an object from it must not rely on those fields.
 */
package com.velvovik.library.data;

/**
 * Video record from MediaStore. The three-argument constructor sets only path, filedate and
 * filesize.
 */
public class VideoData {
	private int id;
	private String title;
	private String album;
	private String artist;
	private String path;
	private String displayName;
	private String mimeType;
	private long duration;
	private String filedate;
	private long filesize;

	public VideoData(int id, String title, String album, String artist, String path,
			String displayName, String mimeType, long duration, String filedate, long filesize) {
		this.id = id;
		this.title = title;
		this.album = album;
		this.artist = artist;
		this.path = path;
		this.displayName = displayName;
		this.mimeType = mimeType;
		this.duration = duration;
		this.filedate = filedate;
		this.filesize = filesize;
	}

	public VideoData(String path, String filedate, long filesize) {
		this.path = path;
		this.filedate = filedate;
		this.filesize = filesize;
	}
}
