// Stand-in for SocialHelper's ShareEntity: what is shared, as named values.
package net.arvin.socialhelper.entities;

import android.os.Bundle;

public class ShareEntity {
    final Bundle params = new Bundle();
}
