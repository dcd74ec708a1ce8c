/*
 * Caches album show records for each phone in a local SQLite table, keyed by record id and phone,
 * and hands them back 20 at a time starting from the last rows. insertShowList creates the table
 * on demand and inserts or updates each record. getShowList reads a phone's rows backwards from
 * the end of the table. The page counter is shared state on the singleton: each getShowList call
 * advances it, and initPage restarts from the last rows.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.AlbumShowData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumShowDataManager {

	/**
	 * Indexes into showCols; each must equal the position of its column name there, because
	 * getShowList reads cursor columns by these numbers.
	 */
	private static final int COLUMN_SHOW_SENDER = 0;
	private static final int COLUMN_SHOW_RECEIVER = 1;
	private static final int COLUMN_SHOW_REFER = 2;
	private static final int COLUMN_SHOW_DATELINE = 3;
	private static final int COLUMN_SHOW_FILEHASH = 4;
	private static final int COLUMN_SHOW_ID = 5;
	private static final int COLUMN_SHOW_SECRET = 6;
	private static final int COLUMN_SHOW_LIKE = 7;
	private static final int COLUMN_SHOW_AVATAR = 8;
	private static final int COLUMN_SHOW_PHONE = 9;
	private static final int COLUMN_SHOW_UUIDHASH = 10;
	/**
	 * One-based page for getShowList; advanced after every read and reset by initPage.
	 */
	private int page = 1;

	private static final String[] showCols = new String[] {
			"sender", "receiver",
			"refer", "dateline",
			"filehash", "id",
			"secret", "like",
			"avatar", "phone",
			"uuidHash" };

	/**
	 * Creates the table under a fixed name; tableName only appears in the log. Any SQL failure
	 * returns false, which makes insertShowList stop.
	 */
	private static boolean createAlbumShowTable(SQLiteDatabase db, String tableName) {
		DebugFlag.logInfo("longConnect", "createTable:" + tableName);
		boolean isSuccess = true;
		try {
			String sql = "CREATE TABLE album_show_dateline_record(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "sender varchar[50], receiver varchar[1000], refer varchar[1000], "
					+ "dateline varchar[30], filehash varchar[100], id varchar[50], "
					+ "secret varchar[10], like varchar[50], avatar varchar[1000], "
					+ "phone varchar[20], uuidHash varchar[100]);";
			db.execSQL(sql);
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	private static AlbumShowDataManager instance;

	/**
	 * Lazily creates the shared instance, so its page counter is common to all callers.
	 */
	public static AlbumShowDataManager getInstance() {
		if (instance == null) {
			instance = new AlbumShowDataManager();
		}
		return instance;
	}

	/**
	 * Returns an empty list when the database is closed, the table is absent or the phone has no
	 * rows.
	 */
	public ArrayList getShowList(String phone) {
		SQLiteDatabase db = DataBaseHelper.getShowAlbumDB(
				CustomApplication.getInstance()).getWritableDatabase();
		ArrayList showList = new ArrayList();

		if (db == null || !db.isOpen()
				|| !UtilSQLite.getInstance().isTableExists("album_show_dateline_record", db)) {
			return showList;
		}

		Cursor c = UtilSQLite.getInstance().openQuery(
				"album_show_dateline_record", showCols,
				"phone = ?", new String[] { String.valueOf(phone) }, db,
				null, null);
		if (c == null || c.getCount() <= 0) {
			if (c != null) {
				c.close();
			}
			return showList;
		}
		// newest rows are at the end; read one page of 20 backwards
		c.moveToPosition(c.getCount() - 1 - (page - 1) * 20);
		// E.g. with 45 rows, page 1 starts at position 44 and reads 44 down to 25, page 2 reads 24
		// to 5, and page 3 reads 4 to 0, stopping once moveToPrevious passes the first row. A
		// later page gives a negative position, which leaves the cursor before the first row, so
		// the list is empty while page still advances.
		for (int i = 0; i < 20; i++) {
			if (c.isBeforeFirst()) {
				break;
			}
			AlbumShowData showData = new AlbumShowData();
			showData.setSender(c.getString(COLUMN_SHOW_SENDER));
			showData.setReceiver(c.getString(COLUMN_SHOW_RECEIVER));
			showData.setFilehash(c.getString(COLUMN_SHOW_FILEHASH));
			showData.setSearchId(c.getString(COLUMN_SHOW_ID));
			showData.setRefer(c.getString(COLUMN_SHOW_REFER));
			// dateline and like are stored as text and must hold digits; like becomes the comment
			// count. An empty secret is read as cipher type 0.
			showData.setDateline(Long.valueOf(c.getString(COLUMN_SHOW_DATELINE)));
			showData.setCommentCount(Integer.valueOf(c.getString(COLUMN_SHOW_LIKE)));
			showData.setCipherType(Integer.valueOf(c.getString(COLUMN_SHOW_SECRET).equals("") ? "0"
					: c.getString(COLUMN_SHOW_SECRET)));
			showData.setAvatar(c.getString(COLUMN_SHOW_AVATAR));
			showData.setUuidHash(c.getString(COLUMN_SHOW_UUIDHASH));
			showList.add(showData);
			c.moveToPrevious();
		}
		page++;
		// Rows were collected last-first, so reversing returns them in table order, e.g. 25 to 44.
		Collections.reverse(showList);
		if (c != null) {
			c.close();
		}

		return showList;
	}

	public void initPage() {
		page = 1;
	}

	/**
	 * A row matching id and phone is updated, otherwise a new one is inserted, so the same record
	 * sent twice is not duplicated. A closed database skips every record, and a failed table
	 * creation abandons the rest.
	 */
	public void insertShowList(ArrayList showDataList, String phone) {
		SQLiteDatabase db = DataBaseHelper.getShowAlbumDB(
				CustomApplication.getInstance()).getWritableDatabase();
		for (int i = 0; i < showDataList.size(); i++) {
			AlbumShowData data = (AlbumShowData) showDataList.get(i);
			if (db == null || !db.isOpen()) {
				continue;
			}
			if (!UtilSQLite.getInstance().isTableExists(
					"album_show_dateline_record", db)) {
				if (!createAlbumShowTable(db, "album_show_dateline_record")) {
					return;
				}
			}
			Cursor cursor = UtilSQLite
					.getInstance()
					.openQuery(
							"album_show_dateline_record",
							showCols,
							"id = ? and phone = ?",
							new String[] { String.valueOf(data.getSearchId()), phone }, db, null,
							null);

			ContentValues cv = new ContentValues();
			cv.put("dateline", data.getDateline());
			cv.put("filehash", data.getFilehash());
			cv.put("id", data.getSearchId());
			// like and secret are written as strings, matching how getShowList parses them back.
			cv.put("like", String.valueOf(data.getCommentCount()));
			cv.put("receiver", data.getReceiver());
			cv.put("refer", data.getRefer());
			cv.put("secret", String.valueOf(data.getCipherType()));
			cv.put("sender", data.getSender());
			cv.put("avatar", data.getAvatar());
			cv.put("phone", phone);
			cv.put("uuidHash", data.getUuidHash());
			if (cursor == null || cursor.getCount() == 0) {
				UtilSQLite.getInstance().insert("album_show_dateline_record",
						Util.strArrayToString(showCols, ","), cv, db);
			} else {
				UtilSQLite.getInstance().update(
						"album_show_dateline_record",
						cv,
						"id = ? and phone =? ",
						new String[] { data.getSearchId(), phone }, db);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
