/*
 * Feeds three messages for one org through the shared chat manager and checks its listeners,
 * paging, last-message preview and news flag. A member record saved first lets the preview show
 * the sender's member name instead of the username. Listener events go into one list, so their
 * order can be checked after the main looper has run for 300 ms. A final insert reusing a stored
 * sender and time checks that it replaces the old message rather than adding one.
 */
package com.velvovik.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.LastMessageData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat messages kept per org, read back in pages, with the last-message preview and news flags. */
@RunWith(RobolectricTestRunner.class)
public class ChatDataManangerTest {

    /**
     * Builds a message from the JSON fields that ChatMessageData.create reads, with the org number
     * sent as the receiver string.
     */
    static ChatMessageData message(int org, String sender, long time, String type, String content, String meta)
            throws Exception {
        return ChatMessageData.create(new JSONObject().put("receiver", "" + org).put("sender", sender)
                .put("type", type).put("time", time).put("content", content).put("metadata", meta));
    }

    @Test
    public void messagesArePagedPreviewedAndFlagged() throws Exception {
        int org = 3101;
        GroupAndMemberData ann = GroupAndMemberData.create(new JSONObject()
                .put("member_id", 1).put("username", "ann").put("member_name", "Ann"));
        MemberDataManager.getInstance().saveMemberData(org, new ArrayList<>(Arrays.asList(ann)));
        ChatDataMananger chat = ChatDataMananger.getInstance();
        final List<String> events = new ArrayList<>();
        chat.addChatRoomListener(m -> events.add(m.getContent()));
        chat.setChatNotificationListener(d -> events.add("notified"));
        chat.addNewsFlagListener(() -> events.add("news"));

        chat.insertMessageData(new ArrayList<>(Arrays.asList(
                message(org, "ann", 100, "text", "hi", ""),
                message(org, "bob", 200, "text", "I'm late", ""),
                message(org, "ann", 300, "file", "", "{\"fullpath\":\"docs/plan.pdf\"}"))));
        // The notification and news events are expected only after the looper advances, so they
        // follow the three per-message room events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList("hi", "I'm late", "", "notified", "news"), events);

        // With 301 as the time bound, the third argument acts as an offset. Offset 0, size 2 gives
        // the time-200 message and then the file message; offset 2 leaves only 'hi'.
        List<ChatMessageData> page = chat.getMessageList(org, 301, 0, 2);
        assertEquals(200, page.get(0).getTime());
        assertEquals("I'm late", page.get(0).getContent());
        assertEquals("bob", page.get(0).getSender());
        assertEquals("file", page.get(1).getType());
        page = chat.getMessageList(org, 301, 2, 2);
        assertEquals(1, page.size());
        assertEquals("hi", page.get(0).getContent());

        LastMessageData last = (LastMessageData) chat.getLastMsgs().get(org);
        assertEquals(300, last.getDateline());
        // The preview joins the member name found for ann with the file name from the metadata's
        // fullpath, in brackets.
        assertEquals("Ann:[plan.pdf]", last.getMessage());
        assertTrue(chat.getHasNewsOrg().contains(org));
        // Marking messages read up to 300, the newest time, clears the org's news flag.
        chat.updateGetMessageDateline(org, 300);
        assertFalse(chat.getHasNewsOrg().contains(org));

        // Same org, sender and time as 'hi' with new content. The count stays at three, so the row
        // is replaced, and it is listed first.
        chat.insertMessageData(new ArrayList<>(Arrays.asList(message(org, "ann", 100, "text", "hello", ""))));
        page = chat.getMessageList(org, 301, 0, 10);
        assertEquals(3, page.size());
        assertEquals("hello", page.get(0).getContent());
    }
}
