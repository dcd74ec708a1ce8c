/*
 * Keeps chat messages in SQLite, one table per organization named orgid_ plus its numeric id, and
 * a shared chat_dateline_record table holding, for each organization, the time and preview of its
 * newest message and the time messages were last fetched. insertMessageData is the write path: it
 * upserts each message by time, refreshes the dateline row and posts messages to a main-looper
 * handler. getMessageList pages messages, getLastMsgs lists previews, and getHasNewsOrg compares
 * the two datelines; updateGetMessageDateline moves the fetch time forward.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatNotificationData;
import com.velvovik.library.data.LastMessageData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;

public class ChatDataMananger {

	/**
	 * Message codes posted to mHandler.
	 */
	static final int MSG_SEND_NEW_MESSAGE = 1;
	static final int MSG_RECEIVED_NEW = 2;
	static final int MSG_UPDATE_DATELINE = 3;
	static final int MSG_CHAT_MESSAGE = 4;

	/**
	 * Indexes into CHAT_ORG_COLS; each must match its column's position there, since
	 * getMessageList selects columns in that order.
	 */
	private static final int COLUMN_CHAT_TIME = 0;
	private static final int COLUMN_CHAT_TYPE = 1;
	private static final int COLUMN_CHAT_CONTENT = 2;
	private static final int COLUMN_CHAT_METADATA = 3;
	private static final int COLUMN_CHAT_SENDER = 4;
	private static final int COLUMN_CHAT_STAT = 5;
	private static final String[] CHAT_ORG_COLS = new String[] {
			"time", "type",
			"content", "metadata",
			"sender", "stat" };

	/**
	 * Column list handed to the insert in updateLastMessageDateline.
	 */
	private static final String[] CHAT_DATELINE_COLS = new String[] {
			"orgid", "lastdateline",
			"getmessagedateline" };

	public static ChatDataMananger mIntance;
	public NewsFlagListener mNewsFlagListener;
	ChatNotificationListener mChatNotificationListener;
	ChatRoomUpdateListener mChatRoomUpdateListener;
	/**
	 * Filled lazily by getMemberName; the empty string marks it as not yet loaded.
	 */
	private String mMemberName = "";

	private Handler mHandler;

	/**
	 * Binding the handler to the main looper means messages posted from any thread are handled on
	 * the main thread.
	 */
	public ChatDataMananger() {
		mHandler = new ChatMessageHandler(this, Looper.getMainLooper());
	}

	/**
	 * Any SQL failure is swallowed and reported as false, which makes insertMessageData return.
	 */
	private static boolean createChatMessageTable(SQLiteDatabase db,
                                                  String tableName) {
		DebugFlag.logInfo("longConnect", "createChatMessageTable:" + tableName);
		boolean isSuccess = true;
		try {
			String sql = " CREATE TABLE " + tableName
					+ " (time BIGINT PRIVATE KEY, sender CHAR[100],content TEXT,"
					+ "metadata TEXT,type CHAR[50],stat INTEGER DEFAULT 0)";
			db.execSQL(sql);
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Accepts only all-digit receivers, so only digits reach the table name in SQL text: "12"
	 * gives "orgid_12", while "12a" or null gives null.
	 */
	private static String getChatTableName(String receiver) {
		if (receiver == null || !receiver.matches("[0-9]+")) {
			return null;
		}
		return String.format("orgid_%s", receiver);
	}

	/**
	 * Synchronized, so concurrent first calls through this method build a single manager.
	 */
	public synchronized static ChatDataMananger getInstance() {
		if (mIntance == null) {
			mIntance = new ChatDataMananger();
		}
		return mIntance;
	}

	/**
	 * While the cache is empty, every call retries the account lookup; a null name is stored as an
	 * empty string.
	 */
	final String getMemberName() {
		if (TextUtils.isEmpty(mMemberName)) {
			AccountInfoData data = HttpEngine.getInstance().getAccountInfoData();
			if (data != null) {
				mMemberName = data.getMemberName();
				mMemberName = mMemberName == null ? "" : mMemberName;
			}
		}
		return mMemberName;
	}

	/**
	 * Holds one listener; a later call replaces the earlier one.
	 */
	public void addChatRoomListener(ChatRoomUpdateListener mChatRoomUpdateListener) {
		this.mChatRoomUpdateListener = mChatRoomUpdateListener;
	}

	public void addNewsFlagListener(NewsFlagListener mNewsFlagListener) {
		this.mNewsFlagListener = mNewsFlagListener;
	}

	/**
	 * Drops the organization's table if present; its chat_dateline_record row stays.
	 */
	public void deleteChatTable(int orgId) {
		String tableName = String.format("orgid_%s", orgId);
		SQLiteDatabase db = DataBaseHelper.getChatDB(
				CustomApplication.getInstance()).getWritableDatabase();
		if (UtilSQLite.getInstance().isTableExists(tableName, db) && db != null
				&& db.isOpen()) {
			db.execSQL("DROP TABLE " + tableName);
		}
	}

	/**
	 * Deletes rows in the receiver's table whose content equals this message's content and whose
	 * stat is non-zero; stat 0 rows are kept.
	 */
	public void deleteMessageUnNormalData(ChatMessageData messageData) {
		SQLiteDatabase db = DataBaseHelper.getChatDB(
				CustomApplication.getInstance()).getWritableDatabase();
		String tableName = getChatTableName(messageData.getReceiver());
		if (tableName == null || db == null || !db.isOpen()) {
			return;
		}
		UtilSQLite.getInstance().delete(
				tableName,
				"content=? AND stat!=0",
				new String[] { String.valueOf(messageData.getContent()) }, db);
	}

	/**
	 * Returns each orgid whose newest message time is later than its fetch time, e.g. lastdateline
	 * 1500 against getmessagedateline 1000. With no rows, moveToFirst leaves the cursor after the
	 * last row and nothing is added.
	 */
	public ArrayList getHasNewsOrg() {
		SQLiteDatabase db = DataBaseHelper.getChatDB(
				CustomApplication.getInstance()).getReadableDatabase();
		ArrayList orgArrays = new ArrayList();
		if (db == null || !db.isOpen()) {
			return orgArrays;
		}

		Cursor cursor = UtilSQLite.getInstance().openQuery(
				"chat_dateline_record",
				new String[] { "orgid" },
				"lastdateline>getmessagedateline", null, db,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				orgArrays.add(cursor.getInt(0));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return orgArrays;
	}

	/**
	 * Maps each orgid to its newest message time and preview; column 1 is lastmessage and column 2
	 * lastdateline, following the projection.
	 */
	public SparseArray getLastMsgs() {
		SQLiteDatabase db = DataBaseHelper.getChatDB(
				CustomApplication.getInstance()).getReadableDatabase();
		SparseArray msgArrays = new SparseArray();
		if (db == null || !db.isOpen()) {
			return msgArrays;
		}

		Cursor cursor = UtilSQLite.getInstance().openQuery(
				"chat_dateline_record",
				new String[] { "orgid",
						"lastmessage",
						"lastdateline" }, null, null, db,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				msgArrays.put(cursor.getInt(0), new LastMessageData(cursor
						.getLong(2), cursor.getString(1)));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return msgArrays;
	}

	/**
	 * Returns up to begin messages older than time, after skipping the offset newest of them,
	 * oldest first: the inner query takes the newest matching rows and the outer query reverses
	 * them. E.g. begin 20, offset 0 gives the 20 messages just before time; offset 20 gives the 20
	 * before those.
	 */
	public ArrayList getMessageList(int orgId, long time, int offset, int begin) {
		SQLiteDatabase db = DataBaseHelper.getChatDB(
				CustomApplication.getInstance()).getReadableDatabase();
		String tableName = String.format("orgid_%s", orgId);
		ArrayList messageList = new ArrayList();
		if (db == null || !db.isOpen()
				|| !UtilSQLite.getInstance().isTableExists(tableName, db)) {
			return messageList;
		}
		Cursor cursor = UtilSQLite
				.getInstance()
				.openRawQuery(
						"SELECT "
								+ Util.strArrayToString(CHAT_ORG_COLS, ",")
								+ " FROM (SELECT * FROM "
								+ tableName
								+ " WHERE time<"
								+ time
								+ " ORDER BY time DESC "
								+ " LIMIT "
								+ begin
								+ " offset "
								+ offset
								+ ") ORDER BY time ASC",
						null, db);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ChatMessageData messageData = new ChatMessageData();
				// The table has no receiver column, so it is rebuilt from orgId.
				messageData.setReceiver(orgId + "");
				messageData.setContent(cursor.getString(COLUMN_CHAT_CONTENT));
				messageData.setTime(cursor.getLong(COLUMN_CHAT_TIME));
				messageData.setSender(cursor.getString(COLUMN_CHAT_SENDER));
				messageData.setMeteData(cursor.getString(COLUMN_CHAT_METADATA));
				messageData.setType(cursor.getString(COLUMN_CHAT_TYPE));
				messageData.setStatus(cursor.getInt(COLUMN_CHAT_STAT));
				messageList.add(messageData);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return messageList;
	}

	/**
	 * Messages with a non-numeric receiver are skipped, as are all of them when the database is
	 * closed. If a table cannot be created the method returns at once, dropping the remaining
	 * messages and the final MSG_RECEIVED_NEW post.
	 */
	public void insertMessageData(ArrayList messagelist) {
		DebugFlag.logInfo("longConnect", "insertMessageData");
		SQLiteDatabase db = DataBaseHelper.getChatDB(
				CustomApplication.getInstance()).getWritableDatabase();
		for (int i = 0, size = messagelist.size(); i < size; i++) {
			ChatMessageData messageData = (ChatMessageData) messagelist.get(i);
			String tableName = getChatTableName(messageData.getReceiver());
			if (tableName == null || db == null || !db.isOpen()) {
				continue;
			}
			if (!UtilSQLite.getInstance().isTableExists(tableName, db)) {
				if (!createChatMessageTable(db, tableName)) {
					return;
				}
			}
			ContentValues cv = new ContentValues();
			cv.put("time", messageData.getTime());
			cv.put("type", messageData.getType());
			cv.put("content", messageData.getContent());
			cv.put("metadata", messageData.getMeteData());
			cv.put("sender", messageData.getSender());
			cv.put("stat", messageData.getStatus());
			// Time is the message key: a row with the same time is updated instead of a second row
			// being inserted.
			Cursor cursor = UtilSQLite.getInstance().openQuery(
					tableName,
					CHAT_ORG_COLS,
					"time=" + messageData.getTime(),
					null, db, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				UtilSQLite.getInstance().insert(tableName,
						Util.strArrayToString(CHAT_ORG_COLS, ","), cv, db);
			} else {
				UtilSQLite.getInstance().update(tableName, cv,
						"time=" + messageData.getTime(),
						null, db);
			}
			// handle message receive
			if (messageData.getStatus() == 0 && mHandler != null) {
				// Each stat 0 message is posted on its own, carrying the message object.
				Message message = new Message();
				message.what = MSG_SEND_NEW_MESSAGE;
				message.obj = messageData;
				mHandler.sendMessage(message);
			}
			String sender = MemberDataManager.getInstance()
					.getMemberNameFromOrg(messageData.getReceiver(),
							messageData.getSender());
			// handle last message update
			String lastMessage = null;
			// A file message previews as the sender and the file name in brackets with slashes
			// removed, any other type as sender:content; the preview and time then become the
			// organization's lastmessage and lastdateline.
			if (messageData.getType().equals("file")) {
				lastMessage = sender
						+ ":["
						+ Util.getNameFromPath(
								messageData.getJsonMetaData().getFullpath())
								.replace("/", "") + "]";
				updateLastMessageDateline(
						Integer.parseInt(messageData.getReceiver()),
						messageData.getTime(), lastMessage);
			} else {
				lastMessage = sender + ":" + messageData.getContent();
				updateLastMessageDateline(
						Integer.parseInt(messageData.getReceiver()),
						messageData.getTime(), lastMessage);
			}

			if (messageData.getStatus() == 0 && mHandler != null) {
				Message msg = new Message();
				msg.what = MSG_CHAT_MESSAGE;
				ChatNotificationData data = new ChatNotificationData(
						messageData.getSender(), null, lastMessage, sender);
				msg.obj = data;
				// Removing the pending post before the 300 ms delayed one collapses a burst into a
				// single MSG_CHAT_MESSAGE for the last stat 0 message.
				mHandler.removeMessages(MSG_CHAT_MESSAGE);
				mHandler.sendMessageDelayed(msg, 300);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		// Repeated batches likewise yield one MSG_RECEIVED_NEW, sent 300 ms after the latest.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_RECEIVED_NEW);
			mHandler.sendEmptyMessageDelayed(MSG_RECEIVED_NEW, 300);
		}
	}

	/**
	 * remove chat room callback.
	 */
	public void removeChatRoomListener() {
		if (mChatRoomUpdateListener != null) {
			mChatRoomUpdateListener = null;
		}
		// Also drops queued MSG_SEND_NEW_MESSAGE posts, so none queued before removal are handled
		// afterwards.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_SEND_NEW_MESSAGE);
		}
	}

	public void removeNewsFlagListener() {
		if (mNewsFlagListener != null) {
			mNewsFlagListener = null;
		}
	}

	public void removeNotificationListener() {
		mChatNotificationListener = null;
	}

	public void setChatNotificationListener(ChatNotificationListener listener) {
		mChatNotificationListener = listener;
	}

	/**
	 * Updates the organization's fetch time or inserts a row for it; a new row gets lastdateline
	 * 0, so it does not count as having news for a non-negative dateline.
	 */
	public void updateGetMessageDateline(int orgId, long dateline) {
		SQLiteDatabase db = DataBaseHelper.getChatDB(
				CustomApplication.getInstance()).getWritableDatabase();
		Cursor c = UtilSQLite.getInstance().openQuery(
				"chat_dateline_record", null,
				"orgid=" + orgId, null, db, null, null);
		ContentValues cv = new ContentValues();
		cv.put("getmessagedateline", dateline);
		if (c != null && c.getCount() > 0) {
			UtilSQLite.getInstance().update(
					"chat_dateline_record", cv,
					"orgid=" + orgId, null, db);
		} else {
			cv.put("orgid", orgId);
			cv.put("lastdateline", 0);
			UtilSQLite.getInstance().insert(
					"chat_dateline_record",
					"getmessagedateline", cv, db);
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Upserts the newest message time and preview; a new row gets getmessagedateline 0, so any
	 * positive dateline makes getHasNewsOrg report the organization until updateGetMessageDateline
	 * reaches that time.
	 */
	public void updateLastMessageDateline(int orgId, long dateline, String lastMessage) {
		DebugFlag.logInfo("longConnect", "updateLastMessageDateline");
		SQLiteDatabase db = DataBaseHelper.getChatDB(
				CustomApplication.getInstance()).getWritableDatabase();
		Cursor c = UtilSQLite.getInstance().openQuery(
				"chat_dateline_record", null,
				"orgid=" + orgId, null, db, null, null);
		ContentValues cv = new ContentValues();
		cv.put("lastdateline", dateline);
		cv.put("lastmessage", lastMessage);
		if (c != null && c.getCount() > 0) {
			DebugFlag.logInfo("longConnect", "update:orgid=>" + orgId);
			UtilSQLite.getInstance().update(
					"chat_dateline_record", cv,
					"orgid=" + orgId, null, db);
		} else {
			cv.put("orgid", orgId);
			cv.put("getmessagedateline", 0);
			UtilSQLite.getInstance().insert(
					"chat_dateline_record",
					Util.strArrayToString(CHAT_DATELINE_COLS, ","), cv, db);
		}
		if (c != null) {
			c.close();
		}
	}

	public static interface NewsFlagListener {
		public void onNewsComming();
	}

	public static interface ChatNotificationListener {
		public void onReceiveChatMessage(ChatNotificationData data);
	}

	public static interface ChatRoomUpdateListener {
		public void onMessageReceived(ChatMessageData messageData);
	}
}
