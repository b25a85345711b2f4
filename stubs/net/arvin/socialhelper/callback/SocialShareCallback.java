// Stand-in for SocialHelper's share callback.
package net.arvin.socialhelper.callback;

public interface SocialShareCallback {

    void shareSuccess(int type);

    void socialError(String msg);
}
