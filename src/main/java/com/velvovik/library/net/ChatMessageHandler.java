/*
 * A Handler bound to the given looper that turns ChatDataMananger messages into listener calls,
 * choosing the listener by msg.what. The listener fields are read from the manager when the
 * message is handled, not when it is sent, so a listener set later still receives queued messages.
 * A null listener drops its message, and an unknown what is ignored. For the message and
 * notification cases, obj must be a ChatMessageData or ChatNotificationData, or the cast throws on
 * the looper's thread.
 */
package com.velvovik.library.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatNotificationData;

/**
 * Delivers ChatDataMananger's events to its listeners on the looper's thread: 1 a message for the
 * chat room, 2 news arrived, 4 a chat notification.
 */
class ChatMessageHandler extends Handler {
    final ChatDataMananger manager;

    ChatMessageHandler(ChatDataMananger manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ChatDataMananger.MSG_SEND_NEW_MESSAGE:
                if (manager.mChatRoomUpdateListener != null) {
                    manager.mChatRoomUpdateListener.onMessageReceived((ChatMessageData) msg.obj);
                }
                break;
            case ChatDataMananger.MSG_RECEIVED_NEW:
                if (manager.mNewsFlagListener != null) {
                    manager.mNewsFlagListener.onNewsComming();
                }
                break;
            case ChatDataMananger.MSG_CHAT_MESSAGE:
                if (manager.mChatNotificationListener != null) {
                    manager.mChatNotificationListener.onReceiveChatMessage((ChatNotificationData) msg.obj);
                }
                break;
        }
    }
}
