/*
 * Reads the device contacts through the ContentResolver and turns them into lists for invitations
 * and for phone-number lookups. The two paged readers query the contacts table one
 * CONTACT_LIST_SIZE page at a time, sorted by display name. For each contact they run separate
 * phone and email queries keyed by its ID, append InviteContactData to one shared list, and notify
 * an optional ContactCountListener for each addition. getContactPhoneNum reads all contacts in a
 * single query, keeps only numbers matching an 11-digit mobile pattern, and then appends entries
 * read from two SIM contact URIs.
 */
package com.velvovik.library.phonecontact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.velvovik.library.ContactPhoneNum;
import com.velvovik.library.IConstant;
import com.velvovik.library.util.DebugFlag;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All methods are static and keep no state between calls; each call opens the cursors it needs and
 * closes every non-null one before returning.
 */
public class ContactManager
{
	/**
	 * Reads contacts in pages of 50 and concatenates them. Paging stops on the first page that
	 * reads fewer than 50 rows.
	 */
	public static ArrayList getPhoneContactList(Context context, ContactCountListener listener)
	{
		ArrayList newlList = new ArrayList();
		int offset = 0;
		// count starts at the page size so that the loop body runs at least once.
		int count = IConstant.CONTACT_LIST_SIZE;

		// Keep loading pages while a page reads exactly 50 rows
		while(count == IConstant.CONTACT_LIST_SIZE)
		{
			// The helper returns rows read, not contacts added, so a page whose contacts all lack
			// phone and email still keeps paging going. If the total is an exact multiple of the
			// page size, one more query returns zero rows and ends the loop.
			count = getPhoneContactList(context,offset,listener,newlList);
			offset = offset + IConstant.CONTACT_LIST_SIZE;
		}
		
		return newlList;
	}
	
	/**
	 * Adds one InviteContactData per contact that has at least one kept phone number or at least
	 * one email. The listener fires once per contact added. Returns the number of rows read.
	 */
	private static int getPhoneContactList(Context context, int offset, ContactCountListener listener, ArrayList contacts)
	{
		ContentResolver resolver = context.getContentResolver();
		int rows = 0;

		// LIMIT and OFFSET ride on the sort-order string, so offset 100 produces "... COLLATE
		// LOCALIZED ASC LIMIT <size> OFFSET 100". The fixed name order is what keeps successive
		// pages from overlapping.
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER }, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC LIMIT " + IConstant.CONTACT_LIST_SIZE + " OFFSET " + offset);

		if (cursor != null)
		{
			// rows counts every contact on the page, even those skipped below, and this count is
			// what drives the paging loop.
			rows = cursor.getCount();
			if (cursor.moveToFirst()) 
			{
				int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);

				int displayNameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

				do
				{
					String contactID = cursor.getString(idIndex);
					String displayName = cursor.getString(displayNameIndex);
					int hasPhoneIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
					int hasPhone = cursor.getInt(hasPhoneIndex);
					ArrayList phoneList = new ArrayList();

					// Phones are queried only when the contacts table flags a number, but emails
					// are queried for every contact.
					if (hasPhone > 0)
					{
						Cursor phonesCursor = resolver.query(CommonDataKinds.Phone.CONTENT_URI, new String[] { CommonDataKinds.Phone.NUMBER }, CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);

						if (phonesCursor != null) 
						{
							if (phonesCursor.moveToFirst())
							{
								int phoneNumIndex = phonesCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);

								do
								{
									String phoneNum = phonesCursor.getString(phoneNumIndex);

									// "+86" is stripped first, then only numbers starting with
									// "1" are kept: "+86 13812345678" gives "13812345678".
									if (phoneNum != null) phoneNum = phoneNum.replace("+86", "").trim();
									// A null number passes this test and is then dropped by the
									// inner check. A number such as "021 5555" is dropped because
									// it does not start with 1.
									if (phoneNum == null || phoneNum.startsWith("1"))
									{
										if (phoneNum != null)
										{
											// Only tabs are removed here, so spaces and dashes
											// stay: "138 1234 5678" is stored as written.
											phoneNum = phoneNum.replace("\t", "");
											phoneNum = phoneNum.trim();
											phoneList.add(phoneNum);
										}
									}
								} while (phonesCursor.moveToNext());
							}

							phonesCursor.close();
						}
					}

					Cursor emailCursor = resolver.query(CommonDataKinds.Email.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Email.DATA }, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactID, null, null);

					ArrayList emailList = new ArrayList();
					if (emailCursor != null)
					{
						if (emailCursor.moveToFirst())
						{
							int emailIndex = emailCursor.getColumnIndex(CommonDataKinds.Email.DATA);

							do
							{
								String emailAddress = emailCursor.getString(emailIndex);
								emailAddress = emailAddress.trim();
								emailList.add(emailAddress);
							} while (emailCursor.moveToNext());
						}

						emailCursor.close();
					}

					// In a do-while, continue jumps to the moveToNext condition, so the following
					// contact is still read.
					if (emailList.size() == 0 && phoneList.size() == 0) continue;

					InviteContactData contactData = new InviteContactData(displayName, emailList, phoneList);
					contacts.add(contactData);
					// The listener is shared across all pages, so its calls give a running total
					// of added contacts for the whole load.
					if (listener != null) listener.onCountPlusOne();
				} while (cursor.moveToNext());
			}

			cursor.close();
		}

		return rows;
	}
	
	/**
	 * Same paging rule as getPhoneContactList: stop when a page reads fewer than 50 rows.
	 */
	public static ArrayList getContactHasEmail(Context context, ContactCountListener listener)
	{
		ArrayList newlList = new ArrayList();
		int offset = 0;
		int count = IConstant.CONTACT_LIST_SIZE;

		while(count == IConstant.CONTACT_LIST_SIZE)
		{
			count = getContactHasEmail(context,offset,listener,newlList);
			offset = offset + IConstant.CONTACT_LIST_SIZE;
		}
		
		return newlList;
	}
	
	/**
	 * Adds only contacts with at least one email. Phones are passed as null, so callers of
	 * getPhones() must handle null. Returns the number of rows read.
	 */
	private static int getContactHasEmail(Context context, int offset,ContactCountListener listener, ArrayList contacts) {
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER }, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC LIMIT " + IConstant.CONTACT_LIST_SIZE + " OFFSET " + offset);

		if (cursor == null) 
		{
			// Returning 0 here also ends the caller's paging loop.
			return 0;
		}
		
		if (cursor.moveToFirst())
		{
			int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);

			int displayNameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

			do
			{

				String contactID = cursor.getString(idIndex);
				String displayName = cursor.getString(displayNameIndex);

				Cursor emailCursor = resolver.query(CommonDataKinds.Email.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Email.DATA }, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactID, null, null);

				ArrayList emailList = new ArrayList();
				if (emailCursor != null)
				{

					if (emailCursor.moveToFirst()) 
					{

						int emailIndex = emailCursor.getColumnIndex(CommonDataKinds.Email.DATA);

						do
						{
							String emailAddress = emailCursor.getString(emailIndex);
							emailAddress = emailAddress.trim();
							emailList.add(emailAddress);
						} while (emailCursor.moveToNext());

					}
					emailCursor.close();
				}

				// Contacts without email are not added and not reported to the listener, but they
				// still count toward the rows returned.
				if (emailList.size() != 0)
				{
					InviteContactData contactData = new InviteContactData(displayName, emailList, null);
					contacts.add(contactData);
					if (listener != null) listener.onCountPlusOne();
				}
				
			} while (cursor.moveToNext());

		}

		// getCount gives the page's row count whatever the cursor position, so reading it after
		// the loop is fine.
		int rows = cursor.getCount();
		cursor.close();

		return rows;
	}
	
	/**
	 * Builds ContactPhoneNum entries from every contact in one unpaged, unsorted query, then
	 * appends SIM contacts. Device numbers are normalised and pattern-checked; SIM numbers are
	 * kept exactly as stored. Entries from the contacts table and both SIM URIs are appended in
	 * turn without merging.
	 */
	public static ArrayList getContactPhoneNum(Context context)
	{

		ContentResolver resolver = context.getContentResolver();

		ArrayList contactPhoneNumList = new ArrayList();

		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER }, null, null, null);

		if (cursor != null)
		{

			if (cursor.moveToFirst())
			{
				int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				int displayNameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

				do
				{

					ContactPhoneNum phoneNum = new ContactPhoneNum();
					String contactID = cursor.getString(idIndex);

					phoneNum.setContactName(cursor.getString(displayNameIndex));
					int hasPhoneIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
					int hasPhone = cursor.getInt(hasPhoneIndex);
					if (hasPhone > 0)
					{

						Cursor phonesCursor = resolver.query(CommonDataKinds.Phone.CONTENT_URI, new String[] { CommonDataKinds.Phone.NUMBER }, CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);

						if (phonesCursor != null)
						{
							if (phonesCursor.moveToFirst()) 
							{
								// The list is created lazily, so a contact whose numbers all fail
								// the pattern leaves it null and is excluded below.
								ArrayList phoneNumList = null;
								do
								{
									int phoneNumIndex = phonesCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
									String num = phonesCursor.getString(phoneNumIndex);

									if (num != null) 
									{
										// Strips "+86", then every non-digit, so "+86 138-1234-5678"
										// becomes "13812345678".
										num = num.replace("+86", "").replaceAll("[^0-9]", "");
										// Mobile numbers: 1, then 3 to 9, then 9 digits (13x to 19x)
										Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
										Matcher m = p.matcher(num);
										// For example, "010-12345678" becomes "01012345678", which
										// fails because its second digit is 0.
										if (m.matches())
										{
											if (phoneNumList == null) phoneNumList = new ArrayList();
											phoneNumList.add(num);
										}
									}
								} while (phonesCursor.moveToNext());

								if (phoneNumList == null || phoneNumList.size() == 0)
								{
									// Nulling phoneNum is how the contact is excluded by the check
									// after the phone cursor is closed.
									phoneNum = null;
								} else
								{
									phoneNum.setPhoneNumList(phoneNumList);

								}

							}

							phonesCursor.close();

						}

						if (phoneNum != null) 
						{
							contactPhoneNumList.add(phoneNum);
						}

					}

				} while (cursor.moveToNext());

			}

			cursor.close();
		}

		// A URI with no matching provider yields a null cursor and adds nothing, so reading both
		// URIs is harmless.
		Uri simContactsUri = Uri.parse("content://icc/adn");
		getSimContacts(context, contactPhoneNumList, simContactsUri);
		simContactsUri = Uri.parse("content://sim/adn");
		getSimContacts(context, contactPhoneNumList, simContactsUri);

		return contactPhoneNumList;

	}

	/**
	 * Appends one ContactPhoneNum per SIM row that has a name, using the raw "number" column as
	 * its only number.
	 */
	private static void getSimContacts(Context context, ArrayList contactPhoneNumList, Uri simContactsUri)
	{

		ContentResolver resolver = context.getContentResolver();
		Cursor contactsCursor = resolver.query(simContactsUri, null, null, null, CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		if (contactsCursor != null)
		{

			DebugFlag.logInfo("contact num from sim card = ", "" + contactsCursor.getCount());
			if (contactsCursor.moveToFirst())
			{
				do
				{
					ContactPhoneNum phoneNum = new ContactPhoneNum();
					// An exception while reading a row is printed, and only that row is skipped.
					try
					{
						int nameIndex = contactsCursor.getColumnIndex("name");
						int numberIndex = contactsCursor.getColumnIndex("number");
						phoneNum.setContactName(contactsCursor.getString(nameIndex));
						// continue inside the try still reaches the moveToNext condition, so a
						// nameless row is skipped without ending the loop.
						if (phoneNum.getContactName() == null) continue;
						String num = contactsCursor.getString(numberIndex);
						ArrayList phoneNumList = new ArrayList();
						phoneNumList.add(num);
						phoneNum.setPhoneNumList(phoneNumList);

						if (phoneNum.getPhoneNumList() == null || phoneNum.getPhoneNumList().isEmpty()) continue;
						contactPhoneNumList.add(phoneNum);
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				} while (contactsCursor.moveToNext());

			}

			contactsCursor.close();
		}

	}

	/**
	 * Called on the caller's thread, once per contact that a paged reader adds.
	 */
	public interface ContactCountListener
	{
		public void onCountPlusOne();
	}
}
