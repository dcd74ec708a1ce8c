package com.velvovik.library.data;

import java.util.ArrayList;

/**
 * Holds one transfer history record, with its sender, receiver, file count, time and attached file
 * entries. AlbumHistoryDataList fills each field from one item of the response list, except
 * ifSaved.
 */
public class AlbumHistoryData extends BaseData {
	
	private int recordId;
	private int fromId;
	private String fromName;
	private int toId;
	private String toName;
	private int fcount;
	/**
	 * Package-private, unlike the other fields, and read as an int from the JSON "dateline".
	 */
	int dateline;
	/**
	 * Each element is a HashMap with the keys "fname", "fhash" and "fsize", built by
	 * AlbumHistoryDataList.
	 */
	private ArrayList fileArr;
	/**
	 * Never set by AlbumHistoryDataList.create, so it reads 0 unless a caller sets it.
	 */
	private int ifSaved;
	
	
	public int getDateline() {
		return dateline;
	}
	public ArrayList getFileArr() {
		return fileArr;
	}
	public int getFcount() {
		return fcount;
	}
	public int getFromId() {
		return fromId;
	}
	public String getFromName() {
		return fromName;
	}
	public int getIfSaved() {
		return ifSaved;
	}
	public int getRecordId() {
		return recordId;
	}
	public int getToId() {
		return toId;
	}
	public String getToName() {
		return toName;
	}
	public void setDateline(int dateline) {
		this.dateline = dateline;
	}
	public void setFileArr(ArrayList fileArr) {
		this.fileArr = fileArr;
	}
	public void setFcount(int fcount) {
		this.fcount = fcount;
	}
	public void setFromId(int fromId) {
		this.fromId = fromId;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public void setIfSaved(int ifSaved) {
		this.ifSaved = ifSaved;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	public void setToId(int toId) {
		this.toId = toId;
	}
	public void setToName(String toName) {
		this.toName = toName;
	}
	

}
