/*
 * Covers the Discover tab's game web page and its JavaScript bridge, the game list, the Me tab,
 * and the screens the Me tab opens: settings, feedback, bills, recharge, download and the newbie
 * guide. Each test starts from a fresh backend, signs in through TestApp when it needs an account,
 * then drives real views. Screens are never started by Robolectric itself: the test reads the
 * intent an activity started and builds the target with Robolectric.buildActivity, through fromMe
 * or the same pattern inline. The feedback tests also write a picture into the shared Pictures
 * folder so the picture picker has something to show.
 */
package com.daltevan.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.TaskManage;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.account_safety.AccountSafetyActivity;
import com.daltevan.service.ui.bill.BillActivity;
import com.daltevan.service.ui.download.DownloadActivity;
import com.daltevan.service.ui.feedback.FeedbackActivity;
import com.daltevan.service.ui.game.GameListActivity;
import com.daltevan.service.ui.login.LoginActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.ui.me.edit.EditUserActivity;
import com.daltevan.service.ui.new_guidance.NewGuidanceActivity;
import com.daltevan.service.ui.popularize.activate.AmbassadorActivateActivity;
import com.daltevan.service.ui.recharge.RechargeActivity;
import com.daltevan.service.ui.setting.SettingActivity;
import com.daltevan.service.ui.verify.VerifyActivity;
import com.daltevan.service.ui.web.WebActivity;
import com.daltevan.service.view.web.x5.X5WebView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelvolix.library_common.utils.SPUtils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;

import static com.daltevan.service.TestApp.click;
import static com.daltevan.service.TestApp.clickText;
import static com.daltevan.service.TestApp.find;
import static com.daltevan.service.TestApp.nextScreen;
import static com.daltevan.service.TestApp.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab's game page and game list, the Me tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverMeJobsTest {

    /**
     * The page the Discover tab loads; game list links are this URL plus a fragment.
     */
    private static final String GAME_URL = "https://game.example:8898/single-page/";
    private static final String USER = "13800000001";

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, so balances, task rewards and bills start from the seed each
        // time.
        TestApp.startBackend();
        // Stored before any activity starts, so every MainActivity here reads the first_use flag
        // as false.
        SPUtils.setSharedBooleanData("first_use", false);
    }

    @Test
    public void discoverTabLoadsGameAndAnswersItsBridgeWithSignedInUser() throws Exception {
        TestApp.signIn(USER, "a123456");
        MainActivity main = TestApp.start(true);
        tab(main, 3);
        // X5WebView wraps a platform WebView; getView returns it so that Robolectric's
        // ShadowWebView can be used.
        android.webkit.WebView web = (android.webkit.WebView) ((X5WebView) main.findViewById(R.id.web)).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(GAME_URL, shadow.getLastLoadedUrl());

        // Returning true means the bridge URL is handled by the app; the answer is a javascript:
        // call carrying the token, user id, nickname, URL-encoded avatar and a trailing '0'.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "vdjsbridge://getAPPLoginUserInfo"));
        EUserInfo user = UserManage.getInstance().getLoginUser();
        assertEquals("javascript:receiveAPPLoginUserInfoMethod('" + user.getToken() + "','1001','张先生0000','"
                + URLEncoder.encode(user.getAvatar_imgurl(), "UTF-8") + "','0')", shadow.getLastLoadedUrl());
    }

    @Test
    public void bridgeIgnoresOtherOriginsAndOtherCalls() throws Exception {
        MainActivity main = TestApp.start(true);
        tab(main, 3);
        android.webkit.WebView web = (android.webkit.WebView) ((X5WebView) main.findViewById(R.id.web)).getView();
        ShadowWebView shadow = shadowOf(web);
        // a signed-out player is answered too, without user data
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "vdjsbridge://getAPPLoginUserInfo"));
        // Signed out, each user field is sent as the text 'null', so the page is still called
        // back.
        assertEquals("javascript:receiveAPPLoginUserInfoMethod('null','null','null','null','0')", shadow.getLastLoadedUrl());

        TestApp.signIn(USER, "a123456");
        // http links load in place; another port is another origin
        String other = "https://game.example:8899/single-page/";
        // Other http(s) links are loaded in place, and the handler returns true.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, other));
        assertEquals(other, shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "vdjsbridge://getAPPLoginUserInfo"));
        // After moving to another origin both bridge calls are swallowed: the last loaded URL is
        // still the other page, so no user data is sent to it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "vdjsbridge://onUpdateAPPLoginUserGamebalanceFromeJS"));
        assertEquals(other, shadow.getLastLoadedUrl());
    }

    @Test
    public void gameListShowsModeGamesInThreeColumnsAndOpensGameWithCloseConfirm() throws Exception {
        TestApp.signIn(USER, "a123456");
        TestApp.start(true);
        // The type extra "1" selects single-player games, as the title then shows.
        Activity list = Robolectric.buildActivity(GameListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class).putExtra("type", "1")).setup().get();
        TestApp.settle();
        assertEquals("单人游戏", ((TextView) list.findViewById(R.id.title)).getText().toString());
        RecyclerView games = find(list.findViewById(R.id.trecycle), RecyclerView.class);
        // The game grid lays out three columns.
        assertEquals(3, ((GridLayoutManager) games.getLayoutManager()).getSpanCount());
        // Waits until two rows have a cover image bound, meaning the list has loaded.
        TestApp.waitFor(() -> covers(games) == 2);

        games.getChildAt(1).performClick();
        // Clicking a game shows a toast with the game URL, the base plus #/g2 for the second
        // entry.
        assertEquals(GAME_URL + "#/g2", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The game opens in WebActivity with its game type.
        assertEquals(WebActivity.TYPE_GAME, next.getIntExtra("type", -1));
        WebActivity game = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // Back on a game asks for confirmation instead of leaving at once; the positive button
        // finishes the activity.
        game.onBackPressed();
        AlertDialog confirm = latestDialog();
        assertTrue(TestApp.texts(confirm.getWindow().getDecorView()).contains("是否退出当前游戏？"));
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(game.isFinishing());
    }

    @Test
    public void meTabShowsSignedInCardAndEachRowOpensItsScreen() throws Exception {
        TestApp.signIn(USER, "a123456");
        MainActivity main = TestApp.start(true);
        tab(main, 4);
        View card = main.findViewById(R.id.layout_user);
        // The card shows nickname, role and balance in that order; 5.00万 is 50000 shown in units
        // of ten thousand.
        assertEquals(Arrays.asList("张先生0000", "普通用户", "萝卜：5.00万"), TestApp.texts(card));

        // rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.layout_user, R.id.btn_account_safety, R.id.btn_bill, R.id.btn_recharge, R.id.btn_verify,
                R.id.btn_ambassador, R.id.btn_feedback, R.id.btn_new_guidance, R.id.btn_download, R.id.btn_setting};
        Class<?>[] screens = {EditUserActivity.class, AccountSafetyActivity.class, BillActivity.class, RechargeActivity.class,
                VerifyActivity.class, AmbassadorActivateActivity.class, FeedbackActivity.class, NewGuidanceActivity.class,
                DownloadActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // nextScreen returns the activity intent each click started, which is checked against
            // the expected class.
            click(main.findViewById(rows[i]));
            assertEquals(screens[i].getName(), nextScreen(main).getComponent().getClassName());
        }
        // The customer service row is hidden for this user.
        assertEquals(View.GONE, main.findViewById(R.id.btn_customer_service).getVisibility());
    }

    @Test
    public void meTabSignedOutAsksForLoginAndShowsLawyerRole() throws Exception {
        MainActivity main = TestApp.start(true);
        tab(main, 4);
        // Signed out, the card invites the user to log in and shows no account data.
        assertEquals(Arrays.asList("点击登录", "登录后可查看账户信息"), TestApp.texts(main.findViewById(R.id.layout_user)));
        assertEquals(View.GONE, main.findViewById(R.id.btn_verify).getVisibility());
        click(main.findViewById(R.id.btn_bill));
        // Bills need an account: no screen starts, and an alert asks the user to log in.
        assertNull(nextScreen(main));
        assertTrue(TestApp.texts(latestDialog().getWindow().getDecorView()).contains("请先登录账号"));
        // screens open without login
        click(main.findViewById(R.id.btn_download));
        assertEquals(DownloadActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        click(main.findViewById(R.id.layout_user));
        assertEquals(LoginActivity.class.getName(), nextScreen(main).getComponent().getClassName());

        TestApp.signIn("13700000001", "a123456");
        main = TestApp.start(true);
        tab(main, 4);
        // A lawyer account shows the lawyer role; the verify row stays hidden for it as well.
        assertEquals("律师", ((TextView) main.findViewById(R.id.tv_role)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_verify).getVisibility());
    }

    @Test
    public void settingsNoticeShareCacheAboutAndLogout() throws Exception {
        TestApp.signIn(USER, "a123456");
        MainActivity main = TestApp.start(true);
        Activity settings = fromMe(main, R.id.btn_setting);
        assertEquals("系统设置", ((TextView) settings.findViewById(R.id.title)).getText().toString());

        click(settings.findViewById(R.id.btn_notice));
        // The default passed is true, so reading false shows that the click stored the setting as
        // off.
        assertFalse(SPUtils.getSharedBooleanData("information_notification", true));

        click(settings.findViewById(R.id.btn_share));
        AlertDialog share = latestDialog();
        // Picking a share target reports the share task, and the server's reward comes back as a
        // toast.
        share.getListView().performItemClick(null, 0, 0);
        TestApp.waitFor(() -> "任务完成，奖励300萝卜".equals(ShadowToast.getTextOfLatestToast()));

        click(settings.findViewById(R.id.btn_cache));
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the cache size reads zero in KB with one decimal.
        assertEquals("0.0KB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        click(settings.findViewById(R.id.btn_about));
        // About opens a web screen; only the url extra is checked.
        assertEquals("http://www.legal-service.example/", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));

        click(settings.findViewById(R.id.btn_out_login));
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Logging out confirms first, then finishes settings and clears the signed-in user.
        TestApp.waitFor(settings::isFinishing);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManage.getInstance().isLogin());
    }

    @Test
    public void settingsShareRewardOnlyOncePerDay() throws Exception {
        TestApp.signIn(USER, "a123456");
        Activity settings = fromMe(TestApp.start(true), R.id.btn_setting);
        click(settings.findViewById(R.id.btn_share));
        // Share target 3 is used here; any target reports the same task.
        latestDialog().getListView().performItemClick(null, 3, 3);
        TestApp.waitFor(() -> "任务完成，奖励300萝卜".equals(ShadowToast.getTextOfLatestToast()));
        // The toast count is taken after the first reward, so any toast from the second report
        // would raise it.
        int toasts = ShadowToast.shownToastCount();
        // the second report is answered 20005 ("今日任务已完成") and shown to no one
        click(settings.findViewById(R.id.btn_share));
        latestDialog().getListView().performItemClick(null, 3, 3);
        // the report's loading dialog closes on the answer
        TestApp.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof AlertDialog) && !ShadowDialog.getLatestDialog().isShowing());
        // An unchanged count proves the second report gave no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void settingsVersionCheckUpToDateOrNewer() throws Exception {
        TestApp.signIn(USER, "a123456");
        MainActivity main = TestApp.start(true);
        // the server has 1.0.1, the app 1.0.0: the start's check stored the flag
        Activity settings = fromMe(main, R.id.btn_setting);
        assertEquals("有新版本可用", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // The dialog already shown at start is kept, so the wait below detects a new one.
        Dialog atStart = ShadowDialog.getLatestDialog();
        click(settings.findViewById(R.id.btn_version));
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != atStart);
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));

        // The app's installed version name is raised to match the server's, so the next check
        // finds nothing newer.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.0.1";
        click(settings.findViewById(R.id.btn_version));
        TestApp.waitFor(() -> "暂无新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The check also clears the stored new-version flag, which the default true would
        // otherwise show.
        assertFalse(SPUtils.getSharedBooleanData("app_new_version", true));
        settings = fromMe(main, R.id.btn_setting);
        // With no update pending, the label shows V plus the installed version name.
        assertEquals("V1.0.1", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void feedbackWithScreenshotIsSubmittedAndFormCleared() throws Exception {
        // The picture is written to the folder the picker lists before the form opens.
        picture("shot.png");
        TestApp.signIn(USER, "a123456");
        Activity feedback = fromMe(TestApp.start(true), R.id.btn_feedback);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("提交按钮没反应");
        // The counter counts characters: the 7-character text reads 7/500.
        assertEquals("7/500", ((TextView) feedback.findViewById(R.id.tv_length)).getText().toString());
        pickFirstPicture(feedback);

        click(feedback.findViewById(R.id.submit));
        TestApp.waitFor(() -> "提交成功,谢谢您的宝贵意见反馈!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_content)).getText().toString());
        // After a successful submit the text is cleared and the grid shrinks to one item, the add
        // tile.
        assertEquals(1, ((RecyclerView) feedback.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void feedbackChecksTextThenPictureAndCapsLengthAndFailedUpload() throws Exception {
        File shot = picture("shot.png");
        TestApp.signIn(USER, "a123456");
        Activity feedback = fromMe(TestApp.start(true), R.id.btn_feedback);
        // An empty form fails on the text before the picture is checked.
        click(feedback.findViewById(R.id.submit));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        EditText content = feedback.findViewById(R.id.et_content);
        char[] longText = new char[501];
        Arrays.fill(longText, '字');
        // 501 characters are set, but the field keeps 500, so the counter shows the cap.
        content.setText(new String(longText));
        assertEquals(500, content.length());
        assertEquals("500/500", ((TextView) feedback.findViewById(R.id.tv_length)).getText().toString());
        click(feedback.findViewById(R.id.submit));
        // With text present but no picture, the picture check fails.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        // a picture taken away again is not sent
        pickFirstPicture(feedback);
        RecyclerView grid = feedback.findViewById(R.id.recycler);
        // The delete control on the picked tile removes the picture again.
        click(grid.getChildAt(0).findViewById(R.id.ll_del));
        TestApp.settle();
        click(feedback.findViewById(R.id.submit));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // Only the add tile is left after the removal.
        assertEquals(1, grid.getChildCount());

        // a picture that can no longer be read fails its upload, and the form is kept
        pickFirstPicture(feedback);
        // Deleting the file makes the picked picture unreadable, so its upload fails while the
        // form keeps its 500 characters.
        assertTrue(shot.delete());
        click(feedback.findViewById(R.id.submit));
        TestApp.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, content.length());
    }

    @Test
    public void billsListIncomeAndExpenseByTypeAndRowsExpand() throws Exception {
        TestApp.signIn(USER, "a123456");
        MainActivity main = TestApp.start(true);
        // one expense (a consultation) and one income (the share task) for the signed-in user
        Api.getService().questionAdd(USER, HttpBody.newInstance().add("content", "房东不退押金").add("casename", "合同纠纷")).toBlocking().first();
        // Reporting the share task as user 1001 makes a 300 income row.
        Api.getService().doDailyTask(HttpBody.newInstance().add("userid", "1001").add("taskid", TaskManage.ID_SHARE).add("infoid", ""))
                .toBlocking().first();
        Activity bills = fromMe(main, R.id.btn_bill);
        assertEquals(Arrays.asList("萝卜收入", "萝卜支出"), TestApp.texts(bills.findViewById(R.id.tabs)));
        ViewPager pager = bills.findViewById(R.id.view_pager);

        RecyclerView income = find(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView(), RecyclerView.class);
        // Waits until the first income row is bound with its expand button.
        TestApp.waitFor(() -> income.getChildCount() > 0 && income.getChildAt(0).findViewById(R.id.btn_all) != null);
        View row = income.getChildAt(0);
        assertTrue(TestApp.texts(row).containsAll(Arrays.asList("每日任务奖励", "300")));
        click(row.findViewById(R.id.btn_all));
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_all).getVisibility());
        // The expanded row shows 40300, which equals the 5.00万 on the Me card, less the 10000
        // spent, plus the 300 earned.
        assertTrue(TestApp.texts(row).contains("40300"));

        pager.setCurrentItem(1);
        TestApp.settle();
        // The expense page's fragment view is read after switching the pager to it.
        RecyclerView expenses = find(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView(), RecyclerView.class);
        TestApp.waitFor(() -> expenses.getChildCount() > 0 && expenses.getChildAt(0).findViewById(R.id.btn_all) != null);
        View expense = expenses.getChildAt(0);
        // The expense row shows the consultation with a negative 10000.
        assertTrue(TestApp.texts(expense).containsAll(Arrays.asList("发布法律咨询", "-10000")));
    }

    @Test
    public void rechargeTogglesAmountAndPayTypeWithoutPaying() throws Exception {
        TestApp.signIn(USER, "a123456");
        Activity recharge = fromMe(TestApp.start(true), R.id.btn_recharge);
        TextView number = recharge.findViewById(R.id.tv_number);
        RecyclerView sums = recharge.findViewById(R.id.recycler);
        // Six amounts are offered; the first, 5万, starts selected, as does the Alipay option.
        assertEquals(6, sums.getAdapter().getItemCount());
        assertEquals("5万", number.getText().toString());
        // Selection is shown by the resource an image was built from; res() reads that id.
        assertEquals(R.mipmap.mine_recharge_hover01, res(sums.getChildAt(0).findViewById(R.id.image)));
        assertEquals(R.mipmap.mine_pay_pay_use_icon, res(recharge.findViewById(R.id.iv_cb_alipay)));

        // Picking the sixth amount moves the hover icon to it and resets the first to its normal
        // icon.
        sums.getChildAt(5).performClick();
        TestApp.settle();
        assertEquals("1000万", number.getText().toString());
        assertEquals(R.mipmap.mine_recharge_nor01, res(sums.getChildAt(0).findViewById(R.id.image)));
        assertEquals(R.mipmap.mine_recharge_hover06, res(sums.getChildAt(5).findViewById(R.id.image)));

        // Choosing WeChat unticks Alipay, so only one pay type is ticked at a time.
        click(recharge.findViewById(R.id.btn_wechat));
        assertEquals(R.mipmap.mine_pay_pay_use_icon, res(recharge.findViewById(R.id.iv_cb_wechat)));
        assertEquals(R.mipmap.mine_pay_no_use_icon, res(recharge.findViewById(R.id.iv_cb_alipay)));
        click(recharge.findViewById(R.id.btn_confirm));
        // Confirm starts no screen and keeps recharge open; no payment is made in this test.
        assertNull(nextScreen(recharge));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void downloadQrEncodesLinkCopiesAndSaves() throws Exception {
        Activity download = fromMe(TestApp.start(true), R.id.btn_download);
        String link = "http://www.app-download.example/donw.html";
        Bitmap qr = ((BitmapDrawable) ((ImageView) download.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The QR bitmap's pixels are copied out so ZXing can read them.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The pixels are binarized and decoded; the text must equal the download link.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        click(download.findViewById(R.id.btn_copy_qr_code));
        ClipboardManager clipboard = (ClipboardManager) download.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());
        // Copy puts the link on the clipboard and shows a toast.
        assertEquals("复制剪切板成功", ShadowToast.getTextOfLatestToast());

        // A long press on the code asks to save it; confirming writes an image file.
        download.findViewById(R.id.iv_qr_code).performLongClick();
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast names the saved path after its prefix, and that file must not be empty.
        assertTrue(toast, toast.startsWith("保存成功: "));
        assertTrue(new File(toast.substring("保存成功: ".length())).length() > 0);
    }

    @Test
    public void newbieGuideHasThreeTabsOfThreeVerticalPages() throws Exception {
        Activity guide = fromMe(TestApp.start(true), R.id.btn_new_guidance);
        // The guide has three tabs, and clicking one switches the pager to it.
        assertEquals(Arrays.asList("我是用户", "我是律师", "我是企业"), TestApp.texts(guide.findViewById(R.id.tabs)));
        ViewPager tabs = guide.findViewById(R.id.view_pager);
        assertEquals(3, tabs.getAdapter().getCount());
        click(((ViewGroup) guide.findViewById(R.id.tabs)).getChildAt(1));
        assertEquals(1, tabs.getCurrentItem());
        TestApp.settle();
        // Each tab holds a vertical pager of three pages.
        VerticalViewPager pages = find(((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView(), VerticalViewPager.class);
        assertEquals(3, pages.getAdapter().getCount());
        View first = pages.getChildAt(0);
        // The first page has no up arrow, only a down arrow.
        assertEquals(View.GONE, first.findViewById(R.id.tv_arrow_up).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_arrow_down).getVisibility());
    }

    // ---- helpers

    /** Opens a row of the Me tab and builds the screen it starts, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity fromMe(MainActivity main, int row) throws Exception {
        // Switches to the Me tab first, so the row's view is in place to click.
        tab(main, 4);
        click(main.findViewById(row));
        Intent next = nextScreen(main);
        // The class to build is loaded from the intent's component name.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
        // Settling lets the screen finish its first loads before callers assert.
        TestApp.settle();
        return screen;
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a showing alert, so a loading dialog shown on top is
        // not taken by mistake.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static int covers(RecyclerView list) {
        // Counts bound children that carry an image view, used to tell when the game list has
        // loaded.
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.image) != null) n++;
        }
        return n;
    }

    private static int res(ImageView image) {
        // Reads the resource id the drawable was created from, as Robolectric records it.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** A picture in the shared Pictures folder, where the picker looks. */
    private static File picture(String name) throws Exception {
        // mkdirs is needed because the shared Pictures folder may not exist yet in the test
        // environment.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The launcher icon is saved as a full-quality PNG, so the picker has a readable image.
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.mipmap.ic_launcher);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the add tile, picks the first picture in the picker and returns to the form. */
    private static void pickFirstPicture(Activity feedback) throws Exception {
        RecyclerView grid = feedback.findViewById(R.id.recycler);
        // The add tile is the grid's last child; tapping it starts the picker.
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fiv));
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity picker = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(pick.getComponent().getClassName()), pick)
                .setup().get();
        // The picker's pictures are in the first GridView of its window.
        GridView pictures = find(picker.getWindow().getDecorView(), GridView.class);
        // tile 0 is the camera
        pictures.performItemClick(null, 1, 1);
        // The done button reads 完成(1/1) once one picture is picked.
        clickText(picker.getWindow().getDecorView(), "完成(1/1)");
        // The picker's result is fed back to the feedback screen, since Robolectric does not
        // deliver it between built activities.
        shadowOf(feedback).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestApp.settle();
    }
}
