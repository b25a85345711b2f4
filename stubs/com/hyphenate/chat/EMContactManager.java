// Stand-in for the Hyphenate IM SDK's EMContactManager: contact requests between the accounts of this device.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {
    private final List<EMContactListener> mListeners = new CopyOnWriteArrayList<>();

    EMContactManager() {
    }

    public void setContactListener(EMContactListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeContactListener(EMContactListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Sends a contact request with its reason to username; its contact listeners get
     * onContactInvited(sender, reason) when that account is logged in (at once, or at its next login).
     */
    public void addContact(String username, final String reason) throws HyphenateException {
        final String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException("not logged in");
        }
        if (username == null || username.trim().isEmpty() || username.equals(me)) {
            throw new HyphenateException("invalid user name: " + username);
        }
        EMClient.getInstance().deliverTo(username, new Runnable() {
            @Override
            public void run() {
                for (EMContactListener listener : mListeners) {
                    listener.onContactInvited(me, reason);
                }
            }
        });
    }
}
