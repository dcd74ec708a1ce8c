/*
 * Maps one comment JSON object onto plain fields through create; everything else is getters and
 * setters.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class CommentsData {
	private static final String KEY_ID = "id";
	private static final String KEY_REMIND_ID = "remind_id";
	private static final String KEY_MEMBER_ID = "member_id";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_MEMBER_NAME = "member_name";
	private static final String KEY_TEXT = "text";
	private static final String KEY_MEMBER_PHOTOURL = "member_photourl";
	private int id;
	private int remarkId;
	private int memberId;
	private int dateline;
	private String memberName;
	private String text;
	private String memberPhotourl;

	/**
	 * Needs a non-null object, because meta is dereferenced without a check. Absent keys give 0
	 * for the int fields and an empty string for the text fields. The remind_id key is stored in
	 * remarkId.
	 */
	public static CommentsData create(JSONObject meta) {
		CommentsData mComments = new CommentsData();
		mComments.setId(meta.optInt(KEY_ID));
		mComments.setRemarkId(meta.optInt(KEY_REMIND_ID));
		mComments.setMemberId(meta.optInt(KEY_MEMBER_ID));
		mComments.setDateline(meta.optInt(KEY_DATELINE));
		mComments.setMemberName(meta.optString(KEY_MEMBER_NAME));
		mComments.setText(meta.optString(KEY_TEXT));
		mComments.setMemberPhotourl(meta.optString(KEY_MEMBER_PHOTOURL));
		return mComments;
	}

	public int getDateline() {
		return this.dateline;
	}

	public int getId() {
		return this.id;
	}

	public int getMemberId() {
		return this.memberId;
	}

	public String getMemberName() {
		return this.memberName;
	}

	public String getMemberPhotourl() {
		return this.memberPhotourl;
	}

	public int getRemarkId() {
		return this.remarkId;
	}

	public String getText() {
		return this.text;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberPhotourl(String memberPhotourl) {
		this.memberPhotourl = memberPhotourl;
	}

	public void setRemarkId(int remarkId) {
		this.remarkId = remarkId;
	}

	public void setText(String text) {
		this.text = text;
	}
}
