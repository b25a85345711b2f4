// Stand-in for OnTabSelectListener of FlycoTabLayout (com.flyco.tablayout), which no registry serves.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab other than the current one was tapped and is now selected. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
