package com.velvovik.library.data;

/**
 * Holds one shared album file as AlbumShowListData builds it. The file fields come from the
 * "files" item, the cipher type and comment count from its "property" object, and the avatar from
 * the "members" lookup for the sender.
 */
public class AlbumShowData extends BaseData {
	private String sender;
	private String receiver;
	private long dateline;
	private String filehash;
	
	private String uuidHash;
	
	/**
	 * Parsed from property "secret", and an empty secret becomes 0.
	 */
	private int cipherType;
	/**
	 * Holds the item's "refer" string.
	 */
	private String refer;
	/**
	 * Taken from the item's "id" string.
	 */
	private String searchId;
	
	/**
	 * The sender's avatar from the response's members map, or "" when the lookup finds nothing.
	 */
	private String avatar;
	
	/**
	 * Read from property "topic_number", with 0 when that key is absent.
	 */
	private int commentCount;
	
	public String getAvatar() {
		return avatar;
	}
	public int getCipherType() {
		return cipherType;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public long getDateline() {
		return dateline;
	}
	public String getFilehash() {
		return filehash;
	}
	public String getReceiver() {
		return receiver;
	}
	public String getRefer() {
		return refer;
	}
	public String getSearchId() {
		return searchId;
	}
	public String getSender() {
		return sender;
	}
	public String getUuidHash() {
		return uuidHash;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setCipherType(int cipherType) {
		this.cipherType = cipherType;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public void setDateline(long dateline) {
		this.dateline = dateline;
	}
	public void setFilehash(String filehash) {
		this.filehash = filehash;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public void setRefer(String refer) {
		this.refer = refer;
	}
	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setUuidHash(String uuidHash) {
		this.uuidHash = uuidHash;
	}
	

}
