/*
 * Robolectric tests of the launch path: LauncherActivity asks for the storage permission, waits,
 * then hands over to MainActivity. The tests then check the main screen's tabs, the first-run
 * guide, the restored session, the title-bar buttons for each role and the update check. Before
 * each test, setUp calls TestApp.startBackend, which restarts the backend and clears the user,
 * event-bus and task singletons. Time is driven by the main looper (idle runs what is due now,
 * idleFor advances the clock) and by TestApp.settle, because replies from the backend need real
 * time as well as looper time.
 */
package com.daltevan.service;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.TaskManage;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.ui.launcher.LauncherActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.stub.server.StubServer;
import com.hyphenate.chat.EMClient;
import com.pelvolix.library_common.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Launch, first-run guide, session restore, update check. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    /**
     * Fragment tags in tab order, indexed by tab position in shown(). The order must match the
     * children of R.id.tabs_main, whose titles the first test checks in the same order.
     */
    private static final String[] TABS = {"MainHomeFragment", "MainChatFragment", "MainConsultFragment", "MainGameFragment", "MainMeFragment"};

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend and no signed-in user, so a sign-in from one test never
        // leaks into the next.
        TestApp.startBackend();
    }

    /**
     * A fragment the manager still holds but has hidden counts as not shown, so this tells the
     * selected tab apart from tabs visited earlier.
     */
    private static boolean shown(MainActivity main, int tab) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(TABS[tab]);
        return f != null && f.isVisible();
    }

    @Test
    public void launchStaysHalfASecondThenOpensTheMainScreenWhoseTabsSwitch() throws Exception {
        // With first_use false the guide is skipped; under the guide the tab strip is GONE, and
        // the tab checks below would fail.
        SPUtils.setSharedBooleanData("first_use", false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // setup() runs create through resume, so the launcher's permission request is already
        // recorded here.
        assertNotNull("the storage permission is asked", shadowOf(launcher).getLastRequestedPermission());
        // Back during the launcher's wait must not finish it.
        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());
        // Denying the permission still leads on to the main screen, as the handover asserted below
        // shows.
        TestApp.answerPermission(launcher, false);
        // idle() runs only work due now; the handover is posted with a delay, so nothing has been
        // started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the launcher stays its minimum time", shadowOf(launcher).getNextStartedActivity());
        // Advancing 500 ms of looper time reaches the launcher's delay and fires the handover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Building from the launcher's own intent keeps whatever extras it put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestApp.settle();
        assertTrue(shown(main, 0));
        ViewGroup tabs = main.findViewById(R.id.tabs_main);
        assertEquals("[首页, 聊天, 法律咨询, 发现, 我的]", TestApp.texts(tabs).toString());
        for (int i = 0; i < 5; i++) {
            ViewGroup content = (ViewGroup) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
            View icon = content.getChildAt(0);
            TextView title = (TextView) content.getChildAt(1);
            // Text centre = the title's left + its first line's offset inside the view + half the
            // line width. For example, left 10, offset 5 and width 30 give 30. An icon at left 20
            // with width 20 is centred at 30, which passes within the 1 px tolerance.
            float textCentre = title.getLeft() + title.getLayout().getLineLeft(0) + title.getLayout().getLineWidth(0) / 2;
            assertEquals("tab " + i + "'s title under its icon", icon.getLeft() + icon.getWidth() / 2f, textCentre, 1f);
        }
        // The clicks run from the last tab to the first, so every tap moves away from the tab
        // shown before it, starting with home.
        for (int i = 4; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            TestApp.settle();
            assertTrue("tab " + i, shown(main, i));
        }
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The second Back falls inside the 2 s window opened by the first, so the screen finishes.
        main.onBackPressed();
        assertTrue("a second Back within 2 s leaves", main.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartDoNotLeave() throws Exception {
        SPUtils.setSharedBooleanData("first_use", false);
        MainActivity main = TestApp.start(true);
        main.onBackPressed();
        // 2100 ms is just past the 2000 ms window; idleFor would not move a wall-clock timer, so
        // the thread really sleeps.
        Thread.sleep(2100); // the window is measured with the wall clock
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void firstRunGuideShowsThreePagesOverTheMainScreenOnce() throws Exception {
        // first_use is not written here, so the fresh preferences let the guide cover the main
        // screen.
        MainActivity main = TestApp.start(true);
        ViewPager guide = main.findViewById(R.id.view_pager_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, guide.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.tabs_main).getVisibility());
        // Two taps on "next" move through pages 0 → 1 → 2; the enter button lives on the last
        // page.
        for (int page = 0; page < 2; page++) {
            clickOnPage(guide, R.id.btn_next);
            assertEquals(page + 1, guide.getCurrentItem());
        }
        clickOnPage(guide, R.id.btn_enter);
        // Entering writes first_use false, so the guide is not shown again.
        assertFalse(SPUtils.getSharedBooleanData("first_use", true));
        // The tab strip only appears after a delay, covered here by 1100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabs_main).getVisibility());

        // A second launch in the same test reads first_use false, and the guide view is not in the
        // layout at all.
        MainActivity again = TestApp.start(true);
        assertNull(again.findViewById(R.id.view_pager_guide));
    }

    private static void clickOnPage(ViewPager pager, int id) throws Exception {
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        page.getView().findViewById(id).performClick();
        TestApp.settle();
    }

    @Test
    public void signedInUserIsRestoredWithImLoginRefreshedProfileTasksAndRoleButtons() throws Exception {
        SPUtils.setSharedBooleanData("first_use", false);
        TestApp.signIn("13800000001", "a123456");
        String realName = UserManage.getInstance().getName();
        // The daily sign-in task is completed on the server before launch, so the check after
        // start() can only pass if startup fetched task progress again (startBackend cleared it).
        HttpBody task = HttpBody.newInstance().add("userid", UserManage.getInstance().getUserId()).add("taskid", TaskManage.ID_SIGN_IN);
        assertEquals(20000, Api.getService().doDailyTask(task).toBlocking().first().code);
        // The local nickname is changed so that the name check after start() proves the profile
        // was refreshed from the server.
        UserManage.getInstance().getLoginUser().setNickname("旧昵称");
        UserManage.getInstance().updateUserInfo(UserManage.getInstance().getLoginUser());

        MainActivity main = TestApp.start(true);
        // IM login uses the user's account as its user id.
        assertEquals(UserManage.getInstance().getLoginUser().getAccount(), EMClient.getInstance().getCurrentUser());
        assertEquals(realName, UserManage.getInstance().getName());
        assertTrue(TaskManage.isCompleteTaskFormType(0));
        // A signed-in common user has no login button but does get the verify button.
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_verify).getVisibility());
    }

    @Test
    public void titleBarButtonsFollowTheRole() throws Exception {
        SPUtils.setSharedBooleanData("first_use", false);
        // No sign-in after startBackend, so this is a guest.
        MainActivity guest = TestApp.start(true);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.btn_verify).getVisibility());

        TestApp.signIn("13700000001", "a123456");
        MainActivity lawyer = TestApp.start(true);
        assertEquals(View.GONE, lawyer.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, lawyer.findViewById(R.id.btn_verify).getVisibility());
        assertEquals(View.GONE, lawyer.findViewById(R.id.btn_ambassador).getVisibility());
        ((ViewGroup) lawyer.findViewById(R.id.tabs_main)).getChildAt(4).performClick();
        TestApp.settle();
        assertEquals("the ambassador entry shows on the Me tab", View.VISIBLE, lawyer.findViewById(R.id.btn_ambassador).getVisibility());
    }

    @Test
    public void newerVersionOnTheServerPromptsTheUpdate() throws Exception {
        SPUtils.setSharedBooleanData("first_use", false);
        TestApp.start(true);
        // The seeded server reports a newer version, so the flag is set and the update dialog
        // shows.
        assertTrue(SPUtils.getSharedBooleanData("app_new_version", false));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void currentVersionClearsTheNewVersionFlag() throws Exception {
        SPUtils.setSharedBooleanData("first_use", false);
        // The flag is preset to true, so the test proves it is cleared, not just never set.
        SPUtils.setSharedBooleanData("app_new_version", true);
        // The backend's static update map is changed through reflection so that the advertised
        // version is not newer.
        Field update = StubServer.class.getDeclaredField("update");
        update.setAccessible(true);
        ((Map<String, Object>) update.get(null)).put("version", "1.0.0");
        TestApp.start(true);
        assertFalse(SPUtils.getSharedBooleanData("app_new_version", true));
        // No dialog was created at all, not merely dismissed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
