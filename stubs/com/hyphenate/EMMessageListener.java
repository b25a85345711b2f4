// Stand-in for the Hyphenate IM SDK's EMMessageListener: message events for the logged-in account, called on the main thread.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    /** New messages to the logged-in account (also those that arrived while it was logged out). */
    void onMessageReceived(List<EMMessage> messages);

    /** The receiver has read these sent messages (they are now acked). */
    void onMessageRead(List<EMMessage> messages);

    /** These sent messages reached the receiver. */
    void onMessageDelivered(List<EMMessage> messages);

    /** The sender recalled these received messages; they are already removed from the conversation. */
    void onMessageRecalled(List<EMMessage> messages);
}
