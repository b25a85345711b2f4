/*
 * Tests UpdateManager against a local HTTP server that serves a 100000-byte zero array as the APK
 * to a Robolectric activity. setUp clears FileProvider's static cache, starts the server and
 * builds the activity. Each test builds an UpdateInfo with info(), calls check and inspects the
 * latest dialog. The forced test polls the main looper until an install intent appears, then reads
 * the file back. The ignorable test checks that ignoring a version stops a second prompt.
 */
package com.pelvolix.library_common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app-update job's library part, with UpdateInfo built as MainActivity.checkForNewVersions builds it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private final byte[] apk = new byte[100000];
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider's static sCache maps authorities to path strategies, and clearing it keeps
        // an entry from an earlier test's app from being reused.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Port 0 lets the OS pick a free port, which info() reads back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            // The declared length equals apk.length, matching info.size.
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(apk);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * updateType "1" sets forced and "0" sets ignorable; any other value sets neither. For
     * example, info("1", "2.0.0") gives versionName "v2.0.0", appName "app_v2.0.0", isForce true
     * and isIgnorable false.
     */
    private UpdateInfo info(String updateType, String version) {
        UpdateInfo info = new UpdateInfo();
        info.hasUpdate = true;
        info.updateContent = "修复问题";
        info.versionName = String.format("v%s", version);
        info.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        info.size = apk.length;
        info.appName = "app_" + info.versionName;
        info.isForce = "1".equals(updateType);
        info.isIgnorable = "0".equals(updateType);
        info.isSilent = true;
        return info;
    }

    @Test
    public void forcedUpdateDownloadsTheFileAndOffersItForInstall() throws Exception {
        UpdateManager.create(activity).setNotifyId(777).check(info("1", "2.0.0"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update's dialog must not be dismissible, so the test checks that it is not
        // cancelable and that its negative and neutral buttons are hidden.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Waits up to 250 × 20 ms, about 5 s, idling the main looper each pass so posted callbacks
        // run and the started activity is recorded.
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        int n = 0;
        // Counting the bytes readable through the content URI shows the whole download reached the
        // file that FileProvider serves.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            while (in.read() != -1) n++;
        }
        assertEquals(apk.length, n);
    }

    @Test
    public void ignorableUpdateCanBeIgnoredAndIsNotPromptedAgain() {
        UpdateManager.create(activity).setNotifyId(777).check(info("0", "2.0.1"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The neutral button acts as ignore here, and idling lets its posted work finish.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the recorded dialog, so a null afterwards means the second check showed none.
        ShadowDialog.reset();
        UpdateManager.create(activity).setNotifyId(777).check(info("0", "2.0.1"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
