/*
 * Drives the account-safety screens end to end under Robolectric, against a backend that TestApp
 * starts before every test, signing in with fixed phone numbers. Each test clicks views, types on
 * the pay-password keypad dialog or draws on the lock-pattern view. It then waits for toasts,
 * finishing activities or result codes, and checks the stored user, SharedPreferences, ACache or
 * the server's answer through Api. Child results are handed to the parent with receiveResult so
 * the parent's rows can be checked. The first tests cover the normal flows and the later ones
 * rules and error paths, sharing the keypad, gesture and direct pay-password helpers at the end.
 */
package com.daltevan.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.App;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.account_safety.AccountSafetyActivity;
import com.daltevan.service.ui.account_safety.forget_password.ForgetPayPasswordActivity;
import com.daltevan.service.ui.account_safety.gesture.CreateGestureActivity;
import com.daltevan.service.ui.account_safety.gesture.LoginGestureActivity;
import com.daltevan.service.ui.account_safety.gesture.SettingGestureActivity;
import com.daltevan.service.ui.login.bind_social.BindSocialActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.ui.popularize.cash_withdrawal.AmbassadorCashWithdrawalActivity;
import com.daltevan.service.ui.verify.identity.IdentityVerifyActivity;
import com.pelvolix.library_common.utils.ACache;
import com.pelvolix.library_common.utils.Md5Util;
import com.pelvolix.library_common.utils.SPUtils;
import com.star.lockpattern.widget.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.daltevan.service.TestApp.find;
import static com.daltevan.service.TestApp.next;
import static com.daltevan.service.TestApp.smsCode;
import static com.daltevan.service.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's account-safety screen (social binding, pay password and its recovery, gesture password, ID card). */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyJobsTest {
    /**
     * Phone number most tests sign in with, always with password a123456; the pay-password helpers
     * send it as the phone field, so they act on this account only.
     */
    private static final String USER = "13800000001";

    /**
     * Each test starts from a freshly started backend, with first_use stored as false so every
     * screen reads the same flag.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        SPUtils.setSharedBooleanData("first_use", false);
    }

    /**
     * A new user's rows start unverified or unset. Binding WeChat goes through BindSocialActivity,
     * which finishes with RESULT_OK and stores wx_openid on the login user.
     */
    @Test
    public void rowsFromUserThenBindWechat() throws Exception {
        AccountSafetyActivity safety = openAccountSafety();
        assertEquals("未认证", text(safety, R.id.tv_qq_bind));
        assertEquals("未认证", text(safety, R.id.tv_wechat_bind));
        assertEquals("未认证", text(safety, R.id.tv_identity));
        assertEquals("未设置", text(safety, R.id.tv_hint_password_gesture));
        assertEquals("设置密码", text(safety, R.id.tv_hint_password_pay));

        TestApp.click(safety, R.id.btn_wechat);
        BindSocialActivity bind = next(safety, BindSocialActivity.class);
        // The social user's name is filled in asynchronously, so the test waits for it before
        // confirming.
        TestApp.waitFor(() -> "微信用户".equals(text(bind, R.id.tv_name)));
        assertEquals("绑定微信", text(bind, R.id.title));
        TestApp.click(bind, R.id.btn_confirm);
        TestApp.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx_openid", UserManage.getInstance().getLoginUser().getVxOpenid());

        // After the result is passed back, the row refreshes: only the WeChat button is disabled,
        // and QQ stays enabled.
        shadowOf(safety).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        assertEquals("已认证", text(safety, R.id.tv_wechat_bind));
        assertFalse(safety.findViewById(R.id.btn_wechat).isEnabled());
        assertTrue(safety.findViewById(R.id.btn_qq).isEnabled());
    }

    /**
     * With no pay password yet, the keypad asks for one and six digits set it. The user's statue
     * becomes "2" and the row hint switches to the reset wording.
     */
    @Test
    public void setThenChangePayPasswordOnKeypad() throws Exception {
        AccountSafetyActivity safety = openAccountSafety();
        TestApp.click(safety, R.id.btn_password_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).contains("请输入密码"));
        type(dialog, "123456");
        TestApp.waitFor(() -> "设置账户安全码成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("2", UserManage.getInstance().getLoginUser().getStatue());
        assertEquals("重置密码", text(safety, R.id.tv_hint_password_pay));

        // With a password set, the same dialog asks for the old one and offers a forget link; a
        // toast then prompts for the new one, so two six-digit entries make the change.
        TestApp.click(safety, R.id.btn_password_pay);
        assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("请输入原密码", "忘记密码?")));
        type(dialog, "123456");
        TestApp.waitFor(() -> "请输入新密码".equals(ShadowToast.getTextOfLatestToast()));
        type(dialog, "654321");
        TestApp.waitFor(() -> "重置账户安全码成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // toBlocking().first() waits for the server's reply: the new password is expected to give
        // 20000 and the old one 20001.
        assertEquals(20000, checkPayPassword("654321"));
        assertEquals(20001, checkPayPassword("123456"));
    }

    @Test
    public void recoverPayPasswordBySms() throws Exception {
        // The password is set on the server before the screen opens, so the keypad shows the
        // old-password form with its forget link.
        setPayPassword("111111");
        AccountSafetyActivity safety = openAccountSafety();
        TestApp.click(safety, R.id.btn_password_pay);
        Dialog keypad = ShadowDialog.getLatestDialog();
        click(keypad, "忘记密码?");
        ForgetPayPasswordActivity forget = next(safety, ForgetPayPasswordActivity.class);
        assertEquals("找回账户安全码", text(forget, R.id.title));
        EditText phone = forget.findViewById(R.id.et_phone);
        // The phone field is prefilled with the signed-in number and locked.
        assertEquals(USER, phone.getText().toString());
        assertFalse(phone.isEnabled());

        TestApp.click(forget, R.id.btn_get_code);
        // The code button turns disabled once a code has been requested, which is the point at
        // which smsCode can read it.
        TestApp.waitFor(() -> !forget.findViewById(R.id.btn_get_code).isEnabled());
        ((EditText) forget.findViewById(R.id.et_code)).setText(smsCode(forget));
        // Tapping the password field opens the keypad dialog, and the field shows one mask per
        // digit, six in all.
        TestApp.click(forget, R.id.et_password);
        type(ShadowDialog.getLatestDialog(), "222222");
        assertEquals("******", text(forget, R.id.et_password));
        assertTrue(forget.findViewById(R.id.btn_login).isEnabled());
        TestApp.click(forget, R.id.btn_login);
        TestApp.waitFor(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(20000, checkPayPassword("222222"));
    }

    @Test
    public void gestureCreateSwitchOnOffAndModify() throws Exception {
        AccountSafetyActivity safety = openAccountSafety();
        TestApp.click(safety, R.id.btn_password_gesture);
        CreateGestureActivity create = next(safety, CreateGestureActivity.class);
        // The first pattern only arms confirmation; drawing the same dots again finishes creation.
        // The dots are stored under GesturePassword as their indices in order, so 0,1,2,5 gives
        // "0125".
        draw(create, 0, 1, 2, 5);
        assertEquals("请再次绘制解锁图案", text(create, R.id.messageTv));
        draw(create, 0, 1, 2, 5);
        assertTrue(create.isFinishing());
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0125", ACache.get(App.getInstance()).getAsString("GesturePassword"));
        shadowOf(safety).receiveResult(create.getIntent(), Activity.RESULT_OK, null);
        // A newly created gesture is saved switched off, so the row reads as closed.
        assertEquals("已关闭", text(safety, R.id.tv_hint_password_gesture));

        // With a gesture stored, the same row opens the settings screen instead of creation.
        TestApp.click(safety, R.id.btn_password_gesture);
        SettingGestureActivity setting = next(safety, SettingGestureActivity.class);
        TestApp.click(setting, R.id.btn_open);
        // Turning it on first asks for the stored pattern in LoginGestureActivity with request
        // code 133. The switch and the OpenGesturePassword flag are set only after that result
        // comes back OK.
        ShadowActivity.IntentForResult verify = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(133, verify.requestCode);
        LoginGestureActivity login = Robolectric.buildActivity(LoginGestureActivity.class, verify.intent).setup().get();
        draw(login, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(setting).receiveResult(verify.intent, Activity.RESULT_OK, null);
        assertTrue(((Switch) setting.findViewById(R.id.switch_password)).isChecked());
        assertTrue(SPUtils.getSharedBooleanData("OpenGesturePassword", false));

        // Turning it off needs no check and clears the flag at once; revise leads back to pattern
        // creation.
        TestApp.click(setting, R.id.btn_open);
        assertFalse(SPUtils.getSharedBooleanData("OpenGesturePassword", true));
        TestApp.click(setting, R.id.btn_revise);
        next(setting, CreateGestureActivity.class);
    }

    @Test
    public void identityVerifiedThenRowShowsIt() throws Exception {
        AccountSafetyActivity safety = openAccountSafety();
        TestApp.click(safety, R.id.btn_identity);
        IdentityVerifyActivity identity = next(safety, IdentityVerifyActivity.class);
        assertEquals("实名认证", text(identity, R.id.title));
        ((EditText) identity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) identity.findViewById(R.id.et_idcard)).setText("44030119900101123x");
        TestApp.click(identity, R.id.btn_submit);
        TestApp.waitFor(identity::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // The lower-case x typed in the ID number comes back upper-case on the stored user.
        assertEquals("44030119900101123X", UserManage.getInstance().getLoginUser().getIdcard());
        assertEquals("张三", UserManage.getInstance().getLoginUser().getActualname());
        shadowOf(safety).receiveResult(identity.getIntent(), Activity.RESULT_OK, null);
        assertEquals("已认证", text(safety, R.id.tv_identity));

        // The ID card is still set after signing in again. With identity done, the withdrawal
        // button stops at a dialog saying no pay password is set.
        TestApp.signIn(USER, "a123456");
        assertEquals("44030119900101123X", UserManage.getInstance().getLoginUser().getIdcard());
        AmbassadorCashWithdrawalActivity withdraw = Robolectric.buildActivity(AmbassadorCashWithdrawalActivity.class).setup().get();
        TestApp.settle();
        withdraw.findViewById(R.id.btn_cash_withdrawal).performClick();
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没设置账户安全码"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void bindSocial_needsAuthorisationAndRefusesAnAccountBoundElsewhere() throws Exception {
        // A second user binds qq_openid through the API first, so that openid is already taken
        // when openAccountSafety signs in as USER and tries it.
        TestApp.signIn("13700000001", "a123456");
        assertEquals(20000, Api.getService().userBindingWinxinQQ(HttpBody.newInstance().add("userid", UserManage.getInstance().getUserId())
                .add("type", "qq").add("openid", "qq_openid")).toBlocking().first().code);
        AccountSafetyActivity safety = openAccountSafety();
        Intent intent = new Intent(safety, BindSocialActivity.class).putExtra("type", "qq");
        BindSocialActivity bind = Robolectric.buildActivity(BindSocialActivity.class, intent).setup().get();
        // A null openid is refused with an authorisation toast.
        bind.mPresenter.userBindingWinxinQQ("qq", null);
        assertEquals("请授权", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> "QQ用户".equals(text(bind, R.id.tv_name)));
        assertEquals("绑定QQ", text(bind, R.id.btn_confirm));
        TestApp.click(bind, R.id.btn_confirm);
        // The server refuses an openid bound to another phone; the screen stays open and the QQ
        // openid stays empty.
        TestApp.waitFor(() -> "该账号已绑定其他手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertEquals("", UserManage.getInstance().getLoginUser().getQqOpenid());
    }

    @Test
    public void payPassword_wrongOldOneIsRefusedAndCancelledKeypadComesBack() throws Exception {
        setPayPassword("111111");
        AccountSafetyActivity safety = openAccountSafety();
        assertEquals("重置密码", text(safety, R.id.tv_hint_password_pay));
        TestApp.click(safety, R.id.btn_password_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling hides the dialog. Tapping the row again shows the same instance with its
        // keypad visible, so the dialog is reused.
        click(dialog, "取消");
        assertFalse(dialog.isShowing());
        TestApp.click(safety, R.id.btn_password_pay);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_sheet_number_code_view).getVisibility());
        // A wrong old password gives an error toast and keeps the dialog on the old-password step;
        // the server still accepts 111111.
        type(dialog, "999999");
        TestApp.waitFor(() -> "账户安全码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).contains("请输入原密码"));
        assertEquals(20000, checkPayPassword("111111"));
    }

    @Test
    public void forgetPayPassword_submitNeedsSixDigitCodeAndPasswordAndRightCode() throws Exception {
        TestApp.signIn(USER, "a123456");
        // Opened directly after signing in, without going through the account-safety screen.
        ForgetPayPasswordActivity forget = Robolectric.buildActivity(ForgetPayPasswordActivity.class).setup().get();
        EditText code = forget.findViewById(R.id.et_code);
        // Submit stays disabled while the code has five digits, even with a six-digit password; a
        // sixth code digit enables it.
        code.setText("12345");
        TestApp.click(forget, R.id.et_password);
        type(ShadowDialog.getLatestDialog(), "222222");
        assertFalse(forget.findViewById(R.id.btn_login).isEnabled());
        code.setText("123456");
        assertTrue(forget.findViewById(R.id.btn_login).isEnabled());
        // No code was requested in this test, so 123456 is refused and the screen stays open.
        TestApp.click(forget, R.id.btn_login);
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void gesture_shortOrDifferentPatternsAndFailedCheckLeaveItOff() throws Exception {
        AccountSafetyActivity safety = openAccountSafety();
        TestApp.click(safety, R.id.btn_password_gesture);
        CreateGestureActivity create = next(safety, CreateGestureActivity.class);
        // Three dots are below the four-dot minimum and are rejected.
        draw(create, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.messageTv));
        // A second pattern that differs in the last dot fails confirmation. Reset returns to the
        // first-draw prompt, after which a matching pair stores "0485".
        draw(create, 0, 4, 8, 7);
        draw(create, 0, 4, 8, 5);
        assertEquals("与上次绘制不一致，请重新绘制", text(create, R.id.messageTv));
        TestApp.click(create, R.id.resetBtn);
        assertEquals("绘制解锁图案", text(create, R.id.messageTv));
        draw(create, 0, 4, 8, 5);
        draw(create, 0, 4, 8, 5);
        assertEquals("0485", ACache.get(App.getInstance()).getAsString("GesturePassword"));

        // The flag is set directly so the settings screen opens with the switch on.
        SPUtils.setSharedBooleanData("OpenGesturePassword", true);
        SettingGestureActivity setting = Robolectric.buildActivity(SettingGestureActivity.class).setup().get();
        Switch onOff = setting.findViewById(R.id.switch_password);
        assertTrue(onOff.isChecked());
        // The first click turns it off; the second starts verification.
        TestApp.click(setting, R.id.btn_open);
        assertFalse(SPUtils.getSharedBooleanData("OpenGesturePassword", true));
        TestApp.click(setting, R.id.btn_open);
        ShadowActivity.IntentForResult verify = shadowOf(setting).getNextStartedActivityForResult();
        LoginGestureActivity login = Robolectric.buildActivity(LoginGestureActivity.class, verify.intent).setup().get();
        // 0,4,8,7 does not match the stored "0485", so the check screen shows an error and stays
        // open.
        draw(login, 0, 4, 8, 7);
        assertEquals("手势密码错误，请重新绘制", text(login, R.id.messageTv));
        assertFalse(login.isFinishing());
        // A cancelled result leaves both the switch and the flag off.
        shadowOf(setting).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        assertFalse(onOff.isChecked());
        assertFalse(SPUtils.getSharedBooleanData("OpenGesturePassword", true));
    }

    @Test
    public void identity_checksNameThenIdNumberAndShowsAVerifiedOne() throws Exception {
        AccountSafetyActivity safety = openAccountSafety();
        TestApp.click(safety, R.id.btn_identity);
        IdentityVerifyActivity identity = next(safety, IdentityVerifyActivity.class);
        ((EditText) identity.findViewById(R.id.et_idcard)).setText("12345");
        TestApp.click(identity, R.id.btn_submit);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) identity.findViewById(R.id.et_name)).setText("张三");
        TestApp.click(identity, R.id.btn_submit);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // Settling lets any pending work run, so the asserts show the screen stayed open and no ID
        // was stored.
        TestApp.settle();
        assertFalse(identity.isFinishing());
        assertEquals("", UserManage.getInstance().getLoginUser().getIdcard());

        // Putting a verified identity on the local user gives the read-only view: a new title, the
        // number shown, the name field disabled and submit hidden.
        EUserInfo user = UserManage.getInstance().getLoginUser();
        user.setIdcard("440301199001011234");
        user.setActualname("张三");
        UserManage.getInstance().updateUserInfo(user);
        IdentityVerifyActivity shown = Robolectric.buildActivity(IdentityVerifyActivity.class).setup().get();
        assertEquals("已实名认证", text(shown, R.id.title));
        assertEquals("440301199001011234", text(shown, R.id.et_idcard));
        assertFalse(shown.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_submit).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private AccountSafetyActivity openAccountSafety() throws Exception {
        // Signs in as USER, starts MainActivity, shows page 4 (which holds btn_account_safety) and
        // returns the activity that the click starts.
        TestApp.signIn(USER, "a123456");
        MainActivity main = TestApp.start(true);
        main.showPage(4);
        TestApp.settle();
        TestApp.click(main, R.id.btn_account_safety);
        return next(main, AccountSafetyActivity.class);
    }

    /** Taps the digits on the dialog's keypad. */
    private static void type(Dialog dialog, String digits) throws Exception {
        // Each digit is found on the keypad by its label and clicked, so digits must be characters
        // the keypad shows. The looper idles after each tap, and settle runs once after the last.
        for (char c : digits.toCharArray()) click(dialog, String.valueOf(c));
        TestApp.settle();
    }

    private static void click(Dialog dialog, String label) {
        // Finds a view in the dialog's window by its text. If the text is absent, the test fails
        // with the missing label in the message.
        View view = find(dialog.getWindow().getDecorView(), label);
        assertTrue("no " + label, view != null);
        view.performClick();
        // Idling the main looper runs the work posted by the click before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws through the given dots (0-8, row by row) with one finger. */
    private static void draw(Activity activity, int... dots) throws Exception {
        LockPatternView view = activity.findViewById(R.id.lockPatternView);
        // The view is split into a 3x3 grid, and dot d is at the centre of column d%3, row d/3.
        // For dot 5 that is column 2, row 1, so x = 2.5w and y = 1.5h.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The first dot starts the touch with DOWN and later dots extend it with MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (dots[i] % 3 + 0.5f) * w, (dots[i] / 3 + 0.5f) * h, 0));
        }
        // The gesture ends with UP at the last dot's centre. dots must not be empty, since
        // dots.length - 1 would then be -1.
        int last = dots[dots.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * w, (last / 3 + 0.5f) * h, 0));
        TestApp.settle();
    }

    /**
     * Sets the pay password directly on the server as the 32-character MD5 of the digits and
     * asserts reply code 20000. Tests can then start with a password the UI never typed.
     */
    private static void setPayPassword(String password) {
        assertEquals(20000, Api.getService().setPayPassword(HttpBody.newInstance().add("phone", USER)
                .add("paycode", Md5Util.getInstance().md5_32(password))).toBlocking().first().code);
    }

    /**
     * Sends the MD5 of the candidate and returns the server's code without asserting, so each test
     * compares it with the code it expects.
     */
    private static int checkPayPassword(String password) {
        return Api.getService().checkPayPassword(HttpBody.newInstance().add("phone", USER)
                .add("paycode", Md5Util.getInstance().md5_32(password))).toBlocking().first().code;
    }
}
