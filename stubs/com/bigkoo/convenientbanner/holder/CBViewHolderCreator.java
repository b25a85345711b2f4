// Stand-in for CBViewHolderCreator of ConvenientBanner (com.bigkoo.convenientbanner), which no registry serves: makes a page's holder from its inflated layout.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    /** The layout inflated for each page and handed to createHolder. */
    int getLayoutId();
}
