// Stand-in for the Hyphenate IM SDK's EMContactListener: contact requests to the logged-in account, called on the main thread.
package com.hyphenate;

public interface EMContactListener {

    /** username asked to add the logged-in account as a contact, with the reason text it gave. */
    void onContactInvited(String username, String reason);
}
