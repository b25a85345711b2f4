// Stand-in for SocialHelper's WeChat callback activity: there is no WeChat answer to pass on, so it closes.
package net.arvin.socialhelper;

import android.app.Activity;
import android.os.Bundle;

public abstract class WXHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    protected abstract SocialHelper getSocialHelper();
}
