// Stand-in for CustomTabEntity of FlycoTabLayout (com.flyco.tablayout), which no registry serves: one tab's title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
