/*
 * Robolectric tests that drive the Home tab of MainActivity, the lawyer SearchActivity and the
 * daily-task dialog by clicking real views, with TestApp starting a backend, signing in, waiting,
 * settling the looper and reading the intent of the next started screen. Each test either signs in
 * or stays signed out, starts the main screen, taps views, and then checks toasts, the next
 * screen's intent and the completed-task lists held in TaskManage. setUp runs before every test so
 * static task progress and bus subscriptions start empty. The private helpers at the end wrap the
 * repeated steps: tapping a menu entry from the top of the list, submitting a search through the
 * IME action, answering the login prompt, and opening the search screen or the task panel.
 */
package com.daltevan.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.TaskManage;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.chat.activity.ChatActivity;
import com.daltevan.service.ui.login.LoginActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.ui.search.SearchActivity;
import com.daltevan.service.ui.web.WebActivity;
import com.daltevan.service.view.recycler.TRecyclerView;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.SPUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.daltevan.service.TestApp.find;
import static com.daltevan.service.TestApp.nextScreen;
import static com.daltevan.service.TestApp.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab (banner, videos, articles, calculators, find a lawyer) and the daily-task panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs before every test, so each test starts with the backend up, the first_use flag already
     * false and no task state left over.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        SPUtils.setSharedBooleanData("first_use", false);
        // Task progress and the event bus are process-wide; a fresh app process starts with neither.
        TaskManage.updateTaskSchedule(null);
        // The two unregister calls are chained, so both daily-task topics are dropped before any
        // activity of this test subscribes again.
        RxBus.getInstance().unregister("做每日任务").unregister("完成每日任务");
    }

    /**
     * Covers the banner: its adapter holds five pages, it turns once per five seconds, a tap
     * records ad 8001 and opens WebActivity, and turning pauses while another tab is shown.
     */
    @Test
    public void bannerShowsFirstFiveAndTapRecordsAdTaskAndOpensPage() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        ViewPager pager = find(main.findViewById(R.id.convenientBanner), ViewPager.class);
        assertEquals(5, pager.getAdapter().getCount());
        // Passes only when no dialog that is still showing has the loading text in its views, so a
        // dialog that stays open after the banner loads fails here.
        assertTrue("the loading dialog closes", ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && TestApp.texts(d.getWindow().getDecorView()).contains("加载中...")));
        int page = pager.getCurrentItem();
        // idleFor moves the main looper clock forward five seconds and runs any delayed turn due
        // by then, so exactly one turn is expected, e.g. page 0 becomes 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("turns at launch", page + 1, pager.getCurrentItem());

        pager.getChildAt(0).performClick();
        // The toast counts one of three daily ads, matching the single id added to
        // sCompletedAdList.
        TestApp.waitFor(() -> "每日广告(1/3)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("8001"), TaskManage.sCompletedAdList);
        Intent web = nextScreen(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.legal-service.example/", web.getStringExtra("url"));
        assertEquals("企业法律顾问服务", web.getStringExtra("title"));

        // settle lets the tab switch finish before the current page is sampled, so the five-second
        // idle that follows measures only the paused banner.
        main.showPage(1);
        TestApp.settle();
        page = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("stops while another tab is shown", page, pager.getCurrentItem());
        main.showPage(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Back on tab 0 the banner resumes from the page it stopped on, so one more idle moves it
        // by exactly one.
        assertEquals(page + 1, pager.getCurrentItem());
    }

    /**
     * The test starts signed out: the first tap on the video entry only brings up the login
     * prompt, and the second tap, made after signing in, loads the list.
     */
    @Test
    public void videosAfterLoginScreenListSearchAndTask() throws Exception {
        MainActivity main = TestApp.start(true);
        menu(main, R.id.btn_video);
        signInThroughPrompt(main, "13800000001");
        menu(main, R.id.btn_video);
        TestApp.waitFor(() -> TestApp.texts(main).contains("交通事故赔偿流程"));
        List<String> texts = TestApp.texts(main);
        assertTrue(texts.contains("精彩视频"));
        // The indexOf comparison checks display order, since TestApp.texts returns the texts in
        // the order the views appear.
        assertTrue(texts.indexOf("交通事故赔偿流程") < texts.indexOf("租房押金纠纷怎么办"));
        assertTrue(texts.contains("劳动纠纷"));

        // The search overlay lives inside the main screen, so its texts are read from this view
        // and not from a new activity.
        View overlay = main.findViewById(R.id.layout_search_edit);
        main.findViewById(R.id.btn_search).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        search(main.findViewById(R.id.et_edit_search), "租房");
        TestApp.waitFor(() -> TestApp.texts(overlay).contains("租房押金纠纷怎么办"));
        // The other title must be absent from the overlay, which proves the results are filtered
        // by the query and not the full list.
        assertFalse(TestApp.texts(overlay).contains("交通事故赔偿流程"));

        View row = rowWith(main.findViewById(R.id.recycler_search), "租房押金纠纷怎么办");
        row.findViewById(R.id.btn_task).performClick();
        TestApp.waitFor(() -> "每日视频(1/3)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("9002"), TaskManage.sCompletedVideoList);
        TestApp.settle();
        // The row is fetched again after settle, so the checks read the view the list shows now
        // and not the one tapped before the reply.
        View after = rowWith(main.findViewById(R.id.recycler_search), "租房押金纠纷怎么办");
        assertEquals(View.GONE, after.findViewById(R.id.btn_task).getVisibility());
        // After the task tap the task button is hidden and the player is preparing, so one tap
        // both counts video 9002 and starts playback.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, ((JCVideoPlayer) after.findViewById(R.id.videoplayer)).currentState);
    }

    @Test
    public void articlesListSearchOpenAndTask() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        menu(main, R.id.btn_article);
        TestApp.waitFor(() -> TestApp.texts(main).contains("离婚财产如何分割"));
        assertTrue(TestApp.texts(main).contains("问答文章"));

        // A tap on the row body opens the article page for id 9103 without counting the task, and
        // sCompletedArticleList later holds only 9102.
        rowWith(main.findViewById(R.id.trecycle), "离婚财产如何分割").performClick();
        Intent web = nextScreen(main);
        assertEquals("http://www.legal-service.example/article/9103", web.getStringExtra("url"));

        rowWith(main.findViewById(R.id.trecycle), "试用期被辞退能拿补偿吗").findViewById(R.id.btn_task).performClick();
        TestApp.waitFor(() -> "每日文章(1/3)".equals(ShadowToast.getTextOfLatestToast()));
        // The article page opens after the task reply, so settle runs that queued work before
        // nextScreen reads the intent.
        TestApp.settle();
        web = nextScreen(main);
        assertEquals("http://www.legal-service.example/article/9102", web.getStringExtra("url"));
        assertEquals(Arrays.asList("9102"), TaskManage.sCompletedArticleList);

        main.findViewById(R.id.btn_search).performClick();
        search(main.findViewById(R.id.et_edit_search), "借条");
        View overlay = main.findViewById(R.id.layout_search_edit);
        TestApp.waitFor(() -> TestApp.texts(overlay).contains("借条怎么写才有效"));
        assertFalse(TestApp.texts(overlay).contains("离婚财产如何分割"));
        // Back only hides the search overlay here; the checks after it read views of the same main
        // screen.
        main.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void calculatorsOpenTheirPagesAndCountTheTask() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        menu(main, R.id.btn_calculator);
        TestApp.settle();
        assertTrue(TestApp.texts(main).contains("法律计算器"));
        RecyclerView grid = main.findViewById(R.id.recycler_calculator);
        assertEquals(6, grid.getAdapter().getItemCount());
        // The calculator URLs are built from the service.otherBaseUrl system property, so the
        // expected values follow whatever base the test run sets.
        String base = System.getProperty("service.otherBaseUrl");

        // Child 1 is the second attached grid cell; its plain click opens the page without
        // touching the task.
        grid.getChildAt(1).performClick();
        Intent web = nextScreen(main);
        assertEquals(base + "calculator/litigation_fee.html", web.getStringExtra("url"));
        assertEquals("诉讼费计算", web.getStringExtra("title"));

        // The calculator task pays once per day, so its toast shows the reward instead of an (n/3)
        // count, and afterwards every attached cell hides its task button.
        grid.getChildAt(2).findViewById(R.id.btn_task).performClick();
        TestApp.waitFor(() -> "每日计算器成功，奖励300萝卜".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.settle();
        web = nextScreen(main);
        assertEquals(base + "calculator/injury.html", web.getStringExtra("url"));
        // getChildCount counts only attached views, so the loop checks the cells laid out on
        // screen, which may be fewer than the six items in the adapter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.btn_task).getVisibility());
        }
    }

    @Test
    public void userFindsAcquaintanceLawyersSearchesAndOpensLetter() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        SearchActivity search = openSearch(TestApp.start(true));
        // Before any search the list shows the first two lawyers but not the third, who only
        // appears through a search.
        assertTrue(TestApp.texts(search).containsAll(Arrays.asList("查找熟人律师", "李明律师", "王芳律师")));
        assertFalse(TestApp.texts(search).contains("赵强律师"));

        search.findViewById(R.id.tv_edit_search).performClick();
        search(search.findViewById(R.id.et_edit_search), "赵强");
        TestApp.waitFor(() -> TestApp.texts(search).contains("赵强律师"));
        assertTrue(TestApp.texts(search).contains("北京市-北京市"));

        // Tapping a user-side result opens ChatActivity directly; the EUserInfo extra carries
        // identity "1" and lawyer id 3003.
        rowWith(search.findViewById(R.id.trecycle), "赵强律师").performClick();
        Intent chat = nextScreen(search);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        EUserInfo lawyer = chat.getParcelableExtra("user");
        assertEquals("1", lawyer.getIdentity());
        assertEquals("3003", lawyer.getLawyerid());
    }

    /**
     * Signed in as a lawyer, a tap on another lawyer first asks to befriend; after confirming,
     * only a toast appears and no screen starts.
     */
    @Test
    public void lawyerTapAsksToBefriendAnotherLawyer() throws Exception {
        TestApp.signIn("13700000001", "a123456");
        SearchActivity search = openSearch(TestApp.start(true));
        // A one-element array lets the waitFor lambda store the intent, since a lambda can only
        // capture effectively final locals.
        Intent[] chat = new Intent[1];
        rowWith(search.findViewById(R.id.recycler_ranking), "王芳律师").performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).contains("添加为律师朋友，开始聊天"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        assertEquals("已发送添加好友请求", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(search));

        // Once the other lawyer has accepted (40003 = friends), a tap opens the chat.
        Api.getService().imAddFriendLawToLaw(HttpBody.newInstance().add("LaywerOwnId", "13700000001").add("LaywerOtherId", "13700000002"))
                .toBlocking().first();
        // The blocking first() call above waits for the server reply, so the friendship exists
        // before this second tap.
        rowWith(search.findViewById(R.id.recycler_ranking), "王芳律师").performClick();
        // The lambda keeps the first non-null intent, so the assertions below use the same intent
        // that ended the wait.
        TestApp.waitFor(() -> (chat[0] = nextScreen(search)) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("3002", chat[0].<EUserInfo>getParcelableExtra("user").getLawyerid());
    }

    /**
     * Covers the task panel: the rows and rewards in their order, sign-in marked done, a share
     * through the first chooser item, and the latest-tasks dialog opening its link.
     */
    @Test
    public void taskPanelSignInShareAndLatestTasks() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        Dialog panel = openTaskPanel(main);
        // The panel's texts are read in view order: sign-in reward, three list tasks each at 0/3
        // with a reward, share and calculator rewards, then the close and latest-tasks buttons.
        assertEquals(Arrays.asList("每日签到", "100", "每日广告", "0/3", "900", "每日视频", "0/3", "200", "每日文章", "0/3", "200",
                "每日分享", "300", "每日计算器", "300", "关闭", "最新任务"), TestApp.texts(panel.getWindow().getDecorView()));

        taskRow(panel, "每日签到").performClick();
        TestApp.waitFor(() -> "每日签到成功，奖励100萝卜".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.settle();
        assertTrue(TestApp.texts(taskRow(panel, "每日签到")).contains("已完成"));

        taskRow(panel, "每日分享").performClick();
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = share.getListView();
        assertEquals("微信", items.getAdapter().getItem(0));
        // performItemClick needs the item's view, so one is built from the adapter for position 0,
        // the first share target.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        TestApp.waitFor(() -> "每日分享成功，奖励300萝卜".equals(ShadowToast.getTextOfLatestToast()));

        panel.findViewById(R.id.btn_new).performClick();
        // The latest-tasks dialog replaces the panel, so the wait ends only once the panel is
        // hidden and a different dialog is the latest.
        TestApp.waitFor(() -> !panel.isShowing() && ShadowDialog.getLatestDialog() != panel);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.texts(latest.getWindow().getDecorView()).containsAll(Arrays.asList("最新任务", "关注公众号", "500")));
        find(latest.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        Intent web = nextScreen(main);
        assertEquals("http://www.legal-service.example/task/follow", web.getStringExtra("url"));
    }

    /**
     * List tasks in the panel close it and move the home list: videos show the video list, the
     * calculator task scrolls down to the calculators, and the ad task scrolls back to the banner.
     */
    @Test
    public void listTasksJumpToTheirHomeListsAndCount() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        Dialog panel = openTaskPanel(main);
        taskRow(panel, "每日视频").performClick();
        assertFalse(panel.isShowing());
        TestApp.waitFor(() -> TestApp.texts(main).contains("劳动纠纷"));
        assertTrue(TestApp.texts(main).contains("精彩视频"));
        rowWith(main.findViewById(R.id.trecycle), "交通事故赔偿流程").findViewById(R.id.btn_task).performClick();
        TestApp.waitFor(() -> "每日视频(1/3)".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.settle();
        View row = rowWith(main.findViewById(R.id.trecycle), "交通事故赔偿流程");
        // A tap on the task button of a home list row starts playback just as a tap in the search
        // overlay does.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, ((JCVideoPlayer) row.findViewById(R.id.videoplayer)).currentState);

        panel = openTaskPanel(main);
        assertTrue(TestApp.texts(taskRow(panel, "每日视频")).contains("1/3"));
        taskRow(panel, "每日计算器").performClick();
        TestApp.settle();
        assertTrue(TestApp.texts(main).contains("法律计算器"));
        TRecyclerView list = main.findViewById(R.id.trecycle);
        // A positive offset to start means the list is scrolled away from its top, toward the
        // calculator section.
        assertTrue(list.getOffsetToStart() > 0);
        taskRow(openTaskPanel(main), "每日广告").performClick();
        TestApp.settle();
        // The ad task scrolls the same list back to offset 0, where the banner is on screen again.
        assertEquals(0, list.getOffsetToStart());
        assertTrue(main.findViewById(R.id.convenientBanner).isShown());
    }

    /** Signed out, every Home entry and the task button ask for login and do nothing else. */
    @Test
    public void signedOutTapsAskForLogin() throws Exception {
        // Each of the four entries is tapped from the top of the list and must only raise the
        // login prompt, which assertLoginPrompt dismisses before the next tap.
        MainActivity main = TestApp.start(true);
        for (int id : new int[]{R.id.btn_article, R.id.btn_calculator, R.id.btn_search_user, R.id.btn_adviser}) {
            menu(main, id);
            assertLoginPrompt(main);
        }
        find(main.findViewById(R.id.convenientBanner), ViewPager.class).getChildAt(0).performClick();
        assertLoginPrompt(main);
        main.findViewById(R.id.btn_task).performClick();
        assertLoginPrompt(main);
        // settle lets any queued reply run, so an empty ad list proves the signed-out banner tap
        // recorded nothing.
        TestApp.settle();
        assertTrue(TaskManage.sCompletedAdList.isEmpty());
        assertFalse(main.findViewById(R.id.layout_home_header_bar_search_content).isShown());
    }

    /** A task done today is refused by the server (20005) and not counted twice; reopening the app restores the counts. */
    @Test
    public void taskDoneTodayIsRefusedAndProgressSurvivesReopening() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        // The same banner page is tapped twice; the second tap gets the server refusal, and the
        // list size stays at 1.
        View page = find(main.findViewById(R.id.convenientBanner), ViewPager.class).getChildAt(0);
        page.performClick();
        TestApp.waitFor(() -> "每日广告(1/3)".equals(ShadowToast.getTextOfLatestToast()));
        page.performClick();
        TestApp.waitFor(() -> "每日广告已签到过，已签到过，明天再来".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TaskManage.sCompletedAdList.size());

        // Two back presses are needed before the main activity finishes.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // A new MainActivity is started in the same test, and its panel must show the ad task at
        // 1/3.
        MainActivity again = TestApp.start(true);
        assertTrue(TestApp.texts(taskRow(openTaskPanel(again), "每日广告")).contains("1/3"));
    }

    /** Lawyer search: an empty field only warns, an unknown name shows the server's message, leaving search restores the list. */
    @Test
    public void lawyerSearchChecks() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        SearchActivity search = openSearch(TestApp.start(true));
        search.findViewById(R.id.tv_edit_search).performClick();
        EditText field = search.findViewById(R.id.et_edit_search);
        // A blank query is rejected on the spot with a hint toast, so no waitFor is needed before
        // reading it.
        search(field, "  ");
        assertEquals("请输入 律师姓名/手机号", ShadowToast.getTextOfLatestToast());
        search(field, "不存在");
        TestApp.waitFor(() -> "没有找到该律师".equals(ShadowToast.getTextOfLatestToast()));
        // Searching by phone number also finds a lawyer; the region text marks the result row.
        search(field, "13700000002");
        TestApp.waitFor(() -> TestApp.texts(search.findViewById(R.id.trecycle)).contains("广东省-广州市"));
        // Back leaves search mode rather than the activity: the search label returns, the result
        // is gone and the activity keeps running.
        search.onBackPressed();
        TestApp.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_edit_search).getVisibility());
        assertFalse(TestApp.texts(search.findViewById(R.id.trecycle)).contains("广东省-广州市"));
        assertFalse(search.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Scrolls the home list back to its top, as the user would, and taps a menu entry. */
    private static void menu(MainActivity main, int id) throws Exception {
        ((TRecyclerView) main.findViewById(R.id.trecycle)).scrollToPosition(0);
        // settle lets the scroll to the top lay out the header menu before the entry is clicked.
        TestApp.settle();
        main.findViewById(id).performClick();
        TestApp.settle();
    }

    /**
     * Search runs through the IME search action, the same path the keyboard's search key takes,
     * instead of a button.
     */
    private static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Checks the login text, dismisses the prompt so a later prompt becomes the latest dialog, and
     * confirms no screen was started.
     */
    private static void assertLoginPrompt(MainActivity main) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).contains("请先登录账号"));
        dialog.dismiss();
        assertNull(nextScreen(main));
    }

    /** Answers the login prompt with 登录 and signs in on the login screen it opens. */
    private static void signInThroughPrompt(MainActivity main, String phone) throws Exception {
        // The positive button answers 登录, and its intent is used to build the LoginActivity the
        // app itself would start.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = nextScreen(main);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("a123456");
        // The agreement box is ticked before the login button is clicked.
        login.findViewById(R.id.cb_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only after a login attempt, so the wait ends before isLogin is
        // checked.
        TestApp.waitFor(login::isFinishing);
        assertTrue(UserManage.getInstance().isLogin());
        // The main screen hides its login button once the user is signed in.
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
    }

    /**
     * Opens the lawyer search through the home menu and builds SearchActivity from the intent it
     * started.
     */
    private static SearchActivity openSearch(MainActivity main) throws Exception {
        menu(main, R.id.btn_search_user);
        Intent next = nextScreen(main);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // Waits for the first lawyer of the initial list to appear, so callers get a screen whose
        // list has loaded.
        TestApp.waitFor(() -> TestApp.texts(search).contains("李明律师"));
        return search;
    }

    /**
     * Taps the task button and returns the latest dialog after settle, which must be the panel and
     * must be showing.
     */
    private static Dialog openTaskPanel(MainActivity main) throws Exception {
        main.findViewById(R.id.btn_task).performClick();
        TestApp.settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return panel;
    }

    /**
     * Finds the panel row whose texts include the task title, searched only inside the panel's
     * recycler.
     */
    private static View taskRow(Dialog panel, String title) {
        return rowWith(panel.findViewById(R.id.recycler), title);
    }
}
