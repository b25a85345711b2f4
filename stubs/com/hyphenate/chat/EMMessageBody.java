// Stand-in for the Hyphenate IM SDK's EMMessageBody: the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {

    abstract EMMessage.Type type();

    /** Called when the message is sent; false when the content cannot go out. */
    boolean upload() {
        return true;
    }

    /** The body of the receiver's copy; immutable bodies are shared. */
    EMMessageBody receivedCopy() {
        return this;
    }
}
