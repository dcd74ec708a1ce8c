/*
 * Registers TableProvider under the contacts authority with three SQLite tables for contacts,
 * phones and emails, and fills them with 125 contacts. It then reads them back through
 * ContactManager. It checks how many contacts getPhoneContactList returns and reports, and their
 * order after sorting by first letter with PinyinComparator. It also checks which contacts
 * getContactHasEmail keeps and that getContactPhoneNum keeps only mobile numbers.
 */
package com.velvovik.library.phonecontact;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import com.velvovik.library.ContactPhoneNum;
import com.velvovik.library.TableProvider;
import com.velvovik.library.data.AlbumMemberInfoData;
import com.velvovik.library.util.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's contacts, read from the contacts provider and sorted by first letter. */
@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {

    private SQLiteDatabase db;
    private int id;

    /**
     * Adds one contact with the next id. has_phone_number is 1 only when a phone is given, and
     * phone and email rows are written only for non-null values.
     */
    private void add(String name, String phone, String email) {
        id++;
        db.execSQL("INSERT INTO contacts VALUES (?, ?, ?)", new Object[]{id, name, phone == null ? 0 : 1});
        if (phone != null) db.execSQL("INSERT INTO data_phones VALUES (?, ?)", new Object[]{id, phone});
        if (email != null) db.execSQL("INSERT INTO data_emails VALUES (?, ?)", new Object[]{id, email});
    }

    @Test
    public void everyContactIsReadOnceAndSortsByFirstLetter() {
        db = Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY).db;
        db.execSQL("CREATE TABLE contacts (_id INTEGER, display_name TEXT, has_phone_number INTEGER)");
        db.execSQL("CREATE TABLE data_phones (contact_id INTEGER, data1 TEXT)");
        db.execSQL("CREATE TABLE data_emails (contact_id INTEGER, data1 TEXT)");
        // mobile numbers from 130 to 199 (181, 154 and 17x among them)
        for (int i = 0; i < 120; i++) {
            // Digit two is 3 + i % 7 and digit three is i % 10; for i = 51 that gives 3 + 2 = 5
            // and 1, so the number is 15100000051.
            add(String.format("Driver %03d", i), String.format("1%d%d00000%03d", 3 + i % 7, i % 10, i), null);
        }
        add("张伟", "+86 13800000001", null);
        add("李娜", null, "lina@example.com");
        add("110", "110", null);
        add("120", "120", null);
        add("Anna", null, null);
        Context context = RuntimeEnvironment.getApplication();

        final int[] counted = {0};
        // The callback runs once for each contact returned: the 120 drivers plus 4 others, for 124
        // in all. The contact with neither phone nor email is the one left out.
        ArrayList contacts = ContactManager.getPhoneContactList(context, () -> counted[0]++);
        assertEquals(124, contacts.size());
        assertEquals(124, counted[0]);

        List<AlbumMemberInfoData> members = new ArrayList<>();
        for (Object o : contacts) {
            InviteContactData contact = (InviteContactData) o;
            AlbumMemberInfoData member = new AlbumMemberInfoData(contact.getName(),
                    contact.getPhones().isEmpty() ? null : (String) contact.getPhones().get(0));
            member.setSortLetters(contact.getChFirstLetter());
            members.add(member);
        }
        // Latin names sort first, then the two Chinese-named contacts by their first letters, L
        // before Z, and the names starting with digits come last.
        Collections.sort(members, new PinyinComparator());
        assertEquals("Driver 000", members.get(0).getPhoneName());
        assertEquals("Driver 119", members.get(119).getPhoneName());
        assertEquals("李娜", members.get(120).getPhoneName());
        assertEquals("张伟", members.get(121).getPhoneName());
        // The number is stored without the +86 prefix and the space.
        assertEquals("13800000001", members.get(121).getPhoneNum());
        assertEquals("110", members.get(122).getPhoneName());
        assertEquals("120", members.get(123).getPhoneName());

        ArrayList withEmail = ContactManager.getContactHasEmail(context, null);
        // Only one contact has an email row.
        assertEquals(1, withEmail.size());
        assertEquals("lina@example.com", ((InviteContactData) withEmail.get(0)).getEmail().get(0));

        // 110 and 120 are no mobile numbers
        ArrayList mobiles = ContactManager.getContactPhoneNum(context);
        // The 120 drivers plus the contact with the +86 number make 121; that contact comes last,
        // at index 120, again without its prefix.
        assertEquals(121, mobiles.size());
        assertEquals("13800000001", ((ContactPhoneNum) mobiles.get(120)).getPhoneNumList().get(0));
    }
}
