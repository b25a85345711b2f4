// Stand-in for the Hyphenate IM SDK's EMOptions: client options given to EMClient.init.
package com.hyphenate.chat;

public class EMOptions {

    boolean autoLogin = true;

    /** With auto login off, isLoggedInBefore() reports false and the app logs in again itself. */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
