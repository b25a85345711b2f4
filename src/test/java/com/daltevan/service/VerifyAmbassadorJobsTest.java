/*
 * Robolectric tests covering lawyer verification (the form's check order, a referrer entered by
 * code or by scan, pending and refused records), the lawyer's referral QR, the ambassador pages
 * and the test screen. They also cover the dashboards of the partner roles: ambassador, service
 * station and city partner. Each test starts from a fresh backend with the guide turned off, signs
 * in one seeded account and then opens a screen, either through MainActivity or directly with
 * open(). Screens a tap starts are built with next(), which skips permission intents. Scanner
 * results are fed in through receiveResult, and QR images are decoded back to text with ZXing so
 * their encrypted payload can be checked.
 */
package com.daltevan.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.ui.me.edit.EditUserActivity;
import com.daltevan.service.ui.popularize.activate.AmbassadorActivateActivity;
import com.daltevan.service.ui.popularize.ambassador.AmbassadorActivity;
import com.daltevan.service.ui.popularize.apply_store.AmbassadorApplyStoreActivity;
import com.daltevan.service.ui.popularize.bill_record.BillRecordActivity;
import com.daltevan.service.ui.popularize.cash_withdrawal.AmbassadorCashWithdrawalActivity;
import com.daltevan.service.ui.test.TestActivity;
import com.daltevan.service.ui.verify.LawyerQRCodeActivity;
import com.daltevan.service.ui.verify.VerifyActivity;
import com.daltevan.service.ui.verify.identity.IdentityVerifyActivity;
import com.daltevan.service.utils.EncryptionManage;
import com.daltevan.service.view.dialog.VerifyDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.recycler.HRecyclerView;
import com.pelvolix.library_common.utils.Md5Util;
import com.pelvolix.library_common.utils.SPUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.daltevan.service.TestApp.click;
import static com.daltevan.service.TestApp.find;
import static com.daltevan.service.TestApp.text;
import static com.daltevan.service.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lawyer verification and its referral QR, the ambassador pages (activate, dashboard, bill, withdraw), the test screen. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAmbassadorJobsTest {
    /**
     * Tests build scanner texts as this prefix plus an EncryptionManage-encrypted payload.
     */
    private static final String QR_PREFIX = "http://www.portal.example:8898/app-download?key_one=";

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        // Turning the guide off keeps MainActivity's title-bar buttons reachable.
        SPUtils.setSharedBooleanData("first_use", false);
    }

    @Test
    public void commonUserVerifiesAsLawyerWithReferrer() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_verify).getVisibility());
        // Only a common user sees the verify button on the main title bar; the lawyer test below
        // finds it GONE.
        main.findViewById(R.id.btn_verify).performClick();
        VerifyActivity verify = next(main, VerifyActivity.class);
        // Opening the form pops up a VerifyDialog notice; cancelling it dismisses the notice and
        // leaves the form in place.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof VerifyDialog && notice.isShowing());
        notice.findViewById(R.id.btn_cancel).performClick();
        assertFalse(notice.isShowing());
        assertEquals("律师认证", text(verify, R.id.title));

        fillForm(verify);
        // A referrer code is checked against the server before it counts.
        type(verify, R.id.et_recommend_code, "L13700000001");
        click(verify, R.id.btn_verify_recommend_code);
        // A code that verifies shows the referrer's name and locks the field.
        TestApp.waitFor(() -> "推荐律师：李明".equals(text(verify, R.id.tv_recommend_code_value)));
        assertFalse(verify.findViewById(R.id.et_recommend_code).isEnabled());
        // With a verified referrer the submission is approved at once (the toast below), unlike
        // the pending outcome without one.
        click(verify, R.id.submit);
        TestApp.waitFor(verify::isFinishing);
        assertEquals("律师认证已通过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksInOrderThenPendingReadOnly() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        VerifyActivity verify = open(VerifyActivity.class);
        // One tip for each presenter check, in the order the checks run.
        String[] tips = {"请输入真实姓名", "请选择学业地区", "请选择执业地区", "请输入执业证书号", "请输入执业机构", "请选择执业时间",
                "请选择擅长专业项(最多2项)", "请输入身份证号码"};
        // Each pass submits with field `step` still empty, expects that field's tip and only then
        // fills it, so any change to the check order fails at the first mismatch.
        for (int step = 0; step < tips.length; step++) {
            click(verify, R.id.submit);
            assertEquals(tips[step], ShadowToast.getTextOfLatestToast());
            fillStep(verify, step);
        }
        // a typed referrer must be verified; an unknown one is refused
        type(verify, R.id.et_recommend_code, "L000");
        click(verify, R.id.submit);
        assertEquals("请验证律师推荐码", ShadowToast.getTextOfLatestToast());
        // Verifying an unknown code only shows a toast; the code stays typed and editable.
        click(verify, R.id.btn_verify_recommend_code);
        TestApp.waitFor(() -> "无效律师推荐码".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the field makes the referrer optional again and brings back the scan button.
        type(verify, R.id.et_recommend_code, "");
        assertEquals(View.VISIBLE, verify.findViewById(R.id.btn_scan).getVisibility());
        click(verify, R.id.submit);
        TestApp.waitFor(verify::isFinishing);
        // Without a referrer the record is only submitted and waits for review.
        assertEquals("律师认证已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        // Reopening loads the pending record read-only: no submit button, disabled fields and a
        // placeholder text for the empty referrer.
        VerifyActivity again = open(VerifyActivity.class);
        assertEquals("律师认证审核中", text(again, R.id.title));
        assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
        assertFalse(again.findViewById(R.id.et_name).isEnabled());
        assertEquals("张律师", text(again, R.id.et_name));
        assertEquals("未填写", text(again, R.id.et_recommend_code));
        assertEquals(View.GONE, again.findViewById(R.id.btn_scan).getVisibility());
    }

    @Test
    public void refusedRecordIsEditableAndResubmitted() throws Exception {
        // This seeded account already holds a refused record, which reopens editable and
        // prefilled.
        TestApp.signIn("13900000003", "a123456");
        VerifyActivity verify = open(VerifyActivity.class);
        assertEquals("律师认证审核失败", text(verify, R.id.title));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.submit).getVisibility());
        assertTrue(verify.findViewById(R.id.et_name).isEnabled());
        assertEquals("陈城主", text(verify, R.id.et_name));
        // The practice areas fill in after a background load, so the test waits for them.
        TestApp.waitFor(() -> "婚姻家庭,交通事故".equals(text(verify, R.id.tv_domain)));
        click(verify, R.id.submit);
        // The stored record lacks the ID number, so that is the first check that fails.
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.et_idcard, "440301199001011234");
        // the scanned referrer: a QR that does not decrypt, then the lawyer's own code
        scan(verify, QR_PREFIX + "not-a-code");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        // A payload encrypted with key_lawyer is accepted; the decrypted value goes into the code
        // field and is verified like a typed code.
        scan(verify, QR_PREFIX + EncryptionManage.encrypt(EncryptionManage.key_lawyer, "13700000002"));
        TestApp.waitFor(() -> "推荐律师：王芳".equals(text(verify, R.id.tv_recommend_code_value)));
        assertEquals("13700000002", text(verify, R.id.et_recommend_code));
        // A scanned referrer counts as verified, so the submission is approved at once.
        click(verify, R.id.submit);
        TestApp.waitFor(verify::isFinishing);
        assertEquals("律师认证已通过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void approvedLawyerOpensReferralQr() throws Exception {
        TestApp.signIn("13700000001", "a123456");
        // An approved lawyer has no verify button on the title bar, so the path to the form runs
        // through the Me tab, the user row and the edit screen.
        MainActivity main = TestApp.start(true);
        assertEquals(View.GONE, main.findViewById(R.id.btn_verify).getVisibility());
        main.showPage(4);
        TestApp.settle();
        main.findViewById(R.id.layout_user).performClick();
        EditUserActivity edit = next(main, EditUserActivity.class);
        click(edit, R.id.btn_verify);
        VerifyActivity verify = next(edit, VerifyActivity.class);
        // For an approved lawyer the form switches to showing the lawyer's own referral code.
        assertEquals("律师认证已审核", text(verify, R.id.title));
        assertEquals("我的律师推荐码", text(verify, R.id.tv_recommend_code_title));
        // the QR icon on the row opens the same page
        click(verify, R.id.btn_scan);
        // The started screen is only type-checked here; the row tap below opens the same class.
        next(verify, LawyerQRCodeActivity.class);
        click(verify, R.id.layout_recommend_code);
        LawyerQRCodeActivity qr = next(verify, LawyerQRCodeActivity.class);
        assertEquals("我的律师推荐码", text(qr, R.id.title));
        assertEquals("13700000001", text(qr, R.id.tv_qr_code));
        // The QR is read back from the shown bitmap; its payload after the prefix decrypts with
        // key_lawyer to the account's phone.
        String link = decodeQr(qr.findViewById(R.id.iv_qr_code));
        String prefix = "http://www.app-host.example:8898/app-download?key_one=";
        assertTrue(link, link.startsWith(prefix));
        assertEquals("13700000001", EncryptionManage.decrypt(EncryptionManage.key_lawyer, link.substring(prefix.length())));
        // Copying puts the plain code, not the link, on the clipboard.
        click(qr, R.id.btn_copy_qr_code);
        assertEquals("13700000001", clipboard());
        assertEquals("复制剪切板成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonUserActivatesAmbassador() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        // For a common user the main title opens the ambassador activation page.
        main.findViewById(R.id.title).performClick();
        AmbassadorActivateActivity activate = next(main, AmbassadorActivateActivity.class);
        // Activation opens with a hint dialog; cancel dismisses it.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.btn_cancel).performClick();
        assertFalse(hint.isShowing());
        // Activation stays disabled until a recommend code has been verified.
        assertFalse(activate.findViewById(R.id.btn_activate).isEnabled());
        type(activate, R.id.et_recommend_code, "STORE001");
        click(activate, R.id.btn_verify_recommend_code);
        TestApp.waitFor(() -> "刘站长".equals(text(activate, R.id.tv_recommend_code_value)));
        assertTrue(activate.findViewById(R.id.btn_activate).isEnabled());
        // Activating finishes the page; the profile refresh that follows sets city_partner to "1",
        // and the test waits for it since it arrives in the background.
        click(activate, R.id.btn_activate);
        TestApp.waitFor(activate::isFinishing);
        assertEquals("激活云帆形象大使成功", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> "1".equals(UserManage.getInstance().getLoginUser().getCity_partner()));
        // Once city_partner is set, the same title leads to the ambassador dashboard instead.
        main.findViewById(R.id.title).performClick();
        next(main, AmbassadorActivity.class);
    }

    @Test
    public void codeChecksScanAndApplyMenu() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        AmbassadorActivateActivity activate = open(AmbassadorActivateActivity.class);
        // Both codes are refused with the same toast and leave activation disabled.
        for (String code : new String[]{"ENVOY001", "NOSUCH"}) {
            type(activate, R.id.et_recommend_code, code);
            click(activate, R.id.btn_verify_recommend_code);
            TestApp.waitFor(() -> "无效推荐码".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toasts keeps the next pass's wait from matching this pass's toast.
            ShadowToast.reset();
            assertFalse(activate.findViewById(R.id.btn_activate).isEnabled());
        }
        type(activate, R.id.et_recommend_code, "");
        // A scanned text without the expected prefix is refused.
        scan(activate, "http://other.example/");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        // A key_store payload is accepted, fills the decrypted phone into the field and looks up
        // the referrer as a typed code would.
        scan(activate, QR_PREFIX + EncryptionManage.encrypt(EncryptionManage.key_store, "13900000002"));
        TestApp.waitFor(() -> "刘站长".equals(text(activate, R.id.tv_recommend_code_value)));
        assertEquals("13900000002", text(activate, R.id.et_recommend_code));

        // The "more" menu: item 0 only shows a toast, item 1 opens the station application.
        click(activate, R.id.more);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        assertEquals("请联系我们客服，申请城市合伙人", ShadowToast.getTextOfLatestToast());
        click(activate, R.id.more);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        next(activate, AmbassadorApplyStoreActivity.class);
    }

    @Test
    public void ambassadorDashboardFromMain() throws Exception {
        TestApp.signIn("13900000001", "a123456");
        MainActivity main = TestApp.start(true);
        main.findViewById(R.id.title).performClick();
        AmbassadorActivity page = next(main, AmbassadorActivity.class);
        // The balance arrives after a load; waiting on it makes sure the rest of the page has been
        // bound too.
        TestApp.waitFor(() -> "￥50000".equals(text(page, R.id.tv_balance)));
        assertEquals("星帆形象大使", text(page, R.id.title));
        assertEquals("大使推荐码", text(page, R.id.tv_qr_code_title));
        String link = decodeQr(page.findViewById(R.id.iv_qr_code));
        String prefix = "http://www.download-host.example:8898/app-download?key_one=";
        // The ambassador's QR decrypts with key_enterprise rather than key_lawyer; only the
        // prefix's length is used to cut off the payload.
        assertEquals("13900000001", EncryptionManage.decrypt(EncryptionManage.key_enterprise, link.substring(prefix.length())));
        assertEquals("1", text(page, R.id.tv_qr_code_recommend_count));
        assertEquals("个企业用户", text(page, R.id.tv_qr_code_recommend));
        // The first listed enterprise and its payment status, read from the row under the header.
        assertEquals("[企业用户：, 深圳星河科技有限公司, 支付状态：, 已支付]", firstRow(page).toString());
        click(page, R.id.btn_copy_qr_code);
        assertEquals("13900000001", clipboard());
    }

    @Test
    public void partnerDashboardsListWhomTheirCodesBrought() throws Exception {
        // 张先生 activates with the store partner's code, then applies for a station with the city partner's
        TestApp.signIn("13800000001", "a123456");
        // This activation and the station application through the API create the two referrals
        // counted on the dashboards below.
        AmbassadorActivateActivity activate = open(AmbassadorActivateActivity.class);
        type(activate, R.id.et_recommend_code, "STORE001");
        click(activate, R.id.btn_verify_recommend_code);
        TestApp.waitFor(() -> activate.findViewById(R.id.btn_activate).isEnabled());
        click(activate, R.id.btn_activate);
        TestApp.waitFor(activate::isFinishing);
        BaseEntity<?> station = Api.getService().addAmbassadorStore(HttpBody.newInstance().add("store_name", "福田服务站")
                .add("referrer_code", "CITY0001")).toBlocking().first();
        // The station application is approved in the same reply, with no review step.
        assertEquals("服务站合伙人申请已通过", station.message);

        TestApp.signIn("13900000002", "a123456");
        // Signing in as another account and opening the page directly reloads the dashboard for
        // that role.
        AmbassadorActivity store = open(AmbassadorActivity.class);
        TestApp.waitFor(() -> "个大使用户".equals(text(store, R.id.tv_qr_code_recommend)));
        assertEquals("服务站合伙人", text(store, R.id.title));
        assertEquals("2", text(store, R.id.tv_qr_code_recommend_count));
        // The station partner now lists 2 ambassadors, with the newly activated user first.
        assertEquals("[大使用户：, 张先生0000, 企业状态：, 0]", firstRow(store).toString());

        TestApp.signIn("13900000003", "a123456");
        AmbassadorActivity city = open(AmbassadorActivity.class);
        TestApp.waitFor(() -> "个服务站用户".equals(text(city, R.id.tv_qr_code_recommend)));
        assertEquals("城主合伙人", text(city, R.id.title));
        assertEquals("1", text(city, R.id.tv_qr_code_recommend_count));
        // The city partner lists the station created above, with its ambassador count.
        assertEquals("[服务站用户：, 福田服务站, 大使数量：, 0]", firstRow(city).toString());
    }

    @Test
    public void commonUserInviteCountAndFiveMarks() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        AmbassadorActivity page = open(AmbassadorActivity.class);
        // A common user sees the invitation progress, not the balance.
        TestApp.waitFor(() -> text(page, R.id.tv_invitation_count_hint).startsWith("您已成功邀请0人"));
        assertEquals("星帆形象大使选拔", text(page, R.id.title));
        assertEquals(View.GONE, page.findViewById(R.id.layout_balance).getVisibility());
        // INVISIBLE, not GONE, so the button keeps its place in the layout below five invitations.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_invitation).getVisibility());
        ViewGroup marks = page.findViewById(R.id.layout_progress);
        // Five progress marks, one for each invitation needed.
        assertEquals(5, marks.getChildCount());
        HRecyclerView<?> list = page.findViewById(R.id.recycler);
        // Forcing a refresh and waiting for it to end checks that the pull-to-refresh reload
        // finishes.
        list.setRefreshing(true);
        TestApp.waitFor(() -> !list.isRefreshing());
        // Appending i to a ten-digit prefix gives five distinct eleven-digit phones, each
        // registered with the signed-in user as referrer.
        for (int i = 0; i < 5; i++) invite("1380000010" + i, "13800000001");
        // A fresh page is opened because the open one does not pick up the new invitations.
        AmbassadorActivity five = open(AmbassadorActivity.class);
        TestApp.waitFor(() -> text(five, R.id.tv_invitation_count_hint)
                .equals("您已成功邀请5人，邀请人数达到5人即可成为星帆形象大使，加油吧！"));
        ViewGroup done = five.findViewById(R.id.layout_progress);
        for (int i = 0; i < 5; i++) {
            // Each mark shows the done icon once five invitations are reached.
            assertEquals(R.mipmap.invite_done_icon, shadowOf(((ImageView) done.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        // At five invitations the invitation button leads to activation.
        click(five, R.id.btn_invitation);
        next(five, AmbassadorActivateActivity.class);
        invite("13800000105", "13800000001");
        AmbassadorActivity six = open(AmbassadorActivity.class);
        TestApp.waitFor(() -> text(six, R.id.tv_invitation_count_hint).startsWith("您已成功邀请6人"));
        // With a sixth invitation the button is VISIBLE rather than INVISIBLE.
        assertEquals(View.VISIBLE, six.findViewById(R.id.btn_invitation).getVisibility());
    }

    @Test
    public void performanceBillFromDashboard() throws Exception {
        TestApp.signIn("13900000001", "a123456");
        AmbassadorActivity page = open(AmbassadorActivity.class);
        click(page, R.id.btn_bill);
        BillRecordActivity bill = next(page, BillRecordActivity.class);
        assertEquals("业绩账单", text(bill, R.id.title));
        // Bill rows load in the background; the check waits for the amount, then reads the share
        // and customer from the same screen.
        TestApp.waitFor(() -> TestApp.texts(bill).contains("进账金额： 250"));
        List<String> texts = TestApp.texts(bill);
        assertTrue(texts.toString(), texts.contains("进账占比： 10%") && texts.contains("企业客户： 深圳星河科技有限公司"));
    }

    @Test
    public void withdrawWholeBalanceAfterIdAndPayCode() throws Exception {
        TestApp.signIn("13900000001", "a123456");
        AmbassadorActivity page = open(AmbassadorActivity.class);
        click(page, R.id.btn_cash_withdrawal);
        AmbassadorCashWithdrawalActivity cash = next(page, AmbassadorCashWithdrawalActivity.class);
        assertEquals("提现工单", text(cash, R.id.title));
        // The withdrawal form is prefilled with the whole balance.
        assertEquals("￥50000", text(cash, R.id.tv_sum));

        // The first attempt stops at the missing identity: the alert's positive button leads to
        // IdentityVerifyActivity.
        click(cash, R.id.btn_cash_withdrawal);
        positive("您还没实名认证");
        IdentityVerifyActivity identity = next(cash, IdentityVerifyActivity.class);
        type(identity, R.id.et_name, "周大使");
        type(identity, R.id.et_idcard, "440301199001011234");
        click(identity, R.id.btn_submit);
        TestApp.waitFor(identity::isFinishing);

        // The second attempt stops at the missing pay code; the keypad then sets one.
        click(cash, R.id.btn_cash_withdrawal);
        positive("您还没设置账户安全码");
        keypad("123456");
        // Setting the code turns the user's statue to "2", which the background profile update
        // delivers.
        TestApp.waitFor(() -> "2".equals(UserManage.getInstance().getLoginUser().getStatue()));
        assertEquals("设置密码成功，请输入密码提现", ShadowToast.getTextOfLatestToast());
        // a wrong code is refused and the keypad cleared; the right one withdraws the whole balance
        keypad("654321");
        TestApp.waitFor(() -> "账户安全码错误".equals(ShadowToast.getTextOfLatestToast()));
        click(cash, R.id.btn_cash_withdrawal);
        keypad("123456");
        TestApp.waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // The withdrawn sum appears in the records as in process.
        TestApp.waitFor(() -> TestApp.texts(cash).contains("处理中"));
        assertTrue(TestApp.texts(cash).contains("￥50000"));
    }

    @Test
    public void testScreen() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        TestActivity test = open(TestActivity.class);
        // The screen shows the "true" toast as soon as it opens.
        assertEquals("true", ShadowToast.getTextOfLatestToast());
        // voice input: the layout opens once the permissions are granted, its text goes to the field
        click(test, R.id.btn_voice);
        // Voice input opens only after the permissions are granted.
        TestApp.answerPermission(test, true);
        assertEquals(View.VISIBLE, test.findViewById(R.id.layout_voicei_input).getVisibility());
        type(test, R.id.et_content_voice, "借条");
        // Confirming copies the voice text into the content field and hides the voice panel.
        click(test, R.id.btn_voice_confirm);
        assertEquals("借条", text(test, R.id.et_content));
        assertEquals(View.GONE, test.findViewById(R.id.layout_voicei_input).getVisibility());
        // test payments through the billing stand-ins: unpaid
        click(test, R.id.btn_pay_alipay);
        // Both payment paths report unpaid: Alipay by toast, WeChat by starting WXPayEntryActivity
        // with errCode -2.
        TestApp.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(test, R.id.btn_pay_wechat);
        TestApp.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        Intent wx = shadowOf(test).getNextStartedActivity();
        assertEquals("com.daltevan.service.wxapi.WXPayEntryActivity", wx.getComponent().getClassName());
        assertEquals(-2, wx.getIntExtra("errCode", 0));
        // forced update: no way round the dialog; the download comes from this machine
        System.setProperty("service.testApkUrl", System.getProperty("service.baseUrl") + "files/app.apk");
        click(test, R.id.btn_confirm);
        android.app.AlertDialog update = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The forced-update dialog cannot be cancelled.
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        // The downloaded file is opened as an Android package.
        assertEquals("application/vnd.android.package-archive", shadowOf(test).getNextStartedActivity().getType());
        System.clearProperty("service.testApkUrl");
        // scan
        click(test, R.id.btn_scan);
        ShadowActivity.IntentForResult scan = shadowOf(test).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for a result with request code 233, and the screen toasts the
        // text it gets back.
        assertEquals(233, scan.requestCode);
        shadowOf(test).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, "hello"));
        assertEquals("解析结果:hello", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** The screen the activity started, built as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // Settling lets the new screen's background loads reply before the test reads it.
        T activity = TestApp.next(from, cls);
        TestApp.settle();
        return activity;
    }

    /** A screen started by its intent with the signed-in user restored as the app restores it. */
    private static <T extends Activity> T open(Class<T> cls) throws Exception {
        // Starts the screen directly, without the launcher; the user signed in through
        // TestApp.signIn is already restored in UserManage.
        T activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        TestApp.settle();
        return activity;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads back whatever the screen copied.
        return cm.getText().toString();
    }

    /** Presses 确定 on the picker the form opened (the first entries stay chosen). */
    private static void confirmPicker() throws Exception {
        // The picker builds asynchronously, so the test waits until a showing dialog contains a
        // "确定" view, then taps it.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** Fills the field whose check comes at position step of the presenter's order. */
    private static void fillStep(VerifyActivity verify, int step) throws Exception {
        // Each case fills exactly the field whose empty-check sits at index `step` in
        // checksInOrderThenPendingReadOnly's tips.
        switch (step) {
            case 0:
                type(verify, R.id.et_name, "张律师");
                break;
            case 1:
                click(verify, R.id.btn_address_hint_school_work);
                confirmPicker();
                break;
            case 2:
                click(verify, R.id.btn_address_work);
                confirmPicker();
                break;
            case 3:
                type(verify, R.id.et_practising_number, "14403201010000002");
                break;
            case 4:
                type(verify, R.id.et_practising_agency, "深圳律师事务所");
                break;
            case 5:
                click(verify, R.id.btn_time_work);
                confirmPicker();
                break;
            case 6:
                click(verify, R.id.btn_domain);
                Dialog types = ShadowDialog.getLatestDialog();
                RecyclerView list = types.findViewById(R.id.recycler);
                TestApp.waitFor(() -> list.getChildCount() >= 3);
                // Taps rows 0, 2, then 1; the third pick goes past the limit of two and is refused
                // with a toast, so rows 0 and 2 stay chosen.
                for (int row : new int[]{0, 2, 1}) {
                    list.getChildAt(row).performClick();
                    TestApp.settle(); // the list lays out again before the next tap
                }
                assertEquals("最多可选2项", ShadowToast.getTextOfLatestToast());
                types.findViewById(R.id.btn_confirm).performClick();
                assertEquals("婚姻家庭,交通事故", text(verify, R.id.tv_domain));
                break;
            case 7:
                type(verify, R.id.et_idcard, "440301199001011234");
                break;
        }
    }

    private static void fillForm(VerifyActivity verify) throws Exception {
        // Fills all eight steps in check order, leaving a form that passes every check.
        for (int step = 0; step < 8; step++) fillStep(verify, step);
    }

    /** The texts of the first row of the recommended list. */
    private static List<String> firstRow(Activity a) throws Exception {
        RecyclerView list = ((HRecyclerView<?>) a.findViewById(R.id.recycler)).getRecyclerView();
        // Scrolling to the last item brings a row past the tall header so that it is laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // below the tall header
        TestApp.waitFor(() -> a.findViewById(R.id.tv_title_hint) != null);
        // The row is the grandparent of its hint label, so all of the row's texts are collected.
        return TestApp.texts((View) a.findViewById(R.id.tv_title_hint).getParent().getParent());
    }

    /** Reads the QR image the screen shows. */
    private static String decodeQr(ImageView view) throws Exception {
        // ARGB pixels feed ZXing's luminance source, then the hybrid binarizer and the QR reader;
        // decode throws if no code is found.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Registers a new user with the referrer code, as the registration screen sends it. */
    private static void invite(String phone, String referrer) {
        // The SMS code is taken from the server's reply, as the registration screen keeps it, and
        // sent both as a path argument and in the body.
        String code = Api.getService().sendRegisterSms(phone).toBlocking().first().data.getCheckcode();
        BaseEntity<?> r = Api.getService().register(code, HttpBody.newInstance().add("phone", phone).add("code", code)
                .add("password", Md5Util.getInstance().md5_32("a123456")).add("nickname", "用户" + phone).add("referrer_code", referrer))
                .toBlocking().first();
        // Fails with the server's message when registration is refused.
        assertEquals(r.message, 20000, r.code);
    }

    /** Presses the positive button of the alert with this title. */
    private static void positive(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that the latest dialog is the alert with this title before pressing it.
        assertNotNull(title, find(dialog.getWindow().getDecorView(), title));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The alert delivers the click through its handler, so the looper must run before the next
        // screen shows up.
        shadowOf(Looper.getMainLooper()).idle(); // the alert hands the click over through its handler
    }

    /** Types the code on the pay-code keypad. */
    private static void keypad(String code) throws Exception {
        // Settling first lets the keypad dialog open.
        TestApp.settle();
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each digit taps the first view in the pad whose text is that digit.
        for (char c : code.toCharArray()) find(pad, String.valueOf(c)).performClick();
    }

    /** Hands the screen a scanner result, as the camera scanner would after reading the text. */
    private static void scan(Activity a, String text) throws Exception {
        // Tapping scan asks for the camera permission; granting it starts CaptureActivity, whose
        // result is then handed back as a successful read of `text`.
        click(a, R.id.btn_scan);
        TestApp.answerPermission(a, true);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, text));
        TestApp.settle();
    }
}
