/*
 * Drives the Consult tab of MainActivity under Robolectric against a backend that setUp restarts
 * for every test. Most tests seed questions, answers and adoptions through the Api helpers, then
 * sign in as the account that views the result and assert what the screens show. Which account
 * TestApp.signIn last chose decides who the next Api call or started screen acts as, so each
 * helper signs in before it acts, and tests sign in again afterwards. Location and seed system
 * properties are set before the backend or the app reads them and are cleared in tearDown.
 */
package com.daltevan.service;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EConsultQuestios;
import com.daltevan.service.ui.consult.activity.LawyerAnswerRecordActivity;
import com.daltevan.service.ui.consult.fragment.ConsultRecordFragment;
import com.daltevan.service.ui.consult.fragment.LawyerCaseSourcesFragment;
import com.daltevan.service.ui.consult.fragment.LawyerQuestiosFragment;
import com.daltevan.service.ui.login.LoginActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import static com.daltevan.service.TestApp.clickText;
import static com.daltevan.service.TestApp.rowWith;
import static com.daltevan.service.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Consult tab (post a question, history and new replies, adopt, ask for service) and the lawyer's Q&A square and case sources. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {
    /**
     * Phone numbers of a common user and of a lawyer, plus the one password every account in these
     * tests signs in with.
     */
    private static final String USER = "13800000001", LAWYER = "13700000001", PASSWORD = "a123456";
    /**
     * The system properties locate() writes; tearDown clears them, and one test clears them early
     * to run without a location.
     */
    private static final String[] LOCATION_KEYS = {"location.latitude", "location.longitude", "location.province", "location.city"};

    @Before
    public void setUp() throws Exception {
        // ButterKnife ignores clicks until a posted runnable runs; one lost with an earlier test's looper would block them.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        // The field is static, so set() takes a null receiver; setAccessible is needed because the
        // field is not public.
        debounce.setAccessible(true);
        debounce.set(null, true);
        // Restarting the backend for each test gives every test fresh data, read from the file
        // named by service.seed when that property is set.
        TestApp.startBackend();
        // Stored before any activity starts, so every MainActivity in these tests reads the
        // first_use flag as false.
        SPUtils.setSharedBooleanData("first_use", false);
        // Default location for every test; askForServiceMakesCaseSourceInTheLocatedArea relies on
        // this Beijing province and city.
        locate("北京市", "北京市");
    }

    @After
    public void tearDown() {
        // Clearing matters because system properties outlive a test in the same JVM and would
        // otherwise reach the next one.
        for (String key : LOCATION_KEYS) System.clearProperty(key);
        // Without this, the low-balance seed of one test would be used by the backend of every
        // test that follows.
        System.clearProperty("service.seed");
    }

    @Test
    public void postConsultationSignsInFirstThenResetsFormAndShowsHistory() throws Exception {
        MainActivity main = TestApp.start(true);
        openConsult(main);
        // Submitting while signed out shows a confirm alert; its positive button starts
        // LoginActivity, which signInOnLoginScreen then builds from the captured intent.
        main.findViewById(R.id.btn_submit).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        signInOnLoginScreen(main, USER);

        main.findViewById(R.id.btn_type).performClick();
        TestApp.settle();
        // The type picker lists its types in a RecyclerView inside the latest dialog.
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // Robolectric does not lay out dialog content by itself; without measure and layout the
        // RecyclerView has no children and getChildAt(2) returns null.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        // Index 2 is the third type; the history check below expects its label 交通事故.
        types.getChildAt(2).performClick();
        EditText content = main.findViewById(R.id.et_content);
        content.setText("房东不退押金怎么办？");
        // The counter shows characters typed over the 500 limit: the question has 10 characters (9
        // letters and the full-width question mark), so it reads 10/500.
        assertEquals("10/500", text(main, R.id.tv_length));
        main.findViewById(R.id.btn_submit).performClick();
        // The confirm alert's title states the cost of posting before anything is sent.
        assertEquals("咨询法律问题使用1万萝卜", title(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Posting is asynchronous, so the test polls until the success toast appears instead of
        // asserting right away.
        TestApp.waitFor(() -> "发布成功，请耐心等候专心律师为您解答咨询".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.settle();
        // After a successful post the text, the counter and the type button are all reset to their
        // empty state.
        assertEquals("", content.getText().toString());
        assertEquals("0/500", text(main, R.id.tv_length));
        assertEquals("请选择案件类型", text(main, R.id.btn_type));
        // Posting also moves the pager to page 1, the history page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        List<String> history = TestApp.texts(page(main, ConsultRecordFragment.class));
        // The new question shows its text, its case type label and zero answers.
        assertTrue(history.toString(), history.contains("房东不退押金怎么办？") && history.contains("交通事故") && history.contains("0人回答"));
    }

    @Test
    public void historyShowsNewReplyNoticeAndExpandsReplies() throws Exception {
        // The question is answered by LAWYER before the user's app starts, so the history loads it
        // with one reply.
        String qid = askAndAnswer();
        // Sends the IM notice carrying the qid; the history reads it as a new reply for that
        // question.
        notice(qid);
        TestApp.signIn(USER, PASSWORD);
        MainActivity main = TestApp.start(true);
        View history = openHistory(main);

        // With an unread notice the row shows a new-reply line and hides the plain answer count.
        assertEquals("你有1条新回复", text(history, R.id.tv_reply_new));
        assertEquals(View.GONE, history.findViewById(R.id.tv_reply).getVisibility());
        // Expanding loads the replies: the lawyer's name, the answer and an adopt button.
        history.findViewById(R.id.btn_see).performClick();
        TestApp.settle();
        List<String> texts = TestApp.texts(history);
        assertTrue(texts.toString(), texts.contains("李明") && texts.contains("押金可以通过诉讼追回，请保留合同。") && texts.contains("采纳"));
        // Once replies are seen, the answer count takes the place of the new-reply line.
        assertEquals("1人回答", text(history, R.id.tv_reply));
        assertEquals(View.GONE, history.findViewById(R.id.tv_reply_new).getVisibility());
        // Viewing the replies also empties the conversation with the notice account, so the badge
        // would not come back on the next load.
        assertTrue(EMClient.getInstance().chatManager().getConversation("service_notice_001").getAllMessages().isEmpty());

        // Closing hides the reply list and brings back the button that expands it.
        history.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, history.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.btn_see).getVisibility());
    }

    @Test
    public void adoptAnswerMarksItAdoptedHidesOtherAdoptButtonsAndOffersService() throws Exception {
        String qid = askAndAnswer();
        // A second lawyer answers too, so the test can check that adopting one answer hides the
        // buttons of the other.
        answer(qid, "13700000002", "3002", "王芳", "建议先发律师函催告退还押金。");
        TestApp.signIn(USER, PASSWORD);
        MainActivity main = TestApp.start(true);
        View history = openHistory(main);
        history.findViewById(R.id.btn_see).performClick();
        TestApp.settle();
        RecyclerView replies = history.findViewById(R.id.recycler);

        rowWith(replies, "李明").findViewById(R.id.btn_adopt).performClick();
        assertEquals("是否采纳律师回答？", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the adoption is confirmed, the app follows with a second alert asking whether
        // professional service is wanted; the negative button declines it here.
        TestApp.waitFor(() -> "是否需要专业的律师服务？".equals(title(dialog())));
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.settle();
        // The reply list is looked up again after settling, before rows are read from it.
        replies = history.findViewById(R.id.recycler);
        assertEquals("已采纳", text(rowWith(replies, "李明"), R.id.btn_adopt_tv));
        // Only one answer can be adopted: the other row's whole button layout is gone.
        assertEquals(View.GONE, rowWith(replies, "王芳").findViewById(R.id.layout_btn).getVisibility());
        // The service button stays visible because the service prompt was declined.
        assertEquals(View.VISIBLE, history.findViewById(R.id.btn_pack).getVisibility());
    }

    @Test
    public void askForServiceMakesCaseSourceInTheLocatedArea() throws Exception {
        // The question is asked with province 广东省 and city 深圳市, then has a reply adopted through
        // the API before the app starts.
        adopt(askAndAnswer());
        TestApp.signIn(USER, PASSWORD);
        MainActivity main = TestApp.start(true);
        View history = openHistory(main);

        history.findViewById(R.id.btn_pack).performClick();
        assertEquals("是否需要专业的律师服务？", title(dialog()));
        // Confirming the prompt sends the service request; on success the button hides, so it
        // can't be sent twice.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "已提交专业律师服务申请，请等待律师联系".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.settle();
        assertEquals(View.GONE, history.findViewById(R.id.btn_pack).getVisibility());

        // The case source lands in the area the location stand-in gave (Beijing), not the profile's.
        TestApp.signIn("13700000003", PASSWORD);
        // Another lawyer account opens case sources and finds the user's nickname with the area
        // joined as province-city.
        List<String> cases = TestApp.texts(openLawyerPage(TestApp.start(true), LawyerCaseSourcesFragment.class));
        assertTrue(cases.toString(), cases.contains("张先生0000") && cases.contains("北京市-北京市"));
    }

    @Test
    public void lawyerAnswersInSquareAndFindsItInAnswerRecord() throws Exception {
        // Case type is sent as the code "2"; the question is asked through the API while the user
        // is signed in.
        ask("公司拖欠工资三个月怎么办？", "2");
        TestApp.signIn(LAWYER, PASSWORD);
        MainActivity main = TestApp.start(true);
        View square = openLawyerPage(main, LawyerQuestiosFragment.class);
        TestApp.waitFor(() -> TestApp.texts(square).contains("公司拖欠工资三个月怎么办？"));

        // The reply button opens the inline answer form on the row.
        square.findViewById(R.id.btn_reply).performClick();
        assertEquals(View.VISIBLE, square.findViewById(R.id.layout_answer).getVisibility());
        ((EditText) square.findViewById(R.id.et_content)).setText("可以申请劳动仲裁，保留工资条和考勤记录。");
        square.findViewById(R.id.btn_confirm).performClick();
        // The confirm alert's title and message come before the answer is sent.
        assertEquals("是否抢答法律问题？", title(dialog()));
        assertEquals("认真回答问题即获赠100萝卜，回答一旦被采纳即可获赠10000萝卜", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "抢答成功".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.settle();
        List<String> texts = TestApp.texts(square);
        // After the answer is accepted, the row shows it and the count rises from zero to one.
        assertTrue(texts.toString(), texts.contains("可以申请劳动仲裁，保留工资条和考勤记录。") && texts.contains("1人回答"));

        clickText(square, "抢答记录");
        // The tab label opens LawyerAnswerRecordActivity; type 0 selects the answer record list.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("type", -1));
        // The screen is built from the captured intent, as Android would start it.
        LawyerAnswerRecordActivity record = Robolectric.buildActivity(LawyerAnswerRecordActivity.class, next).setup().get();
        TestApp.waitFor(() -> TestApp.texts(record).contains("公司拖欠工资三个月怎么办？"));
        assertEquals("抢答记录", text(record.getWindow().getDecorView(), R.id.title));
        assertEquals("详情", text(record.getWindow().getDecorView(), R.id.btn_reply));
        // 详情 opens the row with its answers
        record.findViewById(R.id.btn_reply).performClick();
        assertTrue(TestApp.texts(record).contains("可以申请劳动仲裁，保留工资条和考勤记录。"));
    }

    @Test
    public void lawyerBuysCaseSourceAndSeesBuyerContactInPurchasedList() throws Exception {
        TestApp.signIn(LAWYER, PASSWORD);
        MainActivity main = TestApp.start(true);
        View sources = openLawyerPage(main, LawyerCaseSourcesFragment.class);
        // The case source list loads asynchronously; 黄女士 is listed for this lawyer.
        TestApp.waitFor(() -> TestApp.texts(sources).contains("黄女士"));
        List<String> texts = TestApp.texts(sources);
        // A seeded case source under 郑先生 must not show in this lawyer's list.
        assertFalse(texts.toString(), texts.contains("郑先生"));

        View row = rowWith(sources, "黄女士");
        // The price is shown in units of ten thousand with two decimals, and the confirm message
        // repeats it.
        assertEquals("3.00万", text(row, R.id.tv_sum));
        row.findViewById(R.id.btn_purchase).performClick();
        assertEquals("购买案源需要使用3.00万萝卜", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "抢购成功".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.settle();
        row = rowWith(sources, "黄女士");
        // A bought case source turns into a disabled "ended" button, so it can't be bought twice.
        assertEquals("已结束", text(row, R.id.btn_purchase));
        assertFalse(row.findViewById(R.id.btn_purchase).isEnabled());

        clickText(sources, "已购案源");
        Intent next = shadowOf(main).getNextStartedActivity();
        // The same record activity serves the purchased list; its title says which list it shows.
        LawyerAnswerRecordActivity bought = Robolectric.buildActivity(LawyerAnswerRecordActivity.class, next).setup().get();
        View list = bought.getWindow().getDecorView();
        TestApp.waitFor(() -> TestApp.texts(list).contains("黄女士"));
        assertEquals("已购案源", text(list, R.id.title));
        // The contact number stays hidden until the row is expanded.
        list.findViewById(R.id.btn_all).performClick();
        assertEquals("13600000001", text(list, R.id.tv_mobile));
        // Calling opens the dialer with a tel: URI, without placing the call.
        list.findViewById(R.id.btn_call_mobile).performClick();
        Intent dial = shadowOf(bought).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void postingChecksCaseTypeThenContentAndSendsNothing() throws Exception {
        // Unlike the first test, the user is signed in before the tab opens, so submit goes
        // straight to the checks.
        TestApp.signIn(USER, PASSWORD);
        MainActivity main = TestApp.start(true);
        openConsult(main);
        // Submitting with nothing filled in fails on the case type first.
        submit(main);
        assertEquals("请选择案件类型", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btn_type).performClick();
        TestApp.settle();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        // The first type is picked; the type button then shows its label.
        types.getChildAt(0).performClick();
        TestApp.settle();
        assertEquals("婚姻家庭", text(main, R.id.btn_type));
        submit(main);
        // With a type but no content, the content check fails next.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The question list is fetched as the signed-in user; an empty page 1 shows that neither
        // failed submit reached the backend.
        assertTrue(Api.getService().getQuestionList("1", "10").toBlocking().first().data.isEmpty());
    }

    @Test
    public void shortAnswerIsRefusedBeforeSending() throws Exception {
        ask("公司拖欠工资三个月怎么办？", "2");
        TestApp.signIn(LAWYER, PASSWORD);
        MainActivity main = TestApp.start(true);
        View square = openLawyerPage(main, LawyerQuestiosFragment.class);
        TestApp.waitFor(() -> TestApp.texts(square).contains("公司拖欠工资三个月怎么办？"));
        square.findViewById(R.id.btn_reply).performClick();
        ((EditText) square.findViewById(R.id.et_content)).setText("  申请劳动仲裁  ");
        square.findViewById(R.id.btn_confirm).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        // The answer is refused locally with the minimum-length toast.
        assertEquals("回答问题的内容不能少于10个字符", ShadowToast.getTextOfLatestToast());
        // The row is still unanswered: its button keeps its label.
        assertEquals("抢答", text(square, R.id.btn_reply));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void purchaseWithoutEnoughCarrotsShowsServerMessageAndStaysOpen() throws Exception {
        // The stand-in backend started from a seed in which the lawyer has 10000 carrots.
        Map<String, Object> seed = new Gson().fromJson(new String(Files.readAllBytes(
                Paths.get("stubs/com/daltevan/stub/server/seed.json")), StandardCharsets.UTF_8), Map.class);
        // The loop edits only the lawyer's entry and leaves the other users as they were.
        for (Map<String, Object> user : (List<Map<String, Object>>) seed.get("users")) {
            // A balance of 10000 is below the 3.00万 (30000) price of 黄女士's case source, so the
            // purchase must fail on the server.
            if (LAWYER.equals(user.get("phone"))) user.put("balance", 10000);
        }
        // The edited seed goes into a temporary file that is removed when the JVM exits.
        File poor = File.createTempFile("seed", ".json");
        poor.deleteOnExit();
        Files.write(poor.toPath(), new Gson().toJson(seed).getBytes(StandardCharsets.UTF_8));
        // The property must be set before startBackend, which reads it; tearDown clears it
        // afterwards.
        System.setProperty("service.seed", poor.getPath());
        TestApp.startBackend();
        TestApp.signIn(LAWYER, PASSWORD);
        MainActivity main = TestApp.start(true);
        View sources = openLawyerPage(main, LawyerCaseSourcesFragment.class);
        TestApp.waitFor(() -> TestApp.texts(sources).contains("黄女士"));
        rowWith(sources, "黄女士").findViewById(R.id.btn_purchase).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal text comes from the server's answer and is shown as a toast.
        TestApp.waitFor(() -> "萝卜余额不足".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.settle();
        // After a failed purchase the row keeps its buy button, so the lawyer can try again.
        assertEquals("抢购", text(rowWith(sources, "黄女士"), R.id.btn_purchase));
    }

    @Test
    public void withoutLocationFixTheProfileAreaIsUsed() throws Exception {
        // Clearing the keys before the app starts means it gets no location fix.
        for (String key : LOCATION_KEYS) System.clearProperty(key);
        // The question is asked with 广东省 and 深圳市 in its fields.
        adopt(askAndAnswer());
        TestApp.signIn(USER, PASSWORD);
        MainActivity main = TestApp.start(true);
        View history = openHistory(main);
        history.findViewById(R.id.btn_pack).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "已提交专业律师服务申请，请等待律师联系".equals(ShadowToast.getTextOfLatestToast()));

        TestApp.signIn(LAWYER, PASSWORD);
        View sources = openLawyerPage(TestApp.start(true), LawyerCaseSourcesFragment.class);
        // LAWYER finds the request among case sources, where the other test used another lawyer
        // account to see it under the Beijing location.
        TestApp.waitFor(() -> TestApp.texts(sources).contains("张先生0000"));
    }

    // ---------------------------------------------------------------- helpers

    private static void locate(String province, String city) {
        // The coordinates are fixed, and only province and city differ between calls.
        System.setProperty("location.latitude", "39.9");
        System.setProperty("location.longitude", "116.4");
        System.setProperty("location.province", province);
        System.setProperty("location.city", city);
    }

    /** The common user asks a question (through the API) and lawyer 13700000001 answers it; returns its qid. */
    private static String askAndAnswer() {
        // Case type is sent as the code "6".
        String qid = ask("房东不退押金怎么办？", "6");
        answer(qid, LAWYER, "3001", "李明", "押金可以通过诉讼追回，请保留合同。");
        return qid;
    }

    /**
     * Leaves the answering lawyer signed in, so callers sign in again before they act as anyone
     * else.
     */
    private static void answer(String qid, String phone, String lawyerid, String name, String content) {
        TestApp.signIn(phone, PASSWORD);
        // The call must return code 20000, or the test fails here before any screen opens.
        assertEquals(20000, Api.getService().lawyerReplyQuestion(HttpBody.newInstance().add("lawyerid", lawyerid)
                .add("lawyername", name).add("lawyeravatar", "").add("account", phone).add("qid", qid).add("content", content))
                .toBlocking().first().code);
    }

    /**
     * Signs in as USER and posts with the nickname, area and phone the case-source checks later
     * expect.
     */
    private static String ask(String content, String caseType) {
        TestApp.signIn(USER, PASSWORD);
        BaseEntity<?> asked = Api.getService().questionAdd(USER, HttpBody.newInstance().add("userid", "1001")
                .add("nickname", "张先生0000").add("useravatar", "").add("casename", caseType).add("content", content)
                .add("province", "广东省").add("city", "深圳市").add("phone", USER)).toBlocking().first();
        assertEquals(20000, asked.code);
        // Returns the qid of the first question on page 1, which is the one just posted when it is
        // the only question.
        return Api.getService().getQuestionList("1", "10").toBlocking().first().data.get(0).getQid();
    }

    /**
     * Signs in as USER, then adopts a reply of the first question on page 1 through the API.
     */
    private static void adopt(String qid) {
        TestApp.signIn(USER, PASSWORD);
        EConsultQuestios item = Api.getService().getQuestionList("1", "10").toBlocking().first().data.get(0);
        String rid = item.getReplys().get(1).getRid();
        assertEquals(20000, Api.getService().questionSalve("3001", HttpBody.newInstance().add("qid", qid).add("rid", rid))
                .toBlocking().first().code);
    }

    /** The notice account tells the user of a new reply to the question, as the backend does over IM. */
    private static void notice(String qid) {
        // Logs in as the notice account so that the message is sent from it, then logs out so the
        // user can sign in later.
        EMClient.getInstance().login("service_notice_001", "service_notice_001", null);
        EMMessage message = EMMessage.createTxtSendMessage("您的咨询有新的回复", USER);
        // The qid attribute ties the notice to one question; the history matches notices to rows
        // by it.
        message.setAttribute("qid", qid);
        EMClient.getInstance().chatManager().sendMessage(message);
        EMClient.getInstance().logout(true, null);
    }

    private static void openConsult(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.tabs_main)).getChildAt(2).performClick();
        TestApp.settle();
        // Opening the tab asks for a permission; granting it lets the page go on loading.
        TestApp.answerPermission(main, true);
        TestApp.settle();
    }

    private static View openHistory(MainActivity main) throws Exception {
        openConsult(main);
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        TestApp.settle();
        View history = page(main, ConsultRecordFragment.class);
        // Waits until a history row has been bound, so callers can use its buttons at once.
        TestApp.waitFor(() -> history.findViewById(R.id.btn_see) != null);
        return history;
    }

    private static View openLawyerPage(MainActivity main, Class<? extends Fragment> type) throws Exception {
        openConsult(main);
        // The Q&A square is the default inner page; only case sources needs a tab click to switch.
        if (type == LawyerCaseSourcesFragment.class) {
            ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
            TestApp.settle();
        }
        return page(main, type);
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // The inner pages are child fragments of the fragment tagged MainConsultFragment.
        Fragment consult = main.getSupportFragmentManager().findFragmentByTag("MainConsultFragment");
        for (Fragment f : consult.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Fails the test, rather than returning null, when no page of that type exists yet.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void submit(MainActivity main) throws Exception {
        // Submits and confirms the cost alert, settling after each step so the toasts are shown
        // before callers read them.
        main.findViewById(R.id.btn_submit).performClick();
        TestApp.settle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.settle();
    }

    private static void signInOnLoginScreen(MainActivity main, String phone) throws Exception {
        // The login screen is the activity MainActivity started last; it is built from that
        // intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        // The agreement box must be ticked, or login would not go on.
        login.findViewById(R.id.cb_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes its activity on success; the test waits for that, then checks the
        // signed-in state.
        TestApp.waitFor(login::isFinishing);
        TestApp.settle();
        assertTrue(UserManage.getInstance().isLogin());
    }

    /** The app's last shown alert (other dialogs, such as the loading one, are skipped). */
    private static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from the newest back, so the loading dialog shown over an alert
        // is skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
        }
        throw new AssertionError("no alert shown");
    }

    private static String title(AlertDialog dialog) {
        // The first text in the dialog's view tree is taken as its title.
        return TestApp.texts(dialog.getWindow().getDecorView()).get(0);
    }

    private static String message(AlertDialog dialog) {
        // The message is read from android.R.id.message, the view standard AlertDialog layouts use
        // for it.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
