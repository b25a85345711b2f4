/*
 * Runs the company legal-adviser flows of the app end to end under Robolectric. Each test signs in
 * as one account and taps the adviser button on the main screen. It then follows each intent the
 * app starts by building the target activity itself. It checks what the screens show and toast,
 * and also what the backend keeps for firms, payment orders and work orders. The helpers read
 * those records by reflection, and some tests edit them to put a firm into a given state. WeChat's
 * payment result, the QR scanner and the image picker are finished by building their activities
 * here and handing their results back to the calling screen.
 */
package com.daltevan.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.chat.activity.ChatActivity;
import com.daltevan.service.ui.company.feedback.CompanyPayFeedbackActivity;
import com.daltevan.service.ui.company.sign_in.CompanySignInActivity;
import com.daltevan.service.ui.counsel.activity.CompanyRegisterActivity;
import com.daltevan.service.ui.counsel.activity.LawyerCounselActivity;
import com.daltevan.service.ui.counsel.activity.SearchLawyerActivity;
import com.daltevan.service.ui.lawyer.activity.BusinessServiceActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.wxapi.WXPayEntryActivity;
import com.daltevan.stub.server.StubServer;
import com.luck.picture.lib.PictureSelectorActivity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.SPUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.daltevan.service.TestApp.click;
import static com.daltevan.service.TestApp.find;
import static com.daltevan.service.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Enterprise service from the Home tab's "法律顾问" (company sign-in, account and payment, work order, counsel, lawyer's side, old registration). */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {
    /**
     * Sign-in numbers for the roles exercised here: a user who has no firm yet (its firm appears
     * as userid 1001 once created), a company whose firm is userid 6001, and a lawyer. startAs
     * signs each one in with PASSWORD.
     */
    private static final String USER = "13800000001", COMPANY = "13600000001", LAWYER = "13700000001", PASSWORD = "a123456";

    @Before
    public void setUp() throws Exception {
        // Must come before any sign-in, since TestApp.signIn and every later request go to this
        // backend.
        TestApp.startBackend();
        // Stored as false before any screen starts, so code reading first_use sees a returning
        // install.
        SPUtils.setSharedBooleanData("first_use", false);
        // what the onDestroy of an earlier test's pay screens does: they no longer hear WeChat's result
        RxBus.getInstance().unregister("微信支付完成");
    }

    /**
     * A user with no firm signs in with a verified recommender code. Verification fills in the
     * recommender's name, and signing in opens the register flavour of the same screen at the full
     * 2500 price. It also creates firm 1001 with status "0" and the code stored.
     */
    @Test
    public void signInWithVerifiedRecommenderOpensApplication() throws Exception {
        MainActivity main = startAs(USER);
        CompanySignInActivity signIn = adviser(main, CompanySignInActivity.class);
        assertEquals(CompanySignInActivity.TYPE_SIGNIN, signIn.getType());
        assertTrue(TestApp.texts(signIn).contains("企业签到"));
        click(signIn, R.id.more);
        // The more button only shows a dialog; it is closed again so the form is used with no
        // dialog on top.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        type(signIn, R.id.et_name, "测试科技");
        type(signIn, R.id.et_recommend_code, "ENVOY001");
        click(signIn, R.id.btn_verify_recommend_code);
        // Verification answers asynchronously through the backend, so the screen's texts are
        // polled rather than asserted at once.
        TestApp.waitFor(() -> TestApp.texts(signIn).contains("已验证"));
        assertTrue(TestApp.texts(signIn).contains("周大使"));
        click(signIn, R.id.btn_sign_in);
        // Signing in starts CompanySignInActivity again; the second instance differs only in the
        // type it derives, checked below.
        CompanySignInActivity apply = open(signIn, CompanySignInActivity.class);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CompanySignInActivity.TYPE_COMPANY_REGISTER, apply.getType());
        assertTrue(TestApp.texts(apply).containsAll(Arrays.asList("申请企业用户", "测试科技", "2500元")));
        // firmOf returns the backend's own record, so these assertions read what the sign-in
        // request stored.
        Map<String, Object> firm = firmOf("1001");
        assertEquals("ENVOY001", firm.get("recommend_code"));
        assertEquals("0", firm.get("firm_status"));
    }

    /**
     * Edits the company's firm record between taps to show how its fields pick the screen. Status
     * "0" with a code opens register and "0" without one opens sign-in update. "2" opens renew and
     * "3" opens pay feedback of type register, or renew once payTime is 2. "1" opens the counsel
     * screen.
     */
    @Test
    public void firmStatusPicksTheScreen() throws Exception {
        MainActivity main = startAs(COMPANY);
        Map<String, Object> firm = firmOf("6001");
        // firmOf hands back the map held in the server's list, so each put here changes what the
        // next adviser tap reads.
        firm.put("firm_status", "0");
        assertEquals(CompanySignInActivity.TYPE_COMPANY_REGISTER, adviser(main, CompanySignInActivity.class).getType());
        firm.put("recommend_code", "");
        assertEquals(CompanySignInActivity.TYPE_SIGNIN_UPDATE, adviser(main, CompanySignInActivity.class).getType());
        firm.put("firm_status", "2");
        CompanySignInActivity renew = adviser(main, CompanySignInActivity.class);
        assertEquals(CompanySignInActivity.TYPE_COMPANY_RENEW, renew.getType());
        assertTrue(TestApp.texts(renew).containsAll(Arrays.asList("企业账户服务续费", "深圳星河科技有限公司")));
        firm.put("firm_status", "3");
        // The default 0 matches neither feedback type, so a missing extra fails the comparison
        // instead of throwing.
        assertEquals(CompanyPayFeedbackActivity.TYPE_REGISTER, adviser(main, CompanyPayFeedbackActivity.class).getIntent().getIntExtra("type", 0));
        firm.put("payTime", 2);
        assertEquals(CompanyPayFeedbackActivity.TYPE_RENEW, adviser(main, CompanyPayFeedbackActivity.class).getIntent().getIntExtra("type", 0));
        firm.put("firm_status", "1");
        // adviser already asserts the class of the started screen, so reaching
        // LawyerCounselActivity is the check.
        adviser(main, LawyerCounselActivity.class);
    }

    /**
     * Covers the checks on the sign-in form, a scan that yields no code, and a firm created
     * without a code later adding one. The name is checked before the code, and a typed code must
     * also be verified before signing in.
     */
    @Test
    public void signInChecksAndCodeUpdate() throws Exception {
        MainActivity main = startAs(USER);
        CompanySignInActivity signIn = adviser(main, CompanySignInActivity.class);
        click(signIn, R.id.btn_sign_in);
        assertEquals("请填写公司名", ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.et_name, "测试科技");
        type(signIn, R.id.et_recommend_code, "ENVOY001");
        click(signIn, R.id.btn_sign_in);
        assertEquals("请填写推荐码", ShadowToast.getTextOfLatestToast());
        // a city partner's code is no recommender's code; an unknown one neither
        for (String code : new String[]{"CITY0001", "NOPE0001"}) {
            // Clears the last toast so waitFor cannot match the previous iteration's identical
            // message and pass too early.
            ShadowToast.reset();
            type(signIn, R.id.et_recommend_code, code);
            click(signIn, R.id.btn_verify_recommend_code);
            TestApp.waitFor(() -> "无效推荐码".equals(ShadowToast.getTextOfLatestToast()));
        }
        // the scanner is a device: the camera stand-in ends without a code
        type(signIn, R.id.et_recommend_code, "");
        click(signIn, R.id.btn_scan);
        // The scan button asks for a runtime permission first. Granting it lets the scanner intent
        // be started, and next() skips the permission request because its component is outside the
        // app's package.
        TestApp.answerPermission(signIn, true);
        Intent scan = next(signIn);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The camera activity is built by hand, so its result code and intent have to be handed
        // back to the sign-in screen explicitly.
        shadowOf(signIn).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) signIn.findViewById(R.id.et_recommend_code)).getText().toString());

        // a firm signed in without a code ("0", no code) comes back to add one
        click(signIn, R.id.btn_skip);
        CompanySignInActivity apply = open(signIn, CompanySignInActivity.class);
        type(apply, R.id.et_name, "测试科技");
        // Paying with the default method fails here, which leaves the firm at status "0" with no
        // code, the state that routes to sign-in update.
        click(apply, R.id.btn_pay);
        TestApp.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        CompanySignInActivity update = adviser(main, CompanySignInActivity.class);
        assertEquals(CompanySignInActivity.TYPE_SIGNIN_UPDATE, update.getType());
        // On the update screen the company name is locked and only the recommender code can
        // change.
        assertFalse(update.findViewById(R.id.et_name).isEnabled());
        // A phone number is accepted as a recommender code, unlike the two codes refused in the
        // loop above.
        type(update, R.id.et_recommend_code, "13900000001");
        click(update, R.id.btn_verify_recommend_code);
        TestApp.waitFor(() -> TestApp.texts(update).contains("已验证"));
        click(update, R.id.btn_sign_in);
        assertEquals(CompanySignInActivity.TYPE_COMPANY_REGISTER, open(update, CompanySignInActivity.class).getType());
        assertEquals("更新签到码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", firmOf("1001").get("recommend_code"));
    }

    /**
     * Applies and pays by WeChat through applyAndPay. Afterwards the firm is at status "1" and its
     * only payment order is in state "1".
     */
    @Test
    public void applyAndPayByWechat() throws Exception {
        LawyerCounselActivity counsel = applyAndPay(startAs(USER));
        assertEquals("完成支付，欢迎使用法律服务", ShadowToast.getTextOfLatestToast());
        // The counsel screen shows the firm name followed by a 公司 suffix, so the typed name is
        // expected with it.
        TestApp.waitFor(() -> TestApp.texts(counsel).contains("测试科技公司"));
        Map<String, Object> firm = firmOf("1001");
        assertEquals("1", firm.get("firm_status"));
        // A freshly created firm has exactly one payment order, so index 0 is the order just paid.
        assertEquals("1", stub("payOrders").get(0).get("state"));
    }

    /**
     * Setting end_time to 1 ms after the epoch puts the expiry in the past without touching
     * firm_status. That alone is enough to route to the renew screen.
     */
    @Test
    public void renewExpiredAccountByWechat() throws Exception {
        MainActivity main = startAs(COMPANY);
        firmOf("6001").put("end_time", 1L); // the paid year has run out
        CompanySignInActivity renew = adviser(main, CompanySignInActivity.class);
        assertEquals(CompanySignInActivity.TYPE_COMPANY_RENEW, renew.getType());
        click(renew, R.id.btn_pay_wechat);
        click(renew, R.id.btn_pay);
        // errCode 0 is set on a copy of the intent the app started, and the entry activity built
        // from it reports a successful payment to the waiting screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(next(renew)).putExtra("errCode", 0)).setup();
        open(renew, LawyerCounselActivity.class);
        assertEquals("完成支付，欢迎使用法律服务", ShadowToast.getTextOfLatestToast());
        Map<String, Object> firm = firmOf("6001");
        assertEquals("1", firm.get("firm_status"));
        // 364 days is 364 × 24 × 3600 × 1000 = 31,449,600,000 ms, above int's maximum, hence the
        // long literal. The end date must move at least that far past now.
        assertTrue(((Number) firm.get("end_time")).longValue() > System.currentTimeMillis() + 364L * 24 * 3600 * 1000);
    }

    /**
     * A verified recommender code lowers the price from 2500 to 2000. Then a failed default
     * payment and a cancelled WeChat payment each leave one unpaid order of 2000. The firm stays
     * at "0" and no further screen opens.
     */
    @Test
    public void unpaidPaymentsRecordNothing() throws Exception {
        MainActivity main = startAs(USER);
        CompanySignInActivity signIn = adviser(main, CompanySignInActivity.class);
        type(signIn, R.id.et_name, "测试科技");
        type(signIn, R.id.et_recommend_code, "ENVOY001");
        click(signIn, R.id.btn_verify_recommend_code);
        TestApp.waitFor(() -> TestApp.texts(signIn).contains("已验证"));
        click(signIn, R.id.btn_sign_in);
        CompanySignInActivity apply = open(signIn, CompanySignInActivity.class);
        // the firm has a recommender: a verified one lowers the price
        type(apply, R.id.et_recommend_code, "13900000001");
        click(apply, R.id.btn_verify_recommend_code);
        TestApp.waitFor(() -> TestApp.texts(apply).contains("2000元"));
        click(apply, R.id.btn_pay);
        TestApp.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(apply, R.id.btn_pay_wechat);
        click(apply, R.id.btn_pay);
        // Built with no errCode extra, the entry activity produces the cancel toast rather than
        // success.
        Robolectric.buildActivity(WXPayEntryActivity.class, next(apply)).setup();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> orders = stub("payOrders");
        assertEquals(2, orders.size());
        assertEquals(2000L, ((Number) orders.get(0).get("yuan")).longValue());
        assertEquals(2000L, ((Number) orders.get(1).get("yuan")).longValue());
        for (Map<String, Object> o : orders) assertEquals("0", o.get("state"));
        assertEquals("0", firmOf("1001").get("firm_status"));
        // The non-waiting next() drains what was started once; null means no in-package screen
        // followed the cancel.
        assertNull(next(apply, false));
    }

    /**
     * Paying with an empty name is refused before any request. No order exists, and skipping
     * sign-in alone created no firm record for userid 1001.
     */
    @Test
    public void payNeedsCompanyName() throws Exception {
        MainActivity main = startAs(USER);
        CompanySignInActivity signIn = adviser(main, CompanySignInActivity.class);
        click(signIn, R.id.btn_skip);
        CompanySignInActivity apply = open(signIn, CompanySignInActivity.class);
        click(apply, R.id.btn_pay);
        assertEquals("请填写公司名", ShadowToast.getTextOfLatestToast());
        // Lets pending work finish first, so an order sent late would already show in the list
        // checked next.
        TestApp.settle();
        assertTrue(stub("payOrders").isEmpty());
        assertNull(firmOf("1001"));
    }

    /**
     * Files a payment-problem work order from an unpaid application. The real order number is
     * entered, the first payment type is chosen and a screenshot is attached. The stored work
     * order has statue "0", pay_type "1" and an uploaded image URL. Reopening the adviser then
     * shows the locked review state.
     */
    @Test
    public void workOrderForUnrecordedPayment() throws Exception {
        MainActivity main = startAs(USER);
        CompanySignInActivity apply = unpaidApplication(main);
        click(apply, R.id.btn_pay_query);
        CompanyPayFeedbackActivity feedback = open(apply, CompanyPayFeedbackActivity.class);
        TestApp.settle();
        EditText phone = feedback.findViewById(R.id.et_phone);
        // The phone field is filled from the signed-in account and cannot be edited.
        assertEquals(USER, phone.getText().toString());
        assertFalse(phone.isEnabled());
        View submit = feedback.findViewById(R.id.submit);
        // Uses the out_trade_no of the single unpaid order the backend recorded, so the order
        // number matches a real payment.
        type(feedback, R.id.et_content, (String) stub("payOrders").get(0).get("out_trade_no"));
        click(feedback, R.id.btn_pay_type);
        // List item 0 shows the first label and is stored as pay_type "1", as the assertions below
        // show.
        chooseItem(0);
        assertTrue(TestApp.texts(feedback).contains("支付宝"));
        // Submit stays disabled until a screenshot is attached, even with content and payment type
        // filled in.
        assertFalse(submit.isEnabled());
        pickScreenshot(feedback);
        assertTrue(submit.isEnabled());
        click(feedback, R.id.submit);
        TestApp.waitFor(feedback::isFinishing);
        assertEquals("工单已提交", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = stub("workOrders").get(0);
        assertEquals("0", order.get("statue"));
        assertEquals("1", order.get("pay_type"));
        assertTrue(String.valueOf(order.get("pay_img")).startsWith("http"));
        // the firm now waits on the work order
        CompanyPayFeedbackActivity review = adviser(main, CompanyPayFeedbackActivity.class);
        TestApp.waitFor(() -> TestApp.texts(review).contains("支付问题审查中..."));
        assertEquals(View.GONE, review.findViewById(R.id.submit).getVisibility());
        assertFalse(review.findViewById(R.id.et_content).isEnabled());
    }

    /**
     * A work order naming an unknown order number is refused, and the refused screen's button
     * opens chat. The test then edits the work order to name the real payment with statue "1". The
     * pass screen's confirmation sets the firm to status "1".
     */
    @Test
    public void reviewedWorkOrders() throws Exception {
        MainActivity main = startAs(USER);
        CompanySignInActivity apply = unpaidApplication(main);
        click(apply, R.id.btn_pay_query);
        CompanyPayFeedbackActivity feedback = open(apply, CompanyPayFeedbackActivity.class);
        type(feedback, R.id.et_content, "A0000");
        click(feedback, R.id.btn_pay_type);
        // Item 1 is the second payment type; its label appears on the refused screen below.
        chooseItem(1);
        pickScreenshot(feedback);
        click(feedback, R.id.submit);
        TestApp.waitFor(feedback::isFinishing);
        // an order number the server does not know is refused: the user is sent to customer service
        CompanyPayFeedbackActivity refused = adviser(main, CompanyPayFeedbackActivity.class);
        TestApp.waitFor(() -> TestApp.texts(refused).contains("支付问题工单审查失败"));
        assertTrue(TestApp.texts(refused).containsAll(Arrays.asList("微信", "A0000", "联系客服")));
        click(refused, R.id.submit);
        // The chat screen is opened with type extra 9 here, unlike the 3 used from the counsel
        // screen.
        assertEquals(9, open(refused, ChatActivity.class).getIntent().getIntExtra("type", 0));
        // staff find the payment (the test stands for them): confirming records the order
        Map<String, Object> order = stub("workOrders").get(0);
        // The record is edited in place, so the next adviser tap sees the work order as passed and
        // pointing at the real order.
        order.put("order_details", stub("payOrders").get(0).get("out_trade_no"));
        order.put("statue", "1");
        CompanyPayFeedbackActivity passed = adviser(main, CompanyPayFeedbackActivity.class);
        TestApp.waitFor(() -> TestApp.texts(passed).contains("支付问题审查通过"));
        click(passed, R.id.submit);
        TestApp.waitFor(passed::isFinishing);
        assertEquals("确认成，重新打开法律顾问即可", ShadowToast.getTextOfLatestToast());
        assertEquals("1", firmOf("1001").get("firm_status"));
        adviser(main, LawyerCounselActivity.class);
    }

    /**
     * The company's counsel screen lists the firm, its end date, and the assigned lawyer's region,
     * counts and field. Its chat button opens a type 3 chat with the lawyer's account, and renew
     * opens the renew screen.
     */
    @Test
    public void counselListShowsFirmAndLawyer() throws Exception {
        LawyerCounselActivity counsel = adviser(startAs(COMPANY), LawyerCounselActivity.class);
        TestApp.waitFor(() -> TestApp.texts(counsel).contains("李明"));
        // The expected date is built from a fixed millisecond value with the same pattern the
        // screen shows, rather than typed as text.
        String end = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(1859608000000L));
        assertTrue(TestApp.texts(counsel).containsAll(Arrays.asList("深圳星河科技有限公司公司", "服务到期时间：" + end,
                "广东省-深圳市", "咨询数：12人", "采纳数：5", "婚姻家庭")));
        counsel.findViewById(R.id.btn_chat).performClick();
        Intent chat = next(counsel);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(3, chat.getIntExtra("type", 0));
        assertEquals(LAWYER, ((EUserInfo) chat.getParcelableExtra("user")).getAccount());
        // Renewing is offered from the counsel screen even while the account is active, and it
        // opens the renew type.
        counsel.findViewById(R.id.btn_renew).performClick();
        CompanySignInActivity renew = open(counsel, CompanySignInActivity.class);
        assertEquals(CompanySignInActivity.TYPE_COMPANY_RENEW, renew.getType());
    }

    /**
     * Switching lawyers opens a search screen that lists only some lawyers. Tapping one and
     * confirming the dialog finishes it with RESULT_OK and changes the firm's lawyerid to 3002.
     * Once that result is handed back, the counsel screen shows the new lawyer.
     */
    @Test
    public void switchCounselLawyer() throws Exception {
        LawyerCounselActivity counsel = adviser(startAs(COMPANY), LawyerCounselActivity.class);
        TestApp.waitFor(() -> TestApp.texts(counsel).contains("李明"));
        counsel.findViewById(R.id.btn_switch).performClick();
        Intent search = next(counsel);
        SearchLawyerActivity pick = Robolectric.buildActivity(SearchLawyerActivity.class, search).setup().get();
        TestApp.waitFor(() -> TestApp.texts(pick).contains("王芳"));
        assertTrue(TestApp.texts(pick).contains("挑选律师对接"));
        assertFalse(TestApp.texts(pick).contains("赵强"));
        RecyclerView list = find(pick.getWindow().getDecorView(), RecyclerView.class);
        // Only rows that are laid out are children of the RecyclerView, so the wanted name is
        // found by scanning their texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.texts(list.getChildAt(i)).contains("王芳")) list.getChildAt(i).performClick();
        }
        // Runs the posted click handling so the confirmation dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestApp.texts(confirm.getWindow().getDecorView()).contains("是否对接律师顾问"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("3002", firmOf("6001").get("lawyerid"));
        // The activities are built separately, so the search result has to be delivered to the
        // counsel screen by hand.
        shadowOf(counsel).receiveResult(search, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        TestApp.waitFor(() -> TestApp.texts(counsel).contains("王芳"));
        assertFalse(TestApp.texts(counsel).contains("李明"));
    }

    /**
     * A lawyer's enterprise service screen lists the firm with its unread badge hidden. Matching
     * succeeds after a delay and sets the badge to 1, and a second match is refused while the 60 s
     * wait runs. The record list shows a masked company name and a preview entry.
     */
    @Test
    public void lawyerEnterpriseService() throws Exception {
        BusinessServiceActivity service = adviser(startAs(LAWYER), BusinessServiceActivity.class);
        TestApp.waitFor(() -> TestApp.texts(service).contains("深圳星河科技有限公司"));
        assertTrue(TestApp.texts(service).contains("企业服务"));
        TextView badge = service.findViewById(R.id.rtv_msg_tip);
        assertEquals(View.GONE, badge.getVisibility());
        click(service, R.id.btn_matching);
        // Advances the main looper's clock by two seconds, so delayed posts from the matching
        // request get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.waitFor(() -> "匹配成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // a second match within 60 s is refused
        click(service, R.id.btn_matching);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请在"));
        click(service, R.id.btn_record);
        List<String> texts = TestApp.texts(service);
        // Company names in the record list are masked, starting with ** and ending with **公司.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("**") && t.endsWith("**公司")));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("在") && t.endsWith("预览我的名片信息")));
    }

    @Test
    public void lawyerWithoutFirmsSeesEmptyListWithoutTip() throws Exception {
        // A lawyer with no firms gets the app's empty-list string, and no toast is raised on the
        // way.
        BusinessServiceActivity service = adviser(startAs("13700000002"), BusinessServiceActivity.class);
        TestApp.waitFor(() -> TestApp.texts(service).contains(service.getString(R.string.click_data_empty)));
        assertFalse(TestApp.texts(service).contains("深圳星河科技有限公司"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The older register screen is started directly by intent. Its WeChat button first checks the
     * company name. A verified code gives the 2000 price, and the tap then completes registration
     * with RESULT_OK. The logged-in user becomes role 3 with the company name set, and the code is
     * stored on firm 1001.
     */
    @Test
    public void oldCompanyRegistration() throws Exception {
        MainActivity main = startAs(USER);
        CompanyRegisterActivity register = Robolectric.buildActivity(CompanyRegisterActivity.class,
                new Intent(main, CompanyRegisterActivity.class)).setup().get();
        assertTrue(TestApp.texts(register).contains("申请企业用户"));
        click(register, R.id.btn_wechat);
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_recommend_code, "ENVOY001");
        click(register, R.id.btn_verify);
        TestApp.waitFor(() -> TestApp.texts(register).contains("已验证"));
        assertTrue(TestApp.texts(register).containsAll(Arrays.asList("2000元", "周大使")));
        type(register, R.id.et_company, "老流程公司");
        click(register, R.id.btn_wechat);
        TestApp.waitFor(register::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(3, UserManage.getInstance().getLoginUser().getRole());
        assertEquals("老流程公司", UserManage.getInstance().getLoginUser().getECOUserInfo().getCoName());
        assertEquals("ENVOY001", firmOf("1001").get("recommend_code"));
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity startAs(String phone) throws Exception {
        // Signs in before any screen starts, so the main screen built next already has the
        // logged-in user.
        TestApp.signIn(phone, PASSWORD);
        return TestApp.start(true);
    }

    /** Taps Home's "法律顾问" and opens the screen it leads to. */
    private static <A extends Activity> A adviser(MainActivity main, Class<A> screen) throws Exception {
        // Taps again on each call, so one main screen can be reused to reopen the adviser after
        // records change.
        click(main, R.id.btn_adviser);
        return open(main, screen);
    }

    /** The register screen after a cancelled Alipay payment: the firm exists, unpaid, with one unpaid order. */
    private static CompanySignInActivity unpaidApplication(MainActivity main) throws Exception {
        CompanySignInActivity signIn = adviser(main, CompanySignInActivity.class);
        click(signIn, R.id.btn_skip);
        CompanySignInActivity apply = open(signIn, CompanySignInActivity.class);
        type(apply, R.id.et_name, "测试科技");
        // The default payment method is used, and its failure toast marks the point where the firm
        // and one unpaid order exist.
        click(apply, R.id.btn_pay);
        TestApp.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        return apply;
    }

    /** Applies from the start and pays by WeChat; the test answers for WeChat that the payment went through. */
    private static LawyerCounselActivity applyAndPay(MainActivity main) throws Exception {
        CompanySignInActivity signIn = adviser(main, CompanySignInActivity.class);
        click(signIn, R.id.btn_skip);
        CompanySignInActivity apply = open(signIn, CompanySignInActivity.class);
        type(apply, R.id.et_name, "测试科技");
        click(apply, R.id.btn_pay_wechat);
        click(apply, R.id.btn_pay);
        // The WeChat request is taken from the screens the app started; errCode 0 is added to a
        // copy before the entry activity is built.
        Intent wechat = next(apply);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(wechat).putExtra("errCode", 0)).setup();
        return open(apply, LawyerCounselActivity.class);
    }

    private static void pickScreenshot(CompanyPayFeedbackActivity feedback) throws Exception {
        // Writes the image file pay.png from the embedded Base64 bytes into the public Pictures
        // directory, so the picker has an image to list.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The return value is ignored: mkdirs gives false when the directory already exists, which
        // is fine here.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "pay.png"))) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        click(feedback, R.id.btn_add_avatar_photo);
        Intent pick = next(feedback);
        // The picker is built from the intent the add-photo button started, and its result is
        // handed back below.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, 1, 1); // after the camera tile
        shadowOf(feedback).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void chooseItem(int index) {
        // Idles first so the dialog is showing, then again after the click so the choice's posted
        // work has run.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Passes the adapter's view for that row as the clicked view, with the same index as
        // position and id.
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the next screen the app started, checking it is the expected one. */
    private static <A extends Activity> A open(Activity from, Class<A> screen) throws Exception {
        // Fails here if the app started a different screen than expected, before anything is
        // built.
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work posted during setup so the returned screen has already handled its first
        // responses.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent next(Activity activity) throws Exception {
        return next(activity, true);
    }

    /** The next screen of the app that was started (runtime permission requests skipped); null if none when not waiting. */
    private static Intent next(Activity activity, boolean wait) throws Exception {
        // A one-element array because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        Callable<Boolean> seen = () -> {
            Intent i;
            // Drains started intents in order; those outside the app's package, such as permission
            // requests, are consumed and dropped.
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(activity.getPackageName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        };
        // waitFor keeps calling the check until it is true. Since each pass drains the queue,
        // later passes see only newly started intents.
        if (wait) TestApp.waitFor(seen);
        else seen.call();
        return found[0];
    }

    /** The stand-in backend's records of one kind (firms, payOrders, workOrders), as the server keeps them. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> stub(String name) throws Exception {
        // Reads a static field of StubServer by name, so an unknown name throws
        // NoSuchFieldException.
        Field field = StubServer.class.getDeclaredField(name);
        field.setAccessible(true);
        // The field is static, so null is passed as the instance; the list returned is the
        // server's own, not a copy.
        return (List<Map<String, Object>>) field.get(null);
    }

    private static Map<String, Object> firmOf(String userid) throws Exception {
        // String.valueOf compares userid whether it is stored as a number or a string; the first
        // match wins and null means none.
        for (Map<String, Object> f : stub("firms")) if (userid.equals(String.valueOf(f.get("userid")))) return f;
        return null;
    }
}
