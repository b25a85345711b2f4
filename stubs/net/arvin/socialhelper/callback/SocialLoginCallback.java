// Stand-in for SocialHelper's sign-in callback.
package net.arvin.socialhelper.callback;

import net.arvin.socialhelper.entities.ThirdInfoEntity;

public interface SocialLoginCallback {

    void loginSuccess(ThirdInfoEntity info);

    void socialError(String msg);
}
