package com.velvovik.library.net;

import com.velvovik.library.data.ChatMessageData;

/**
 * Receives the chat message built after a non-sync upload is queued.
 */
public interface FileDataManager$ChatSendListener {
    void onSendMessage(ChatMessageData chatMessageData);
}
