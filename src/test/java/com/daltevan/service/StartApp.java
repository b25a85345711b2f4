package com.daltevan.service;

import android.view.View;

import com.daltevan.service.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (not a test; the default test run leaves it out): `mvn -q test -Dtest=StartApp`.
 * Starts the stand-in backend, launches LauncherActivity and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestApp.startBackend();
        MainActivity main = TestApp.start(true);
        System.out.println("Screen: " + main.getClass().getName());
        System.out.println("Texts: " + TestApp.texts(main));
        View tabs = main.findViewById(R.id.tabs_main);
        System.out.println("Tabs: " + (tabs.getVisibility() == View.VISIBLE ? TestApp.texts(tabs) : "hidden under the first-run guide"));
    }
}
