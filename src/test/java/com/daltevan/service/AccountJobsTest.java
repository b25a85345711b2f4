/*
 * Robolectric tests that drive the account screens end to end against a backend started through
 * TestApp. They cover password and SMS login, registration with the profile form, password reset,
 * btn_wechat and btn_qq login with phone binding, profile and avatar changes, and logout. Each
 * test starts from the main screen or a launch Intent, types into fields, clicks, and uses
 * TestApp.waitFor for asynchronous work. It then asserts on toasts, UserManage, the saved "user"
 * preference and the EMClient current user. Robolectric does not run the next screen itself, so
 * screens started for a result are built from their captured Intent and their results are fed back
 * with receiveResult.
 */
package com.daltevan.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.daltevan.service.app.UserManage;
import com.daltevan.service.ui.login.LoginActivity;
import com.daltevan.service.ui.login.bind.BindActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.ui.me.edit.EditUserActivity;
import com.daltevan.service.ui.setting.SettingActivity;
import com.daltevan.service.view.dialog.ProtocolDialog;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.PictureSelectorActivity;
import com.pelvolix.library_common.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;

import static com.daltevan.service.TestApp.click;
import static com.daltevan.service.TestApp.clickText;
import static com.daltevan.service.TestApp.find;
import static com.daltevan.service.TestApp.next;
import static com.daltevan.service.TestApp.smsCode;
import static com.daltevan.service.TestApp.text;
import static com.daltevan.service.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: log in, SMS login, register, reset password, WeChat/QQ login and binding, profile and avatar, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        // Runs before every test, so each test starts with first_use stored as false.
        SPUtils.setSharedBooleanData("first_use", false);
    }

    @Test
    public void logInWithPhoneAndPasswordFromTheMainScreen() throws Exception {
        MainActivity main = TestApp.start(true);
        View loginButton = main.findViewById(R.id.btn_login);
        // While logged out, the main screen shows its login button; the end of the test checks
        // that it is hidden again.
        assertEquals(View.VISIBLE, loginButton.getVisibility());
        loginButton.performClick();
        LoginActivity login = next(main, LoginActivity.class);

        CheckBox agree = (CheckBox) login.findViewById(R.id.cb_agree);
        assertTrue(agree.isChecked());
        // The agreement starts ticked. Unticking it first shows that a valid phone and password
        // alone leave the button disabled.
        agree.setChecked(false);
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "a123456");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // ticking the agreement last enables login
        agree.setChecked(true);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
        TestApp.waitFor(login::isFinishing);

        // Success is confirmed in four places: the toast, the user id, the saved "user" preference
        // containing the phone, and the EMClient session.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", UserManage.getInstance().getUserId());
        assertTrue(SPUtils.getSharedStringData("user").contains("13800000001"));
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
        TestApp.settle();
        // After settling, the main screen must have hidden its login button.
        assertEquals(View.GONE, loginButton.getVisibility());
    }

    /** The agreement opens as a dialog that only its own button closes. */
    @Test
    public void protocolDialogClosesOnlyByItsButton() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_protocol);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog && dialog.isShowing());
        // isCancelable false means the back key cannot close the dialog; only btn_cancel closes
        // it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void quickLogInWithAnSmsCode() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_forget_password);
        // btn_forget_password followed by tab 1 is expected to give the SMS quick-login form, with
        // the button labelled 快捷登录 and the password row hidden.
        tab(login, 1);
        assertEquals("快捷登录", text(login, R.id.btn_login));
        assertEquals(View.GONE, login.findViewById(R.id.layout_password).getVisibility());
        type(login, R.id.et_phone, "13700000001");
        click(login, R.id.btn_get_code);
        // Once the code is sent, the button label becomes a countdown ending in "S", and the
        // button stays disabled while it runs.
        TestApp.waitFor(() -> text(login, R.id.btn_get_code).endsWith("S"));
        assertFalse(login.findViewById(R.id.btn_get_code).isEnabled());
        // The code typed is the one smsCode returns for this screen.
        type(login, R.id.et_code, smsCode(login));
        click(login, R.id.btn_login);
        TestApp.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Quick login is expected to leave a user for whom isLawUser is true.
        assertTrue(UserManage.getInstance().isLawUser());
    }

    @Test
    public void registerWithPhoneCodePasswordAndBasicProfile() throws Exception {
        LoginActivity login = openLogin();
        // On a fresh login screen tab 1 is registration, labelled 注册, unlike the reset route
        // reached through btn_forget_password.
        tab(login, 1);
        assertEquals("注册", text(login, R.id.btn_login));
        type(login, R.id.et_phone, "13812345678");
        click(login, R.id.btn_get_code);
        TestApp.waitFor(() -> smsCode(login) != null);
        type(login, R.id.et_code, smsCode(login));
        type(login, R.id.et_password, "a123456");
        click(login, R.id.btn_login);
        // Registration does not log in directly. It starts EditUserActivity for a result, and the
        // test builds that screen from the captured Intent.
        Intent launch = startedForResult(login, EditUserActivity.class);
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class, launch).setup().get();
        assertEquals("填写基本资料", text(edit, R.id.title));

        fillProfile(edit);
        type(edit, R.id.et_recommend_code, "13800000001");
        click(edit, R.id.btn_verify_recommend_code);
        // The recommender code is verified, and its owner's nickname appears before register is
        // tapped.
        TestApp.waitFor(() -> "张先生0000".equals(text(edit, R.id.tv_recommend_code_value)));
        click(edit, R.id.btn_register);
        TestApp.waitFor(edit::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Feeding RESULT_OK back to the login screen triggers the login. After that, the new
        // account's phone, nickname, birthplace and uploaded avatar are checked.
        shadowOf(login).receiveResult(launch, Activity.RESULT_OK, null);
        TestApp.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", UserManage.getInstance().getPhone());
        assertEquals("王先生5678", UserManage.getInstance().getLoginUser().getNickname());
        // The birthplace is the first province and city that fillProfile confirms in the picker.
        assertEquals("北京市-北京市", UserManage.getInstance().getLoginUser().getBirthplace());
        assertTrue(UserManage.getInstance().getAvatar().contains("/files/"));
    }

    @Test
    public void resetTheLoginPasswordBySms() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_forget_password);
        // btn_forget_password alone switches the screen to reset mode, labelled 重置密码.
        assertEquals("重置密码", text(login, R.id.btn_login));
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_get_code);
        TestApp.waitFor(() -> smsCode(login) != null);
        type(login, R.id.et_code, smsCode(login));
        type(login, R.id.et_password, "b654321");
        click(login, R.id.btn_login);
        // After a reset the screen returns to password login, labelled 登录, so the old password is
        // refused and the new one logs in.
        TestApp.waitFor(() -> "注册密码成功，请重新的登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录", text(login, R.id.btn_login));

        type(login, R.id.et_password, "a123456");
        click(login, R.id.btn_login);
        TestApp.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_password, "b654321");
        click(login, R.id.btn_login);
        TestApp.waitFor(login::isFinishing);
        assertEquals("1001", UserManage.getInstance().getUserId());
    }

    @Test
    public void weChatLoginOfAnUnboundAccountOpensTheBindScreen() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_wechat);
        // For an unbound btn_wechat account, BindActivity opens for a result and the user stays
        // logged out.
        BindActivity bind = bindScreen(login);
        assertEquals("微信未绑定手机", ShadowToast.getTextOfLatestToast());
        assertEquals("微信绑定手机号", text(bind, R.id.title));
        assertEquals("微信用户", text(bind, R.id.tv_name));
        assertFalse(UserManage.getInstance().isLogin());
    }

    @Test
    public void bindAPhoneToWeChatThenWeChatLogsStraightIn() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_wechat);
        BindActivity bind = bindScreen(login);
        type(bind, R.id.et_phone, "13800000001");
        click(bind, R.id.btn_get_code);
        TestApp.waitFor(() -> smsCode(bind) != null);
        // For a registered phone the bind screen asks only for the code, and the password row
        // stays hidden.
        assertEquals(View.GONE, bind.findViewById(R.id.layout_password).getVisibility());
        type(bind, R.id.et_code, smsCode(bind));
        click(bind, R.id.btn_login);
        TestApp.waitFor(bind::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", UserManage.getInstance().getUserId());
        // Passing the bind screen's own result code back makes the login screen finish too.
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());

        // cleanLoginInfo logs out without going through settings, so the second tap shows that a
        // bound account now logs straight in.
        UserManage.getInstance().cleanLoginInfo();
        LoginActivity again = openLogin();
        click(again, R.id.btn_wechat);
        TestApp.waitFor(again::isFinishing);
        assertEquals("1001", UserManage.getInstance().getUserId());

        // the phone is taken now: a QQ account can't bind it
        UserManage.getInstance().cleanLoginInfo();
        LoginActivity qq = openLogin();
        click(qq, R.id.btn_qq);
        BindActivity bindQq = bindScreen(qq);
        assertEquals("QQ绑定手机号", text(bindQq, R.id.title));
        type(bindQq, R.id.et_phone, "13800000001");
        click(bindQq, R.id.btn_get_code);
        TestApp.waitFor(() -> "手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves btn_get_code enabled, so another phone can be tried.
        assertTrue(bindQq.findViewById(R.id.btn_get_code).isEnabled());
    }

    @Test
    public void bindingAnUnregisteredPhoneRegistersAWeChatAccount() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_wechat);
        BindActivity bind = bindScreen(login);
        type(bind, R.id.et_phone, "13812345678");
        click(bind, R.id.btn_get_code);
        TestApp.waitFor(() -> smsCode(bind) != null);
        // An unregistered phone brings up a notice and switches the bind screen to registration:
        // the password row shows and the button reads 微信注册.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.layout_password).getVisibility());
        assertEquals("微信注册", text(bind, R.id.btn_login));
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Picks a code that always differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000". The refusal is asserted straight after the click, with no
        // waitFor.
        type(bind, R.id.et_code, "000000".equals(smsCode(bind)) ? "111111" : "000000");
        type(bind, R.id.et_password, "a123456");
        click(bind, R.id.btn_login);
        assertEquals("请输入正确的验证", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_code, smsCode(bind));
        click(bind, R.id.btn_login);
        Intent launch = startedForResult(bind, EditUserActivity.class);
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class, launch).setup().get();
        fillProfile(edit);
        click(edit, R.id.btn_register);
        TestApp.waitFor(edit::isFinishing);

        shadowOf(bind).receiveResult(launch, Activity.RESULT_OK, null);
        TestApp.waitFor(bind::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", UserManage.getInstance().getPhone());
        // The account registered by binding keeps the wx_openid value returned by getVxOpenid.
        assertEquals("wx_openid", UserManage.getInstance().getLoginUser().getVxOpenid());
    }

    @Test
    public void viewTheProfileAndChangeTheAvatarFromTheMeTab() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        // Page 4 shows the fragment tagged MainMeFragment.
        main.showPage(4);
        TestApp.settle();
        View me = main.getSupportFragmentManager().findFragmentByTag("MainMeFragment").getView();
        assertEquals("张先生0000", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        me.findViewById(R.id.layout_user).performClick();
        EditUserActivity edit = next(main, EditUserActivity.class);
        assertEquals("个人资料", text(edit, R.id.title));
        assertEquals("先生", text(edit, R.id.tv_sex));
        assertEquals("广东省-深圳市", text(edit, R.id.tv_address_birth));
        assertEquals("未认证", text(edit, R.id.tv_verify));
        // The name field is read-only on an existing profile.
        assertFalse(edit.findViewById(R.id.et_name).isEnabled());
        String before = UserManage.getInstance().getAvatar();

        pickAvatar(edit);
        // The avatar upload is asynchronous, so the test waits for UserManage's avatar to change.
        // It then checks that the new avatar points under /files/ and is stored in the "user"
        // preference.
        TestApp.waitFor(() -> !before.equals(UserManage.getInstance().getAvatar()));
        assertTrue(UserManage.getInstance().getAvatar().contains("/files/"));
        assertTrue(SPUtils.getSharedStringData("user").contains(UserManage.getInstance().getAvatar()));
    }

    @Test
    public void logOutFromSettings() throws Exception {
        TestApp.signIn("13800000001", "a123456");
        MainActivity main = TestApp.start(true);
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
        main.showPage(4);
        TestApp.settle();
        View me = main.getSupportFragmentManager().findFragmentByTag("MainMeFragment").getView();
        me.findViewById(R.id.btn_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.btn_out_login);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logout happens only after the confirm dialog's positive button is pressed.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(setting::isFinishing);

        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManage.getInstance().isLogin());
        // Logout leaves the "user" preference reading "" (the SPUtils default) and ends the
        // EMClient session.
        assertEquals("", SPUtils.getSharedStringData("user"));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
        // back on the main screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestApp.settle();
        assertEquals("点击登录", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
    }

    // ------------------------------------------------------------------ rules

    /** The login button waits for an 11-digit phone, a 6-16 character password and the ticked agreement; the server's answer is shown. */
    @Test
    public void loginButtonRulesAndAWrongPassword() throws Exception {
        LoginActivity login = openLogin();
        View button = login.findViewById(R.id.btn_login);
        // A ten-digit phone keeps the button disabled. A five-character password does too, and so
        // does an unticked agreement.
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_password, "a123456");
        assertFalse(button.isEnabled());
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "a1234");
        assertFalse(button.isEnabled());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(false);
        type(login, R.id.et_password, "a123457");
        assertFalse(button.isEnabled());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        type(login, R.id.et_password, "a123457");
        // With all three rules met the button is enabled, and btn_password_show switches the field
        // to visible text.
        assertTrue(button.isEnabled());
        click(login, R.id.btn_password_show);
        assertTrue(((EditText) login.findViewById(R.id.et_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.btn_login);
        // The server's refusal arrives as a toast, and the screen stays open.
        TestApp.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManage.getInstance().isLogin());
    }

    /** Register checks phone, password, code length, then the code against the one sent, each with its message. */
    @Test
    public void registerChecksTheFieldsInOrder() throws Exception {
        LoginActivity login = openLogin();
        tab(login, 1);
        // All three fields start invalid. Fixing them one at a time shows the check order: phone,
        // password, code length, then the code against the one sent. No code was requested here,
        // so "123456" also fails.
        type(login, R.id.et_phone, "1381234567");
        type(login, R.id.et_code, "123");
        type(login, R.id.et_password, "a12");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13812345678");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "a123456");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, "123456");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的验证", ShadowToast.getTextOfLatestToast());
        // No profile screen is started after any of these refusals.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_get_code);
        // Asking for a code for an already registered phone fails and leaves the button enabled.
        TestApp.waitFor(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_get_code).isEnabled());
    }

    /** The code button counts 60 s down, then offers 重新获取; a wrong code or an unknown phone is refused by the server. */
    @Test
    public void smsCodeCountdownAndRefusals() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_forget_password);
        // Uses the same forget-then-tab route as quick login; a phone with no account is refused
        // when it asks for a code.
        tab(login, 1);
        type(login, R.id.et_phone, "13812345678");
        click(login, R.id.btn_get_code);
        TestApp.waitFor(() -> "手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_get_code);
        TestApp.waitFor(() -> smsCode(login) != null);
        TextView getCode = login.findViewById(R.id.btn_get_code);
        // The label reads 60S or 59S, depending on whether a tick has already passed.
        assertTrue(getCode.getText().toString().matches("(60|59)S"));
        // Idling the main looper for 30 s leaves the countdown running, and 31 s more passes the
        // full 60 s and restores 重新获取.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // Uses the same always-wrong code as above, but this time the server answers 验证码错误.
        type(login, R.id.et_code, "000000".equals(smsCode(login)) ? "111111" : "000000");
        click(login, R.id.btn_login);
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManage.getInstance().isLogin());
    }

    /** The profile form names the first missing item, in order, and a typed recommender code must be verified. */
    @Test
    public void registerFormChecksInOrder() throws Exception {
        // Opens the profile form directly in TYPE_REGISTER mode with a phone extra, which skips
        // the SMS steps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserActivity.class)
                .putExtra("type", EditUserActivity.TYPE_REGISTER).putExtra("phone", "13812345678");
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class, intent).setup().get();
        // expected[i] is the message after i items are filled, and steps[i] fills the item that
        // message names. Each click therefore reveals the next missing item.
        String[] expected = {"请上传头像", "请输入姓氏", "请选择姓氏", "请选择出生时间", "请选择老家所在地", "请选择现居所在地",
                "请填写正确的验证码"};
        Runnable[] steps = {
                () -> pickAvatar(edit),
                () -> type(edit, R.id.et_name, "王"),
                () -> chooseItem(edit, R.id.btn_sex, 0),
                () -> confirmPicker(edit, R.id.btn_time_work),
                () -> confirmPicker(edit, R.id.btn_address_birth),
                () -> confirmPicker(edit, R.id.btn_address_nhom),
        };
        // A typed but unverified recommender code is the last thing blocking register, and it
        // gives the seventh message.
        type(edit, R.id.et_recommend_code, "99999999");
        for (int i = 0; i < expected.length; i++) {
            click(edit, R.id.btn_register);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            // The seventh message has no matching step, so the index is bounded by steps.length.
            if (i < steps.length) steps[i].run();
        }
        click(edit, R.id.btn_verify_recommend_code);
        TestApp.waitFor(() -> "无效推荐码".equals(ShadowToast.getTextOfLatestToast()));
        // An invalid recommender code leaves the field editable.
        assertTrue(edit.findViewById(R.id.et_recommend_code).isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    private static LoginActivity openLogin() throws Exception {
        // Every login flow here starts from the main screen's login button.
        MainActivity main = TestApp.start(true);
        main.findViewById(R.id.btn_login).performClick();
        return next(main, LoginActivity.class);
    }

    private static BindActivity bindScreen(LoginActivity login) throws Exception {
        return Robolectric.buildActivity(BindActivity.class, startedForResult(login, BindActivity.class)).setup().get();
    }

    /** The next screen started for a result (the app-wide record also holds the plain starts: skipped). */
    private static Intent startedForResult(Activity from, Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // Plain starts sit in the same record, so entries for other classes are consumed and
            // skipped until the wanted class appears. The one-element array lets the lambda pass
            // the Intent out.
            if (next != null && cls.getName().equals(next.intent.getComponent().getClassName())) found[0] = next.intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** Fills the basic-profile form: avatar, name 王, 先生, this month, the first province and city twice. */
    private static void fillProfile(EditUserActivity edit) {
        // The fill order matches the order in which registerFormChecksInOrder finds the form
        // asking for each item.
        pickAvatar(edit);
        type(edit, R.id.et_name, "王");
        chooseItem(edit, R.id.btn_sex, 0);
        confirmPicker(edit, R.id.btn_time_work);
        confirmPicker(edit, R.id.btn_address_birth);
        confirmPicker(edit, R.id.btn_address_nhom);
    }

    /** Taps the avatar, chooses the album and picks the one picture in the shared Pictures folder. */
    private static void pickAvatar(EditUserActivity edit) {
        try {
            // Writes the fixed Base64 bytes as me.png under the public Pictures directory, so the
            // picker has a file to list.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
                out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mMwTjvzHwAEmgJlrKcUDwAAAABJRU5ErkJggg=="));
            }
            chooseItem(edit, R.id.btn_avatar, 0);
            Intent intent = startedForResult(edit, PictureSelectorActivity.class);
            PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, intent).setup().get();
            GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
            // Clicks the last grid item, which the test takes to be the picture written above.
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            // The picker's result code and Intent are handed back to the profile screen as its
            // activity result.
            shadowOf(edit).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        } catch (Exception e) {
            // Checked exceptions are wrapped, so this helper can run inside the Runnable steps.
            throw new AssertionError(e);
        }
    }

    private static void chooseItem(Activity activity, int id, int item) {
        click(activity, id);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Passes the position as the id as well, so handlers that read either value see the same
        // item.
        dialog.getListView().performItemClick(null, item, item);
    }

    /** Opens a picker and confirms what it shows first. */
    private static void confirmPicker(Activity activity, int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity, id);
        try {
            // A picker may open asynchronously, so the helper waits for a dialog other than the
            // previous latest one before tapping 确定.
            TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static void tab(LoginActivity login, int position) {
        ((ViewGroup) login.findViewById(R.id.tabs)).getChildAt(position).performClick();
    }
}
