/*
 * Robolectric tests that drive the app's chat features end to end across several accounts in one
 * process. Each test signs an account in with signIn, starts the main screen through TestApp, and
 * moves between screens with next, which takes the latest matching intent started by the current
 * activity and builds that activity. Messages from the other side are injected with say, which
 * briefly logs the IM client in as the sender and then restores the previous session. Every
 * controller that next builds is kept in STARTED so that tearDown can shut it down, and setUp
 * first empties the conversations of the listed accounts so that unread counts start from zero.
 * The helpers find views by their visible, trimmed text, wait through TestApp.waitFor, and press
 * dialog buttons and popup menu items.
 */
package com.daltevan.service;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltevan.service.app.UserManage;
import com.daltevan.service.ui.chat.activity.ChatActivity;
import com.daltevan.service.ui.chat.activity.NewFriendsMsgActivity;
import com.daltevan.service.ui.chat.activity.QuestionsDetailsActivity;
import com.daltevan.service.ui.counsel.activity.LawyerCounselActivity;
import com.daltevan.service.ui.customer_service.CustomerServiceConversationActivity;
import com.daltevan.service.ui.login.LoginActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.ui.map.BaiduMapActivity;
import com.daltevan.service.ui.search.SearchActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.luck.picture.lib.PictureSelectorActivity;
import com.pelvolix.library_common.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.daltevan.service.TestApp.click;
import static com.daltevan.service.TestApp.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Chat tab, chat, letters to lawyers, lawyer friends, customer service and notices, the agent's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ChatJobsTest {
    /**
     * Every account uses this password when signIn goes through TestApp; setUp and say instead log
     * in to IM with the account id as its own password.
     */
    private static final String PASSWORD = "a123456";
    /**
     * Account ids are passed to signIn as phone numbers and to the IM client as user names, so
     * each string names the same party on both sides.
     */
    private static final String USER = "13800000001";
    private static final String LAWYER = "13700000001";
    private static final String LAWYER2 = "13700000002";
    private static final String SYSTEM = "daltevan000";
    private static final String SERVICE = "daltevan001";
    private static final String AGENT = "13500000001";
    private static final String COMPANY = "13600000001";
    /**
     * This list is static and shared by every test in the class; tearDown empties it after each
     * test so controllers never carry over.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before anything else here, because signIn and the friends
        // check both call it.
        TestApp.startBackend();
        SPUtils.setSharedBooleanData("first_use", false);
        // The IM stand-in keeps every account's conversations for the life of the process.
        for (String account : new String[]{USER, LAWYER, LAWYER2, SYSTEM, SERVICE, COMPANY}) {
            // IM login happens with the id doubling as its password; the main looper is idled so
            // that login callbacks finish before the conversations are read.
            EMClient.getInstance().login(account, account, null);
            shadowOf(Looper.getMainLooper()).idle();
            Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
            // Iteration holds the map's lock, so code that modifies the map under the same lock
            // cannot change it mid-loop.
            synchronized (all) {
                for (EMConversation conversation : all.values()) conversation.clearAllMessages();
            }
        }
        // Every test starts signed out of IM; chatTabEntriesByLoginAndRole depends on this for its
        // signed-out checks.
        EMClient.getInstance().logout(true, null);
    }

    @After
    public void tearDown() {
        // Open chat screens listen to the IM stand-in, which outlives the test.
        for (ActivityController<?> controller : STARTED) {
            try {
                // Controllers are shut down in the order they were built, and exceptions are
                // swallowed so that one screen that is already finished or destroyed does not stop
                // the rest.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        STARTED.clear();
        // chatSendsPictureAndLocation sets these properties; clearing them keeps a later test from
        // picking up a location fix it never set.
        for (String key : new String[]{"location.latitude", "location.longitude", "location.address"}) System.clearProperty(key);
    }

    @Test
    public void chatTabListsConversationsNewestFirstWithUnreadCounts() throws Exception {
        // Messages are spaced one second apart: the second lawyer's message is oldest at now−3000,
        // the two from LAWYER follow, and the notice is newest. That gives unread counts of 2, 1
        // and 1, and the tab badge adds them to 4.
        long now = System.currentTimeMillis();
        say(LAWYER2, USER, "王律师的消息", "王芳", now - 3000);
        say(LAWYER, USER, "李律师的第一条", "李明", now - 2000);
        say(LAWYER, USER, "李律师的第二条", "李明", now - 1000);
        say(SYSTEM, USER, "系统维护通知", "系统", now);
        signIn(USER);
        MainActivity main = TestApp.start(true);
        tab(main, 1);

        View list = main.findViewById(R.id.recycler);
        List<String> texts = TestApp.texts(list);
        // LAWYER's latest message, at now−1000, is newer than LAWYER2's at now−3000, so its row
        // has to appear first.
        assertTrue(texts.toString(), texts.indexOf("李明") >= 0 && texts.indexOf("李明") < texts.indexOf("王芳"));
        assertTrue(TestApp.texts(row(list, "李明")).containsAll(Arrays.asList("李律师的第二条", "2")));
        assertTrue(TestApp.texts(row(list, "王芳")).containsAll(Arrays.asList("王律师的消息", "1")));
        assertFalse("notices stay out of the list", texts.contains("系统维护通知"));
        // The single notice from SYSTEM is counted on the notices entry, not in the list.
        assertEquals("1", ((TextView) main.findViewById(R.id.rtv_system_tip)).getText().toString());
        assertTrue(TestApp.texts(main.findViewById(R.id.tabs_main)).contains("4"));

        // the notices open read-only and are then read
        click(main.findViewById(R.id.layout_system));
        ChatActivity notices = next(main, ChatActivity.class);
        assertTrue(TestApp.texts(notices).contains("系统通知"));
        assertTrue(TestApp.texts(notices).contains("系统维护通知"));
        assertEquals(View.GONE, notices.findViewById(R.id.input_menu).getVisibility());
        // Once the notices screen has been opened, the SYSTEM conversation's unread count must be
        // back at zero.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(SYSTEM).getUnreadMsgCount());
    }

    @Test
    public void lawyersChatSendAndRecall() throws Exception {
        // Here the sender is LAWYER2 and the recipient is LAWYER, so LAWYER's Chat tab shows the
        // row under the name attribute the message carries.
        say(LAWYER2, LAWYER, "李律师，方便聊聊吗", "王芳", System.currentTimeMillis());
        signIn(LAWYER);
        MainActivity main = TestApp.start(true);
        tab(main, 1);
        clickRow(main.findViewById(R.id.recycler), "王芳");
        ChatActivity chat = next(main, ChatActivity.class);
        assertTrue(TestApp.texts(chat).contains("王芳律师"));
        assertTrue(TestApp.texts(chat).contains("李律师，方便聊聊吗"));

        send(chat, "可以，下午三点");
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(LAWYER2).getLastMessage();
        // A message sent from this screen gets a fromRole attribute, and the test pins its value
        // for this sender.
        assertEquals("3", sent.getStringAttribute("fromRole", null));
        // Settling first lets the backend call triggered by sending finish before the friendship
        // is queried.
        TestApp.settle();
        assertTrue("ll/add made them friends", friends(LAWYER, LAWYER2));

        // A long press on the bubble opens the popup menu that menu then reads; the copy step
        // checks that the clipboard gets the exact text.
        longClickRow(chat.findViewById(R.id.recycler), "李律师，方便聊聊吗");
        menu("复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("李律师，方便聊聊吗", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longClickRow(chat.findViewById(R.id.recycler), "可以，下午三点");
        menu("撤回");
        // After the recall the screen shows the notice, and the recalled text must no longer be in
        // the list.
        waitText(chat, "已成功撤回一条消息");
        assertFalse(has(chat.findViewById(R.id.recycler), "可以，下午三点"));
    }

    @Test
    public void companyAndItsCounselLawyerChatFromEachChatTab() throws Exception {
        signIn(COMPANY);
        MainActivity main = TestApp.start(true);
        click(main.findViewById(R.id.btn_adviser));
        LawyerCounselActivity counsel = next(main, LawyerCounselActivity.class);
        // The chat button is pressed only after the counsel screen has loaded the lawyer's name,
        // because before that it may have no target.
        TestApp.waitFor(() -> TestApp.texts(counsel).contains("李明"));
        click(counsel.findViewById(R.id.btn_chat));
        send(next(counsel, ChatActivity.class), "合同审核需要几天？");

        // the counsel lawyer answers from his Chat tab: a chat, not letters
        signIn(LAWYER);
        MainActivity lawyer = TestApp.start(true);
        tab(lawyer, 1);
        clickRow(lawyer.findViewById(R.id.recycler), "合同审核需要几天？");
        ChatActivity answer = next(lawyer, ChatActivity.class);
        waitText(answer.findViewById(R.id.recycler), "合同审核需要几天？");
        send(answer, "两个工作日");
        // The reply in the other direction carries a different fromRole value than the first test
        // saw.
        assertEquals("4", EMClient.getInstance().chatManager().getConversation(COMPANY).getLastMessage().getStringAttribute("fromRole", null));

        // the company reads the answer from its own Chat tab
        signIn(COMPANY);
        MainActivity again = TestApp.start(true);
        tab(again, 1);
        clickRow(again.findViewById(R.id.recycler), "两个工作日");
        ChatActivity mine = next(again, ChatActivity.class);
        waitText(mine.findViewById(R.id.recycler), "两个工作日");
        // A visible input menu means the company got an ordinary chat and not the letters form.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.input_menu).getVisibility());
    }

    @Test
    public void userSendsLetterToLawyerFromSearch() throws Exception {
        signIn(USER);
        ChatActivity chat = openLawyerFromSearch(TestApp.start(true), "李明");
        assertTrue(TestApp.texts(chat).contains("李明律师"));

        EditText content = (EditText) chat.findViewById(R.id.et_content);
        // Even counting its spaces this text has 8 characters, and trimmed it has 3, so it fails
        // the 10-character minimum either way.
        content.setText("  太短了  ");
        click(chat.findViewById(R.id.submit));
        assertEquals("问题内容不能少于10个字符", ShadowToast.getTextOfLatestToast());

        // This question has 17 characters, which passes the minimum; submitting it raises a
        // confirm dialog that button accepts.
        content.setText("公司拖欠工资三个月，应该怎么维权？");
        click(chat.findViewById(R.id.submit));
        button(DialogInterface.BUTTON_POSITIVE);
        waitText(chat.findViewById(R.id.recycler), "公司拖欠工资三个月，应该怎么维权？");
        // After a successful submission the input field is emptied.
        assertEquals("", content.getText().toString());
        // Settling lets the IM send finish before the conversation with LAWYER is read.
        TestApp.settle();
        EMMessage im = EMClient.getInstance().chatManager().getConversation(LAWYER).getLastMessage();
        assertEquals("公司拖欠工资三个月，应该怎么维权？", ((EMTextMessageBody) im.getBody()).getMessage());
    }

    @Test
    public void lettersOpenedByLawyerIdLoadTheLawyerFirst() throws Exception {
        signIn(USER);
        MainActivity main = TestApp.start(true);
        // as 咨询 under a lawyer's answer in the consult history opens it
        ChatActivity.launch(main, ChatActivity.TYPE_USER, "3002");
        ChatActivity chat = next(main, ChatActivity.class);
        waitText(chat, "王芳律师");
        // In letters mode the question form is shown and the chat input menu is hidden.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_question_input).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.input_menu).getVisibility());
        ((EditText) chat.findViewById(R.id.et_content)).setText("离婚后孩子的抚养权怎么判？");
        click(chat.findViewById(R.id.submit));
        button(DialogInterface.BUTTON_POSITIVE);
        waitText(chat.findViewById(R.id.recycler), "离婚后孩子的抚养权怎么判？");
        assertEquals("离婚后孩子的抚养权怎么判？",
                ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation(LAWYER2).getLastMessage().getBody()).getMessage());
    }

    @Test
    public void lawyerRepliesToLetterAndUserAsksForService() throws Exception {
        signIn(USER);
        ChatActivity letters = openLawyerFromSearch(TestApp.start(true), "李明");
        ((EditText) letters.findViewById(R.id.et_content)).setText("房东不退押金怎么办，合同已到期");
        click(letters.findViewById(R.id.submit));
        button(DialogInterface.BUTTON_POSITIVE);
        TestApp.settle();

        // the lawyer reads the letter from his Chat tab and replies
        signIn(LAWYER);
        MainActivity main = TestApp.start(true);
        tab(main, 1);
        clickRow(main.findViewById(R.id.recycler), "房东不退押金怎么办，合同已到期");
        ChatActivity lawyerLetters = next(main, ChatActivity.class);
        TestApp.waitFor(() -> TestApp.texts(lawyerLetters).contains("房东不退押金怎么办，合同已到期"));
        // When the lawyer opens the letters, he gets no question form; he answers from the details
        // screen instead.
        assertEquals(View.GONE, lawyerLetters.findViewById(R.id.layout_question_input).getVisibility());
        clickRow(lawyerLetters.findViewById(R.id.recycler), "房东不退押金怎么办，合同已到期");
        QuestionsDetailsActivity details = next(lawyerLetters, QuestionsDetailsActivity.class);
        assertTrue(TestApp.texts(details).contains("问答详情"));
        ((EditText) details.findViewById(R.id.et_content)).setText("可以先发律师函催告，再向法院起诉");
        click(details.findViewById(R.id.submit));
        button(DialogInterface.BUTTON_POSITIVE);
        waitText(details.findViewById(R.id.recycler), "可以先发律师函催告，再向法院起诉");
        assertEquals(View.GONE, details.findViewById(R.id.layout_question_input).getVisibility());
        // A successful reply ends the details screen with RESULT_OK, which the screen that opened
        // it can act on.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // the user sees the reply and asks for professional service
        signIn(USER);
        ChatActivity again = openLawyerFromSearch(TestApp.start(true), "李明");
        waitText(again.findViewById(R.id.recycler), "可以先发律师函催告，再向法院起诉");
        // each letter shows its date as year, month and day
        assertTrue(TestApp.texts(again.findViewById(R.id.recycler)).stream().anyMatch(t -> t.matches("\\d{4}年\\d{2}月\\d{2}日")));
        clickRow(again.findViewById(R.id.recycler), "可以先发律师函催告，再向法院起诉");
        QuestionsDetailsActivity mine = next(again, QuestionsDetailsActivity.class);
        click(mine.findViewById(R.id.btn_pack));
        button(DialogInterface.BUTTON_POSITIVE);
        // The pack button hides once the request has been accepted, and the toast confirms the
        // request was sent.
        TestApp.waitFor(() -> mine.findViewById(R.id.btn_pack).getVisibility() == View.GONE);
        assertEquals("已提交专业律师服务申请，请等待律师联系", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lawyerFriendRequestAcceptAndRemove() throws Exception {
        signIn(LAWYER);
        SearchActivity search = search(TestApp.start(true));
        // When a lawyer taps another lawyer in search, a confirm dialog appears; settling first
        // makes sure it is showing before button looks for it.
        clickRow(search.getWindow().getDecorView(), "王芳律师");
        TestApp.settle();
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已发送添加好友请求", ShadowToast.getTextOfLatestToast());

        signIn(LAWYER2);
        MainActivity main = TestApp.start(true);
        tab(main, 1);
        // The new-friends badge counts the one pending request.
        assertEquals("1", ((TextView) main.findViewById(R.id.rtv_new_friends_tip)).getText().toString());
        click(main.findViewById(R.id.layout_new_friends));
        NewFriendsMsgActivity requests = next(main, NewFriendsMsgActivity.class);
        assertTrue(TestApp.texts(requests).contains("请求加您为好友"));
        clickText(requests, "同意");
        TestApp.waitFor(() -> TestApp.texts(requests).contains("已同意"));
        assertEquals("已添加到律师好友", ShadowToast.getTextOfLatestToast());
        assertTrue(friends(LAWYER2, LAWYER));

        // removing the friend from the chat's menu
        say(LAWYER, LAWYER2, "谢谢", "李明", System.currentTimeMillis());
        SearchActivity search2 = search(TestApp.start(true));
        clickRow(search2.getWindow().getDecorView(), "李明律师");
        ChatActivity chat = next(search2, ChatActivity.class);
        assertTrue(has(chat.findViewById(R.id.recycler), "谢谢"));
        click(chat.findViewById(R.id.more));
        ListView items = ((AlertDialog) alert()).getListView();
        // The first item of the more dialog starts the removal, which then needs confirming; the
        // chat screen finishes once removal succeeds.
        shadowOf(items).performItemClick(0);
        button(DialogInterface.BUTTON_POSITIVE);
        TestApp.waitFor(chat::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(friends(LAWYER2, LAWYER));
        // Removing the friend also clears the local conversation, so it no longer has a last
        // message.
        assertNull(EMClient.getInstance().chatManager().getConversation(LAWYER).getLastMessage());
    }

    @Test
    public void customerServiceChatAndTheAgentsConversationList() throws Exception {
        signIn(USER);
        MainActivity main = TestApp.start(true);
        // as 联系客服 of the payment work order opens it
        ChatActivity.launch(main, null, ChatActivity.TYPE_CUSTOMER_SERVICE);
        ChatActivity chat = next(main, ChatActivity.class);
        assertTrue(TestApp.texts(chat).contains("在线客服"));
        send(chat, "你好，企业服务开通后多久生效？");
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(SERVICE).getLastMessage();
        // Customer-service messages carry the customerService attribute and no fromRole at all.
        assertEquals("1", sent.getStringAttribute("customerService", null));
        assertNull(sent.getStringAttribute("fromRole", null));

        // the agent signs in with the customer-service account and answers from the Me tab
        signIn(AGENT);
        MainActivity agent = TestApp.start(true);
        // Tab index 4 holds the customer-service entry that the agent account uses.
        tab(agent, 4);
        click(agent.findViewById(R.id.btn_customer_service));
        Activity list = next(agent, CustomerServiceConversationActivity.class);
        assertTrue(TestApp.texts(list).contains("用户咨询"));
        waitText(list, "你好，企业服务开通后多久生效？");
        // The list shows one unread message for the user's conversation.
        assertTrue(TestApp.texts(list).contains("1"));
        // The agent's list labels the user's row by a display name, and the reply screen uses the
        // same name as its title.
        clickRow(list.getWindow().getDecorView(), "张先生0000");
        ChatActivity reply = next(list, ChatActivity.class);
        assertTrue(TestApp.texts(reply).contains("张先生0000"));
        send(reply, "一个工作日内生效");

        // the user finds the answer under 在线客服 in the Chat tab
        signIn(USER);
        MainActivity again = TestApp.start(true);
        tab(again, 1);
        clickRow(again.findViewById(R.id.recycler), "在线客服");
        ChatActivity answer = next(again, ChatActivity.class);
        waitText(answer.findViewById(R.id.recycler), "一个工作日内生效");
    }

    @Test
    public void chatSendsPictureAndLocation() throws Exception {
        // An 8×8 PNG written to the public pictures directory gives the album picker one picture
        // to offer.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "合同.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granting these up front keeps permission prompts from getting in the way of the album
        // and map screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        say(LAWYER2, LAWYER, "把合同照片和地址发我", "王芳", System.currentTimeMillis());
        signIn(LAWYER);
        MainActivity main = TestApp.start(true);
        tab(main, 1);
        clickRow(main.findViewById(R.id.recycler), "王芳");
        ChatActivity chat = next(main, ChatActivity.class);

        // a picture from the album, then full screen
        click(chat.findViewById(R.id.btn_album));
        // The request intent is peeked at rather than taken, so that next can still consume it;
        // receiveResult needs it to match the request that was started.
        Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity picker = next(chat, PictureSelectorActivity.class);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Selecting one picture turns the done button's text into 完成(1/9), which clickText then
        // matches exactly.
        grid.performItemClick(null, 1, 0);
        clickText(picker, "完成(1/9)");
        // Robolectric does not deliver results by itself, so the picker's result code and data are
        // passed back to the chat by hand.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestApp.settle();
        EMMessage image = EMClient.getInstance().chatManager().getConversation(LAWYER2).getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, image.getType());
        RecyclerView rows = find(chat.findViewById(R.id.recycler), RecyclerView.class);
        // The loop keeps the bubble of the last row that has an image view, which is the picture
        // just sent.
        View picture = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.image) != null) picture = rows.getChildAt(i).findViewById(R.id.bubble);
        }
        click(picture);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the place picked on the map; a fix without an address is refused
        System.setProperty("location.latitude", "22.54");
        System.setProperty("location.longitude", "114.06");
        click(chat.findViewById(R.id.btn_location));
        Intent map = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity picking = next(chat, BaiduMapActivity.class);
        click(picking.findViewById(R.id.submit));
        shadowOf(chat).receiveResult(map, shadowOf(picking).getResultCode(), shadowOf(picking).getResultIntent());
        TestApp.settle();
        assertEquals(chat.getString(R.string.unable_to_get_loaction), ShadowToast.getTextOfLatestToast());

        // With an address also set, the same flow sends a LOCATION message, and the address text
        // appears in the list.
        System.setProperty("location.address", "广东省深圳市福田区深南大道1号");
        click(chat.findViewById(R.id.btn_location));
        map = shadowOf(chat).peekNextStartedActivityForResult().intent;
        picking = next(chat, BaiduMapActivity.class);
        click(picking.findViewById(R.id.submit));
        shadowOf(chat).receiveResult(map, shadowOf(picking).getResultCode(), shadowOf(picking).getResultIntent());
        waitText(chat.findViewById(R.id.recycler), "广东省深圳市福田区深南大道1号");
        assertEquals(EMMessage.Type.LOCATION, EMClient.getInstance().chatManager().getConversation(LAWYER2).getLastMessage().getType());
    }

    @Test
    public void voiceMessageFailedWithoutItsFileIsResent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        say(LAWYER2, LAWYER, "您说吧", "王芳", System.currentTimeMillis());
        signIn(LAWYER);
        MainActivity main = TestApp.start(true);
        tab(main, 1);
        clickRow(main.findViewById(R.id.recycler), "王芳");
        ChatActivity chat = next(main, ChatActivity.class);
        click(chat.findViewById(R.id.btn_set_mode_voice));
        TestApp.settle();
        View record = chat.findViewById(R.id.input_menu).findViewById(R.id.btn_voice_record);
        touch(record, MotionEvent.ACTION_DOWN); // the first touch only asks for the microphone
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        // DOWN followed by UP with no clock advance in between gives a zero-length recording,
        // which is rejected as too short.
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

        touch(record, MotionEvent.ACTION_DOWN);
        // Advancing the system clock by three seconds between DOWN and UP makes the recording long
        // enough to be sent.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        touch(record, MotionEvent.ACTION_UP);
        TestApp.settle();
        // the recorder stand-in of Robolectric writes no file: the voice message fails
        EMMessage voice = EMClient.getInstance().chatManager().getConversation(LAWYER2).getLastMessage();
        assertEquals(EMMessage.Type.VOICE, voice.getType());
        assertEquals(EMMessage.Status.FAIL, voice.status());
        View failed = chat.findViewById(R.id.msg_status);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // Creating an empty file at the body's local path gives the resend a file to send.
        assertTrue(new File(((EMVoiceMessageBody) voice.getBody()).getLocalUrl()).createNewFile());
        click(failed);
        android.app.AlertDialog resend = (android.app.AlertDialog) alert();
        assertEquals("重发该信息？", ((TextView) resend.findViewById(android.R.id.message)).getText().toString());
        button(DialogInterface.BUTTON_POSITIVE);
        // Accepting the resend dialog changes that same message object to SUCCESS and hides the
        // failure marker.
        assertEquals(EMMessage.Status.SUCCESS, voice.status());
        assertEquals(View.GONE, chat.findViewById(R.id.msg_status).getVisibility());
    }

    @Test
    public void recallOnlyWithinTwoMinutesAndTheOtherSideSeesIt() throws Exception {
        // A message sent three minutes ago is older than the two-minute recall window that the
        // toast reports.
        say(LAWYER, LAWYER2, "三分钟前的消息", "李明", System.currentTimeMillis() - 3 * 60 * 1000);
        signIn(LAWYER2);
        MainActivity main2 = TestApp.start(true);
        tab(main2, 1);
        clickRow(main2.findViewById(R.id.recycler), "李明");
        ChatActivity theirs = next(main2, ChatActivity.class);

        signIn(LAWYER);
        MainActivity main = TestApp.start(true);
        tab(main, 1);
        // LAWYER's only message in this conversation is his own, so his Chat tab row is looked up
        // by LAWYER2's account id.
        clickRow(main.findViewById(R.id.recycler), LAWYER2);
        ChatActivity mine = next(main, ChatActivity.class);
        longClickRow(mine.findViewById(R.id.recycler), "三分钟前的消息");
        menu("撤回");
        assertEquals("发送时间超过两分钟的消息,不能被撤回", ShadowToast.getTextOfLatestToast());
        send(mine, "这条发错了");

        // theirs is switched back to LAWYER2's IM session so it can receive the new message; the
        // next signIn switches to LAWYER so he can recall it.
        signIn(LAWYER2);
        waitText(theirs.findViewById(R.id.recycler), "这条发错了");
        signIn(LAWYER);
        longClickRow(mine.findViewById(R.id.recycler), "这条发错了");
        menu("撤回");
        waitText(mine.findViewById(R.id.recycler), "已成功撤回一条消息");

        signIn(LAWYER2);
        // The recipient's screen swaps the recalled text for a notice.
        waitText(theirs.findViewById(R.id.recycler), "对方撤回一条消息");
        assertFalse(has(theirs.findViewById(R.id.recycler), "这条发错了"));
    }

    @Test
    public void chatTabEntriesByLoginAndRole() throws Exception {
        // No signIn here, so the screen opens signed out; the notices entry asks for confirmation
        // before it goes to the login screen.
        MainActivity out = TestApp.start(true);
        tab(out, 1);
        assertEquals(View.GONE, out.findViewById(R.id.layout_new_friends).getVisibility());
        click(out.findViewById(R.id.layout_system));
        button(DialogInterface.BUTTON_POSITIVE);
        next(out, LoginActivity.class);

        signIn(USER);
        MainActivity user = TestApp.start(true);
        tab(user, 1);
        assertEquals(View.GONE, user.findViewById(R.id.layout_new_friends).getVisibility());

        signIn(LAWYER);
        MainActivity lawyer = TestApp.start(true);
        tab(lawyer, 1);
        assertEquals(View.VISIBLE, lawyer.findViewById(R.id.layout_new_friends).getVisibility());
        // With no pending requests the new-friends entry shows no badge.
        assertEquals(View.GONE, lawyer.findViewById(R.id.rtv_new_friends_tip).getVisibility());
    }

    @Test
    public void replyNeedsTenCharacters() throws Exception {
        signIn(USER);
        ChatActivity letters = openLawyerFromSearch(TestApp.start(true), "李明");
        ((EditText) letters.findViewById(R.id.et_content)).setText("合同没有盖章是否有效？请律师解答");
        click(letters.findViewById(R.id.submit));
        button(DialogInterface.BUTTON_POSITIVE);

        signIn(LAWYER);
        MainActivity main = TestApp.start(true);
        tab(main, 1);
        clickRow(main.findViewById(R.id.recycler), "合同没有盖章是否有效？请律师解答");
        ChatActivity lawyerLetters = next(main, ChatActivity.class);
        waitText(lawyerLetters.findViewById(R.id.recycler), "合同没有盖章是否有效？请律师解答");
        clickRow(lawyerLetters.findViewById(R.id.recycler), "合同没有盖章是否有效？请律师解答");
        QuestionsDetailsActivity details = next(lawyerLetters, QuestionsDetailsActivity.class);
        ((EditText) details.findViewById(R.id.et_content)).setText(" 有效。 ");
        click(details.findViewById(R.id.submit));
        assertEquals("问题内容不能少于10个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_question_input).getVisibility());
        assertFalse(shadowOf(details).getResultCode() == Activity.RESULT_OK);
    }

    // ---- helpers

    /** Signs in as the login screen does; the app's start then signs the account in to IM too. */
    private static void signIn(String phone) throws Exception {
        // Reloading the user manager after the sign-in lets later screens see the new account;
        // settling finishes its pending work.
        TestApp.signIn(phone, PASSWORD);
        UserManage.getInstance().init();
        TestApp.settle();
    }

    /** The other side: that account signs in to the IM stand-in and sends a text. */
    private static void say(String from, String to, String text, String name, long time) {
        // The current IM user is saved so the session can be restored after sending; if nobody was
        // signed in, the client is logged out again.
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().login(from, from, null);
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        // The name attribute is what the Chat tab shows for the sender, and the explicit time
        // controls list order and the recall window.
        message.setAttribute("name", name);
        message.setMsgTime(time);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Idling the main looper delivers the send and its callbacks before the session is
        // switched back.
        shadowOf(Looper.getMainLooper()).idle();
        if (me != null) {
            EMClient.getInstance().login(me, me, null);
        } else {
            EMClient.getInstance().logout(true, null);
        }
    }

    /** Types a text in the chat's input and sends it; it shows in the list. */
    private static void send(ChatActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        click(chat.findViewById(R.id.btn_send));
        waitText(chat.findViewById(R.id.recycler), text);
    }

    private static void touch(View view, int action) {
        // The event is stamped with the current uptime at (10,10), so advancing ShadowSystemClock
        // between DOWN and UP changes the measured duration.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static boolean friends(String a, String b) throws Exception {
        // The friendship check is a blocking call to the backend, and it counts as true only when
        // the response code equals 40003.
        return com.daltevan.service.api.Api.getService()
                .imCheckFriendLawToLaw(com.daltevan.service.app.HttpBody.newInstance().add("LaywerOwnId", a).add("LaywerOtherId", b))
                .toBlocking().first().code == 40003;
    }

    private static SearchActivity search(MainActivity main) throws Exception {
        click(main.findViewById(R.id.btn_search_user));
        SearchActivity search = next(main, SearchActivity.class);
        // Returning only once the search results list a lawyer keeps callers from clicking on rows
        // before they exist.
        TestApp.waitFor(() -> TestApp.texts(search).contains("王芳律师"));
        return search;
    }

    private static ChatActivity openLawyerFromSearch(MainActivity main, String lawyer) throws Exception {
        SearchActivity search = search(main);
        // Search rows show the lawyer's name with 律师 added, and the title of the opened chat
        // follows the same pattern.
        clickRow(search.getWindow().getDecorView(), lawyer + "律师");
        ChatActivity chat = next(search, ChatActivity.class);
        TestApp.settle();
        return chat;
    }

    /** Builds the screen of class cls that from started last. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // Settling first lets the click that started the screen actually start it.
        TestApp.settle();
        Intent intent;
        // Started intents are taken off in order, and any with no component or for a different
        // class are skipped; the assertion fails once none are left.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(cls.getSimpleName() + " not started from " + from.getClass().getSimpleName(), intent);
        } while (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName()));
        // setup takes the activity through create, start and resume and makes it visible; the
        // controller is recorded so tearDown can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(controller);
        TestApp.settle();
        return controller.get();
    }

    /** The row of a list that shows the text. */
    private static View row(View list, String text) {
        // The search finds the text view and then walks up its parents until the view is a direct
        // child of a RecyclerView, so the whole row is returned.
        View view = find(list, text);
        assertNotNull("no row with " + text + " in " + TestApp.texts(list), view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static void clickRow(View list, String text) {
        click(row(list, text));
    }

    private static void longClickRow(View list, String text) {
        // The menu for a message sits on its bubble and not on the row, so the long press goes
        // there.
        View bubble = row(list, text).findViewById(R.id.bubble);
        bubble.performLongClick();
    }

    private static void clickText(Activity activity, String text) {
        click(find(activity.getWindow().getDecorView(), text));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> cls) {
        // Views that are not visible are skipped along with their whole subtree; the search is
        // depth-first and returns the first match in child order.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (cls.isInstance(view)) return (V) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matching here is on the whole trimmed text, while has accepts any substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until a visible text of the screen contains text. */
    private static void waitText(Activity activity, String text) throws Exception {
        waitText(activity.getWindow().getDecorView(), text);
    }

    private static void waitText(View view, String text) throws Exception {
        try {
            // waitFor throws AssertionError when it times out; the error is rethrown with the
            // visible texts and the latest toast to make the failure easier to read.
            TestApp.waitFor(() -> has(view, text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + TestApp.texts(view) + " toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static boolean has(View view, String text) {
        for (String shown : TestApp.texts(view)) if (shown.contains(text)) return true;
        return false;
    }

    /** The last alert shown that is still open. */
    private static Dialog alert() {
        // Dialogs are scanned from newest to oldest, and only open alerts of either the support
        // library or the framework class count.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && (dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog)) return dialog;
        }
        throw new AssertionError("no alert open");
    }

    private static void button(int which) throws Exception {
        Dialog dialog = alert();
        // The two AlertDialog classes have no shared type that offers getButton, so each one needs
        // its own cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        TestApp.settle();
    }

    private static void menu(String item) throws Exception {
        // This is the most recent popup window Robolectric has recorded, which is the one the long
        // press just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu", popup);
        click(find(popup.getContentView(), item));
        TestApp.settle();
    }
}
