/*
 * Caches an organization's member list in a local SQLite database, one table per organization
 * named member_member_<orgId>, and reads it back as GroupAndMemberData objects. Writers
 * (addMember, saveMemberData) check whether the table exists and create it on demand through
 * createMemberTable before upserting rows keyed by memberid. Readers query the same table with the
 * shared memberCols projection, so the COLUM_* indexes must match that array's order.
 * saveMemberData syncs a whole list in one transaction: it reads the stored rows, drops unchanged
 * entries, upserts the rest and deletes rows no longer present. Callers reach the instance methods
 * through the lazily created object returned by getInstance, and every method gets its database
 * from DataBaseHelper.getMemberDB.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MemberDataManager {

    /**
     * Shared instance, created on the first getInstance call and returned by each later one.
     */
    public static MemberDataManager mIntance;

    /**
     * Projection used by every query here; cursor column positions follow this order, so
     * reordering it requires changing the COLUM_* indexes below. The same names, joined with
     * commas, are also passed to insert.
     */
    private static final String[] memberCols = {"membername", "avatarurl", "orgid", "memberid", "username", "invited", "email", "phone", "uuid"};
    /**
     * Indexes into memberCols, e.g. COLUM_MEMBER_EMAIL = 6 selects "email"; index 2 (orgid) is
     * written but not read back by any method here.
     */
    private static final int COLUM_MEMBER_NAME = 0;
    private static final int COLUM_MEMBER_AVATAR = 1;
    private static final int COLUM_MEMBER_MEMBER_ID = 3;
    private static final int COLUM_MEMBER_USERNAME = 4;
    private static final int COLUM_MEMBER_INVITED = 5;
    private static final int COLUM_MEMBER_EMAIL = 6;
    private static final int COLUM_MEMBER_PHONE = 7;
    private static final int COLUM_MEMBER_UUID = 8;


    /**
     * Creates the per-organization table with the nine columns of memberCols. It returns false
     * instead of throwing when execSQL fails, for example when the table already exists, so
     * callers can chain it after isTableExists with ||.
     */
    private static boolean createMemberTable(SQLiteDatabase db, String tableName) {
        DebugFlag.logInfo("longConnect", "createMemberTable:" + tableName);
        boolean success = true;
        try {
            db.execSQL("CREATE TABLE " + tableName
                    + "(" + "memberid" + " int PRIVATE KEY,"
                    + "orgid" + " int,"
                    + "membername" + " char[50],"
                    + "username" + " char[50],"
                    + "avatarurl" + " char[200],"
                    + "invited" + " int,"
                    + "phone" + " varchar[20],"
                    + "email" + " varchar[50],"
                    + "uuid" + " varchar[50]"
                    + ");");
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MemberDataManager getInstance() {
        if (mIntance == null) {
            mIntance = new MemberDataManager();
        }
        return mIntance;
    }

    /**
     * 从数据库获取
     */
    private ArrayList getMemberDataList(int orgId) {
        // Reads every row of the organization's table into a list in cursor order; a null cursor
        // yields an empty list. Unlike the public overload it does not read uuid, so setGuid is
        // never called on these objects.
        ArrayList<GroupAndMemberData> mData = new ArrayList<GroupAndMemberData>();
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMemberDB(CustomApplication.getInstance()).getReadableDatabase();
        Cursor cursor = UtilSQLite.getInstance().openQuery(String.format("member_member_%s", orgId), memberCols, null, null, sqLiteDatabase, null, null);
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String name = cursor.getString(COLUM_MEMBER_NAME);
                String avatarUrl = cursor.getString(COLUM_MEMBER_AVATAR);
                String userName = cursor.getString(COLUM_MEMBER_USERNAME);
                int memberId = cursor.getInt(COLUM_MEMBER_MEMBER_ID);
                // Only a stored 1 counts as invited; addMember and saveMemberData write either 1
                // or 0.
                boolean invited = cursor.getInt(COLUM_MEMBER_INVITED) == 1 ? true : false;
                String phone = (cursor.getString(COLUM_MEMBER_PHONE));
                String email = (cursor.getString(COLUM_MEMBER_EMAIL));
                GroupAndMemberData mOrgData = new GroupAndMemberData();
                mOrgData.setUserName(userName);
                mOrgData.setName(name);
                mOrgData.setLogUrl(avatarUrl);
                mOrgData.setMemberId(memberId);
                mOrgData.setInvited(invited);
                mOrgData.setEmail(email);
                mOrgData.setPhone(phone);
                mData.add(mOrgData);
            }
            cursor.close();
        }
        return mData;
    }

    /**
     * Upserts one member keyed by memberid, creating the table on first use.
     */
    public void addMember(int orgId, GroupAndMemberData org) {
        // createMemberTable runs only when isTableExists reports the table missing; if creation
        // fails, nothing is written and the else branch logs it.
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMemberDB(CustomApplication.getInstance()).getWritableDatabase();
        String tableName = String.format("member_member_%s", orgId);
        if (UtilSQLite.getInstance().isTableExists(tableName, sqLiteDatabase)
                || createMemberTable(sqLiteDatabase, tableName)) {
            ContentValues values = new ContentValues();
            values.put("avatarurl", org.getLogUrl());
            values.put("orgid", orgId);
            values.put("memberid", org.getMemberId());
            values.put("membername", org.getName());
            values.put("username", org.getUserName());
            values.put("phone", org.getPhone());
            values.put("email", org.getEmail());
            values.put("invited", org.isInvited() ? 1 : 0);
            values.put("uuid", org.getGuid());

            // A lookup on the id decides between update and insert: memberId 42 with an existing
            // row updates that row, otherwise a new row is inserted. The id is an int, so it is
            // concatenated straight into the where clause.
            Cursor cursor = UtilSQLite.getInstance().openQuery(tableName, memberCols, "memberid=" + org.getMemberId(), null, sqLiteDatabase, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                UtilSQLite.getInstance().update(tableName, values, "memberid=" + org.getMemberId(), null, sqLiteDatabase);
            } else {
                UtilSQLite.getInstance().insert(tableName, Util.strArrayToString(memberCols, ","), values, sqLiteDatabase);
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            DebugFlag.logInfo("sql", "addmember unsuccessful");
        }
    }

    /**
     * Deletes by memberid only; the other fields of org are ignored and orgId only selects the
     * table.
     */
    public void deleteMember(int orgId, GroupAndMemberData org) {
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMemberDB(CustomApplication.getInstance()).getWritableDatabase();
        UtilSQLite.getInstance().delete(String.format("member_member_%s", orgId), "memberid=" + org.getMemberId(), null, sqLiteDatabase);
    }

    /**
     * 列出所有成员,key=username;
     */
    public HashMap getMemberData(int orgId) {
        // Keyed by username, so rows sharing a username collapse to the last one read. Unlike the
        // private list reader, this also fills the guid from uuid.
        HashMap<String, GroupAndMemberData> mData = new HashMap<String, GroupAndMemberData>();
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMemberDB(CustomApplication.getInstance()).getReadableDatabase();
        Cursor cursor = UtilSQLite.getInstance().openQuery(String.format("member_member_%s", orgId), memberCols, null, null, sqLiteDatabase, null, null);
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String name = cursor.getString(COLUM_MEMBER_NAME);
                String avatarUrl = cursor.getString(COLUM_MEMBER_AVATAR);
                String userName = cursor.getString(COLUM_MEMBER_USERNAME);
                int memberId = cursor.getInt(COLUM_MEMBER_MEMBER_ID);
                boolean invited = cursor.getInt(COLUM_MEMBER_INVITED) == 1 ? true : false;
                String phone = (cursor.getString(COLUM_MEMBER_PHONE));
                String email = (cursor.getString(COLUM_MEMBER_EMAIL));
                String uuid = (cursor.getString(COLUM_MEMBER_UUID));
                GroupAndMemberData mOrgData = new GroupAndMemberData();
                mOrgData.setUserName(userName);
                mOrgData.setName(name);
                mOrgData.setLogUrl(avatarUrl);
                mOrgData.setMemberId(memberId);
                mOrgData.setInvited(invited);
                mOrgData.setEmail(email);
                mOrgData.setPhone(phone);
                mOrgData.setGuid(uuid);
                mData.put(userName, mOrgData);
            }
            cursor.close();
        }
        return mData;
    }

    /**
     * Returns all members of the organization, with any whose membername equals currentName moved
     * to the front and given head type 3. An empty or null currentName returns an empty list
     * without querying. If several rows match, each is inserted at index 0, so the last matching
     * row read ends up first.
     */
    public ArrayList getMemberDataList(int orgId, String currentName) {
        ArrayList<GroupAndMemberData> mData = new ArrayList<GroupAndMemberData>();
        if (!TextUtils.isEmpty(currentName)) {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMemberDB(CustomApplication.getInstance()).getReadableDatabase();
            Cursor cursor = UtilSQLite.getInstance().openQuery(String.format("member_member_%s", orgId), memberCols, null, null, sqLiteDatabase, null, null);
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String name = cursor.getString(COLUM_MEMBER_NAME);
                    String avatarUrl = cursor.getString(COLUM_MEMBER_AVATAR);
                    String userName = cursor.getString(COLUM_MEMBER_USERNAME);
                    int memberId = cursor.getInt(COLUM_MEMBER_MEMBER_ID);
                    boolean invited = cursor.getInt(COLUM_MEMBER_INVITED) == 1 ? true : false;
                    String phone = (cursor.getString(COLUM_MEMBER_PHONE));
                    String email = (cursor.getString(COLUM_MEMBER_EMAIL));
                    String uuid = (cursor.getString(COLUM_MEMBER_UUID));
                    GroupAndMemberData mOrgData = new GroupAndMemberData();
                    mOrgData.setUserName(userName);
                    mOrgData.setName(name);
                    mOrgData.setLogUrl(avatarUrl);
                    mOrgData.setMemberId(memberId);
                    mOrgData.setInvited(invited);
                    mOrgData.setEmail(email);
                    mOrgData.setPhone(phone);
                    mOrgData.setGuid(uuid);
                    if (name.equals(currentName)) {
                        mOrgData.setHeadType(3);
                        mData.add(0, mOrgData);
                    } else {
                        mData.add(mOrgData);
                    }
                }
                cursor.close();
            }
        }
        return mData;
    }

    /**
     * 从org表里取一个成员的nickname
     */
    public String getMemberNameFromOrg(String orgId, String username) {
        // Returns the membername (column 0 of memberCols) of the first row whose username matches,
        // or the given username unchanged when no row matches or the cursor is null. orgId is a
        // String here and is formatted into the table name as given.
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMemberDB(CustomApplication.getInstance()).getReadableDatabase();
        // 转义单引号,防止SQL注入
        String sql = "username='" + String.valueOf(username).replace("'", "''") + "'";
        // For example, o'neil becomes username='o''neil'; a null username becomes the literal text
        // null through String.valueOf.
        Cursor cursor = UtilSQLite.getInstance().openQuery(String.format("member_member_%s", orgId), memberCols, sql, null, sqLiteDatabase, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    username = cursor.getString(0);
                }
            }
            cursor.close();
        }
        return username;
    }

    /**
     * Synchronizes the table with the given list: rows equal to an incoming item are left alone,
     * other incoming items are upserted, and stored rows whose memberid is absent from the list
     * are deleted. The caller's list is modified, since items already stored unchanged are removed
     * from it. A null list does nothing beyond the log line.
     */
    public void saveMemberData(int orgId, ArrayList<GroupAndMemberData> data) {
        DebugFlag.logInfo("sql", "saveMemberData list:" + (data != null ? data.size() : null));
        if (data != null) {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getMemberDB(CustomApplication.getInstance()).getWritableDatabase();
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                String tableName = String.format("member_member_%s", orgId);
                if (UtilSQLite.getInstance().isTableExists(tableName, sqLiteDatabase)
                        || createMemberTable(sqLiteDatabase, tableName)) {

                    // oldData is reduced below to the stored rows that match no incoming item,
                    // either by equals or by memberid; those are the rows deleted at the end.
                    // exitData collects incoming items that equal a stored row.
                    ArrayList<GroupAndMemberData> oldData = getMemberDataList(orgId);
                    ArrayList<GroupAndMemberData> exitData = new ArrayList<GroupAndMemberData>();
                    Iterator<GroupAndMemberData> oldIterator = oldData.iterator();
                    while (oldIterator.hasNext()) {
                        GroupAndMemberData oldOrg = oldIterator.next();
                        for (GroupAndMemberData newOrg : data) {
                            if (oldOrg.equals(newOrg)) {
                                exitData.add(newOrg);
                                oldIterator.remove();
                            } else {
                                // Same member with changed fields: it is kept out of the delete
                                // set, and the upsert below rewrites it.
                                if (oldOrg.getMemberId() == newOrg.getMemberId()) {
                                    oldIterator.remove();
                                }
                            }
                        }
                    }

                    // Removes unchanged items from data so only new or changed members are
                    // written. Example: stored {1, 2, 3}, incoming {1 unchanged, 2 changed, 4}:
                    // oldData ends as {3} and data as {2, 4}, so 2 is updated, 4 inserted and 3
                    // deleted.
                    Iterator<GroupAndMemberData> newIterator = data.iterator();
                    while (newIterator.hasNext()) {
                        GroupAndMemberData newOrg = newIterator.next();
                        for (GroupAndMemberData existOrg : exitData) {
                            if (newOrg.equals(existOrg)) {
                                newIterator.remove();
                            }
                        }
                    }

                    // Upserts and deletes run inside one transaction, committed by
                    // setTransactionSuccessful before endTransaction.
                    sqLiteDatabase.beginTransaction();
                    for (GroupAndMemberData org : data) {
                        ContentValues values = new ContentValues();
                        values.put("avatarurl", org.getLogUrl());
                        values.put("orgid", orgId);
                        values.put("memberid", org.getMemberId());
                        values.put("membername", org.getName());
                        values.put("username", org.getUserName());
                        values.put("phone", org.getPhone());
                        values.put("email", org.getEmail());
                        values.put("invited", org.isInvited() ? 1 : 0);
                        values.put("uuid", org.getGuid());

                        // Same memberid lookup as addMember decides between update and insert.
                        Cursor cursor = UtilSQLite.getInstance().openQuery(tableName, memberCols, "memberid=" + org.getMemberId(), null, sqLiteDatabase, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            UtilSQLite.getInstance().update(tableName, values, "memberid=" + org.getMemberId(), null, sqLiteDatabase);
                        } else {
                            UtilSQLite.getInstance().insert(tableName, Util.strArrayToString(memberCols, ","), values, sqLiteDatabase);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    for (GroupAndMemberData org : oldData) {
                        UtilSQLite.getInstance().delete(tableName, "memberid=" + org.getMemberId(), null, sqLiteDatabase);
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                }
            }
        }
    }
}
