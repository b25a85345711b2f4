/*
 * Hosts the app's five-tab main screen. The bottom tab bar swaps fragments in a single container,
 * and title buttons react to login state and to which tab is showing. On startup initView finds
 * views, adds the first fragment, builds the tabs, subscribes to string-keyed RxBus events and
 * requests user info, task progress and a version check. The presenter answers through the
 * returnXxx callbacks, which refresh the task dialog, the visible fragment and the title buttons.
 * A daily-task dialog sends each task type to sharing, a home-tab section or a web-task list, and
 * first use shows a three-page guide over the tabs.
 */
package com.daltevan.service.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.App;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.TaskManage;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.base.BaseLazyMainFragment;
import com.daltevan.service.entity.EAppInfo;
import com.daltevan.service.entity.EShare;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.entity.EntityNewTask;
import com.daltevan.service.entity.EntityTask;
import com.daltevan.service.entity.TabEntity;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.login.LoginActivity;
import com.daltevan.service.ui.main.contract.MainContract;
import com.daltevan.service.ui.main.fragment.GuideFragment;
import com.daltevan.service.ui.main.fragment.MainChatFragment;
import com.daltevan.service.ui.main.fragment.MainConsultFragment;
import com.daltevan.service.ui.main.fragment.MainGameFragment;
import com.daltevan.service.ui.main.fragment.MainHomeFragment;
import com.daltevan.service.ui.main.fragment.MainMeFragment;
import com.daltevan.service.ui.main.model.MainModel;
import com.daltevan.service.ui.main.presenter.MainPresenter;
import com.daltevan.service.ui.popularize.activate.AmbassadorActivateActivity;
import com.daltevan.service.ui.popularize.ambassador.AmbassadorActivity;
import com.daltevan.service.ui.verify.VerifyActivity;
import com.daltevan.service.ui.web.WebActivity;
import com.daltevan.service.utils.FileUtils;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.SocialUtil;
import com.daltevan.service.utils.hx.EaseUI;
import com.daltevan.service.view.dialog.TaskDialog;
import com.daltevan.service.view.dialog.TaskNewDialog;
import com.daltevan.service.view.tab.MyCommonTabLayout;
import com.daltevan.service.view.tab.OnTabSelectListener;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseFragment;
import com.pelvolix.library_common.base.BaseFragmentAdapter;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.update.UpdateInfo;
import com.pelvolix.library_common.update.UpdateManager;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.SPUtils;
import com.pelvolix.library_common.utils.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.arvin.socialhelper.SocialHelper;
import net.arvin.socialhelper.callback.SocialShareCallback;
import net.arvin.socialhelper.entities.QQShareEntity;
import net.arvin.socialhelper.entities.ShareEntity;
import net.arvin.socialhelper.entities.WBShareEntity;
import net.arvin.socialhelper.entities.WXShareEntity;

import rx.functions.Action1;

/**
 * Describe:主页
 */
public class MainActivity extends BaseActivity<MainPresenter, MainModel> implements View.OnClickListener, MainContract.View {
    /**
     * Request code for a speech-recognition result; onActivityResult only logs the recognized text
     * for it.
     */
    private static final int RESULT_SPEECH = 99;

    /**
     * Window in milliseconds within which a second back press closes the activity.
     */
    private static final long WAIT_TIME = 2000L;

    /**
     * Fragment
     */
    private Class<BaseLazyMainFragment>[] mFragmentClasses = new Class[]{
            MainHomeFragment.class,
            MainChatFragment.class,
            MainConsultFragment.class,
            MainGameFragment.class,
            MainMeFragment.class,
    };
    /**
     * The tab layout is what drives setSelectTab; its index i matches index i of mFragmentClasses,
     * mTitles and both icon arrays, so all five lists must stay the same length and order.
     */
    private MyCommonTabLayout mTabLayout;
    private BaseFragment mCurrentFragment;
    private FrameLayout mFragmentLayout;
    /**
     * mCurrentPosition is the tab now shown, and mHidePosition is the tab shown before the last
     * switch, whose fragment setSelectTab hides.
     */
    private int mCurrentPosition, mHidePosition;
    private int mColorPrimary;
    private int mColorWhite;
    private View mLayoutTitleLeft, mLayoutTitleBg;
    private View mLayoutTitle;
    private View mBtnLogin, mBtnTask;
    /**
     * Created lazily on the first task-button click and then reused, so its callback and its
     * anchor Y are fixed at that first creation.
     */
    private TaskDialog mTaskDialog;
    private View mFlBody;
    private View mBtnVerify;
    @BindView(R.id.iv_ambassador)
    ImageView mIvAmbassador;
    @BindView(R.id.btn_ambassador)
    View mBtnAmbassador;

    /**
     * Starts the main screen without a tab request.
     */
    public static void launch(Context activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Any value other than -1 in the "position" extra makes showIMPage open the chat tab.
     */
    public static void launch(Context activity, int position) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    private String[] mTitles = {"首页", "聊天", "法律咨询", "发现", "我的"};
    // 未选中icon
    private int[] mIconUnselectIds = {
            R.mipmap.tab_bar_item1, R.mipmap.tab_bar_item2, R.mipmap.tab_bar_item3_sel,
            R.mipmap.tab_bar_item4, R.mipmap.tab_bar_item5
    };

    // 选中时icon
    private int[] mIconSelectIds = {
            R.mipmap.tab_bar_item1_sel, R.mipmap.tab_bar_item2_sel, R.mipmap.tab_bar_item3_sel,
            R.mipmap.tab_bar_item4_sel, R.mipmap.tab_bar_item5_sel
    };

    /**
     * Filled once by initNavigationBar from the title and icon arrays.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
        // Wires the presenter to this view and the model so that its results come back through the
        // returnXxx methods below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets an intent delivered to an existing instance switch tabs the same way a launch
        // intent does in initView.
        showIMPage(intent);
    }

    private void showIMPage(Intent intent) {
        // -1 means no tab was requested; any other value opens page 1 (chat), whatever the number
        // is.
        int showPostition = intent.getIntExtra("position", -1);
        if (showPostition != -1) {
            // Posting defers the tab switch until the work already queued on the UI thread has
            // run.
            App.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.showPage(1);
                }
            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters: views must be found before fragments and tabs use them, and
        // updadteLoginState needs the buttons and the first fragment in place.
        Logger.d(mCurrentPosition);
        initFv();
        mColorWhite = Color.WHITE;
        mColorPrimary = App.getAppResources().getColor(R.color.colorPrimary);
        initSocial();
        initFragment();
        initNavigationBar();
        updadteLoginState();

        // Each key here must match a key unregistered in onDestroy, or the handler outlives the
        // activity.
        RxBus.getInstance()
                .OnEvent("显示主页底部导航栏", new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                })
                .OnEvent("登录成功", new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        MainActivity.this.updadteLoginState();
                    }
                })
                .OnEvent("退出登录", new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        MainActivity.this.updadteLoginState();
                    }
                })
                .OnEvent("消息通知更新", new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (MainActivity.this.mCurrentFragment instanceof MainChatFragment) {
                            MainChatFragment chatFragment = (MainChatFragment) mCurrentFragment;
                            chatFragment.refreshData();
                        }
                        // A null payload clears the chat badge, and any other payload reloads the
                        // unread count from EaseUI.
                        if (o == null) {
                            MainActivity.this.setNewsText(0);
                        } else {
                            MainActivity.this.setNewsText();
                        }
                    }
                })
                .OnEvent("做每日任务", new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The payload for this event is expected to be an EntityTask; any other
                        // type fails the cast.
                        EntityTask entityTask = (EntityTask) o;
                        doTask(entityTask);
                    }
                })
                .OnEvent("刷新每日任务进度", new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mPresenter.getTaskSchedule();
                    }
                })
                .OnEvent("消息通知更新更新用户数据", new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        getUserInfo();
                    }
                });
        getUserInfo();
        mPresenter.getTaskSchedule();

        showIMPage(getIntent());

        // The flag reads true until hideGuide stores false, so the guide shows on every launch
        // until it has been dismissed once.
        if (SPUtils.getSharedBooleanData("first_use", true)) {
            showGuidePage();
        }

        checkForNewVersions();
    }

    public void startOpenCamera() {
        // Does nothing if no activity can handle a still-image camera intent.
        Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            String outputCameraPath = FileUtils.initPath("test");
            File cameraFile = PictureFileUtils.createCameraFile(this, 2, outputCameraPath);
            String cameraPath = cameraFile.getAbsolutePath();
            // The photo is written to the URI passed in EXTRA_OUTPUT. The result comes back under
            // request code 909, which onActivityResult only forwards to the social helper.
            Uri imageUri = parUri(cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, 909);
            Logger.d("outputCameraPath:" + outputCameraPath);
            Logger.d("cameraPath:" + cameraPath);
        }
    }

    // 适配
    private Uri parUri(File cameraFile) {
        // The authority must match the FileProvider declared for this app. For package
        // com.daltevan.service it is "com.daltevan.service.provider".
        String authority = getPackageName() + ".provider";
        Uri imageUri;
        // From API 23 a content URI from the FileProvider is used; older versions get a plain file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(mContext, authority, cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        return imageUri;
    }

    public void showPage(int page) {
        // Skips redundant switches, but a null current fragment still forces one, even for the
        // same page.
        if (mCurrentPosition != page || mCurrentFragment == null) {
            // Moving the tab indicator alone does not change fragments, so setSelectTab is also
            // called directly.
            mTabLayout.setCurrentTab(page);
            setSelectTab(page);
        }
    }

    public void getUserInfo() {
        mPresenter.getUserInfo();
    }

    public void setNewsText(int count) {
        Logger.d(count);
        if (mTabLayout != null) {
            // Index 1 is the chat tab; the count is shown as a badge dot on it.
            mTabLayout.showDot(1, count);
        }
    }

    public void setNewsText() {
        // EaseUI is obtained before the static unread count is read.
        EaseUI.getInstance();
        setNewsText(EaseUI.getUnreadConversationMsgCount());
    }

    /**
     * Called at startup, on login and logout events, and after user info returns, so all three
     * title buttons reflect the latest user.
     */
    private void updadteLoginState() {
        if (mBtnLogin != null) {
            // Login button shows only while logged out.
            mBtnLogin.setVisibility(UserManage.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        }

        if (mBtnVerify != null) {
            // Verify button shows only for a common user.
            mBtnVerify.setVisibility(UserManage.getInstance().isCommonUser() ? View.VISIBLE : View.GONE);
        }

        if (mBtnAmbassador != null) {
            // The ambassador button appears only on the "me" tab, with its image chosen from
            // city_partner: "0" through "3" map to enter_01 through enter_04, and any other value
            // falls back to enter_01.
            if (mCurrentFragment instanceof MainMeFragment) {
                mBtnAmbassador.setVisibility(View.VISIBLE);
                String city_partner = UserManage.getInstance().getLoginUser().getCity_partner();
                switch (city_partner) {
                    case "0":
                        mIvAmbassador.setImageResource(R.mipmap.enter_01);
                        break;

                    case "1":
                        mIvAmbassador.setImageResource(R.mipmap.enter_02);
                        break;

                    case "2":
                        mIvAmbassador.setImageResource(R.mipmap.enter_03);
                        break;

                    case "3":
                        mIvAmbassador.setImageResource(R.mipmap.enter_04);
                        break;

                    default:
                        mIvAmbassador.setImageResource(R.mipmap.enter_01);
                        break;
                }
            } else {
                mBtnAmbassador.setVisibility(View.GONE);
            }
        }
    }

    private void initFv() {
        // fl_body is looked up twice, once as the fragment container and once as a plain View
        // whose Y position anchors the task dialog.
        mFragmentLayout = fv(R.id.fl_body);
        mTabLayout = fv(R.id.tabs_main);
        mLayoutTitle = fv(R.id.layout_title);
        mLayoutTitleLeft = fv(R.id.layout_title_left);
        mLayoutTitleBg = fv(R.id.layout_title_bg);
        mBtnLogin = fv(R.id.btn_login);
        mBtnTask = fv(R.id.btn_task);
        mFlBody = fv(R.id.fl_body);
        mBtnVerify = fv(R.id.btn_verify);

        mBtnLogin.setOnClickListener(this);
        mBtnTask.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
        fv(R.id.title).setOnClickListener(this);
        // mBtnAmbassador comes from a @BindView field rather than fv, so it must already be bound
        // when initView runs.
        mBtnAmbassador.setOnClickListener(this);
    }

    private void initFragment() {
        Logger.d(mCurrentPosition);
        // Clamps to the first tab so the array index below cannot be negative; the field defaults
        // to 0 (home).
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The simple class name is the fragment tag, which is how setSelectTab and getFragment
        // find this instance later.
        String tag = mFragmentClasses[mCurrentPosition].getSimpleName();
        try {
            // replace clears the container before adding the first fragment. If instantiation
            // fails, the error is only printed and an empty transaction is committed.
            mCurrentFragment = mFragmentClasses[mCurrentPosition].newInstance();
            transaction.replace(R.id.fl_body, mCurrentFragment, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the risk of losing it on restore.
        transaction.commitAllowingStateLoss();
        updateStatusBar();
    }

    private void initNavigationBar() {
        for (int i = 0; i < mTitles.length; i++) {
            // TabEntity takes the selected icon before the unselected one.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                MainActivity.this.setSelectTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Negative positions become 0, so tab 0 is the fallback.
     */
    void setCurrentPosition(int position) {
        mCurrentPosition = (position < 0) ? 0 : position;
    }

    public void setSelectTab(int position) {
        Logger.d(position);
        // The old position must be saved before it is overwritten, because its fragment is the one
        // hidden below.
        mHidePosition = mCurrentPosition;
        setCurrentPosition(position);
        // The last tab ("me", index 4) hides the left title area and shows the title background;
        // every other tab does the reverse.
        mLayoutTitleLeft.setVisibility(mCurrentPosition == mFragmentClasses.length - 1 ? View.INVISIBLE : View.VISIBLE);
        mLayoutTitleBg.setVisibility(mCurrentPosition != mFragmentClasses.length - 1 ? View.INVISIBLE : View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String showTag = mFragmentClasses[mCurrentPosition].getSimpleName();
        String hideTag = mFragmentClasses[mHidePosition].getSimpleName();

        // Fragments are kept alive and toggled with show and hide, so each tab keeps its state.
        // For example, going from tab 0 to tab 3 the first time creates MainGameFragment under its
        // tag, shows it and hides MainHomeFragment.
        mCurrentFragment = (BaseFragment) fragmentManager.findFragmentByTag(showTag);
        Fragment hideFragment = fragmentManager.findFragmentByTag(hideTag);

        // The first visit to a tab creates and adds its fragment; later visits only show the
        // existing one.
        if (mCurrentFragment == null) {
            try {
                mCurrentFragment = mFragmentClasses[mCurrentPosition].newInstance();
                transaction.add(R.id.fl_body, mCurrentFragment, showTag);
                transaction.show(mCurrentFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(mCurrentFragment);
        }
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        }
        transaction.commitAllowingStateLoss();
        // Must run after mCurrentFragment is updated, since the status bar color and ambassador
        // button depend on the fragment type.
        updateStatusBar();
    }

    private void updateStatusBar() {
        if (mCurrentFragment instanceof MainMeFragment) {
            // The "me" tab gets its own status bar color, and only that tab shows the ambassador
            // button.
            setStatusBar(R.color.me_start_wave);
            mBtnAmbassador.setVisibility(View.VISIBLE);
        } else {
            setStatusBar();
            mBtnAmbassador.setVisibility(View.GONE);
        }
    }

    private BaseLazyMainFragment getFragment(int position) {
        // Returns null if that tab has never been opened, because fragments are added only on
        // first visit.
        return (BaseLazyMainFragment) getSupportFragmentManager()
                .findFragmentByTag(mFragmentClasses[position].getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the chat badge each time the screen returns to the foreground.
        setNewsText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the social helper's resources; it is null only if initSocial never ran.
        if (mSocialHelper != null) {
            mSocialHelper.clear();
        }
        RxBus.getInstance()
                .unregister("显示主页底部导航栏")
                .unregister("登录成功")
                .unregister("退出登录")
                .unregister("消息通知更新")
                .unregister("刷新每日任务进度")
                .unregister("做每日任务")
                .unregister("消息通知更新更新用户数据");
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long TOUCH_TIME = 0;

    @Override
    public void onBackPressed() {
        // The video player gets the back press first (such as leaving full screen), then the home
        // fragment, and only after both decline does the exit logic run.
        if (JCVideoPlayer.backPress()) {
            return;
        }

        if (mCurrentFragment != null && mCurrentFragment.getClass() == MainHomeFragment.class
                && ((MainHomeFragment) mCurrentFragment).backPress()) {
            return;
        }

        // Double press to exit: a toast at 10,000 ms stores that time; a press at 11,500 ms is
        // 1,500 ms later, under 2,000, so finish. A press at 12,500 ms is 2,500 ms later, so it
        // toasts again and restarts the window.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title and the ambassador button do the same thing, and both require login first.
            case R.id.title:
            case R.id.btn_ambassador:
                if (MyUtils.notLogin(mContext)) {
                    return;
                }
                // Partner level "0" and unknown values lead to the activation screen, while "1" to
                // "3" go to the ambassador screen.
                switch (UserManage.getInstance().getLoginUser().getCity_partner()) {
                    case "0":
                        AmbassadorActivateActivity.launch(mContext);
                        break;

                    case "1":
                    case "2":
                    case "3":
                        AmbassadorActivity.launch(mContext);
                        break;

                    default:
                        AmbassadorActivateActivity.launch(mContext);
                        break;
                }
                break;

            case R.id.btn_login:
                LoginActivity.launcher(mContext);
                break;

            case R.id.btn_task:
                if (MyUtils.notLogin(mContext)) {
                    return;
                }
                showTaskDialog();
                break;

            case R.id.btn_verify:
                if (MyUtils.notLogin(mContext)) {
                    return;
                }
                VerifyActivity.launch(mContext);
                break;
        }
    }

    public void doTask(EntityTask entityTask) {
        mPresenter.doTask(entityTask);
    }

    private void showTaskDialog() {
        if (mTaskDialog == null) {
            // The dialog is anchored at the body's current Y, read only when the dialog is first
            // built.
            mTaskDialog = new TaskDialog(mContext, mFlBody.getY(), new Callback<EntityTask>() {
                @Override
                public void callback(EntityTask entityTask) {
                    // Type 0 is completed straight away through the presenter. Types 1 and 2 keep
                    // the dialog open, types 3 to 5 open a home-tab section and close it, and type
                    // 6 fetches web tasks, whose dialog replaces this one in returnTaskWebTasks.
                    switch (entityTask.getType()) {
                        case 0:
                            doTask(entityTask);
                            break;

                        case 1:
                            showShareDialog();
                            break;

                        case 2:
                            showAdPage();
                            break;

                        case 3:
                            showVideoPage();
                            mTaskDialog.dismiss();
                            break;

                        case 4:
                            showArticlePage();
                            mTaskDialog.dismiss();
                            break;

                        case 5:
                            showCalculatorPage();
                            mTaskDialog.dismiss();
                            break;

                        case 6:
                            mPresenter.getTaskWebTasks();
                            break;

                        default:
                            break;

                    }
                }
            });
        }
        mTaskDialog.show();
    }

    private void showAdPage() {
        // showPage(0) makes mCurrentFragment the home fragment, whether it switches tabs or home
        // is already current, so the cast below holds.
        showPage(0);
        MainHomeFragment homeFragment = (MainHomeFragment) mCurrentFragment;
        homeFragment.toTop();
    }

    private void showVideoPage() {
        showPage(0);
        MainHomeFragment homeFragment = (MainHomeFragment) mCurrentFragment;
        homeFragment.showVideo();
    }

    private void showArticlePage() {
        showPage(0);
        MainHomeFragment homeFragment = (MainHomeFragment) mCurrentFragment;
        homeFragment.showArticle();
    }

    private void showCalculatorPage() {
        showPage(0);
        MainHomeFragment homeFragment = (MainHomeFragment) mCurrentFragment;
        homeFragment.showCalculator();
    }

    /**
     * share switches on getType to pick the channel, and after a successful share it sends getId
     * as the task id.
     */
    private static EShare[] shareList = new EShare[]{
            new EShare("微信", 2, 1),
            new EShare("微信朋友圈", 3, 2),
            new EShare("微博", 4, 3),
            new EShare("QQ", 0, 4),
            new EShare("QQ空间", 1, 5),
    };

    private void showShareDialog() {
        // The dialog lists titles in array order, so the clicked index maps straight back to the
        // same EShare.
        String[] items = new String[shareList.length];
        for (int i = 0; i < shareList.length; i++) {
            items[i] = shareList[i].getTitle();
        }
        getDialogBuilder("分享")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(shareList[which]);
                    }
                }).show();
    }

    private void share(EShare data) {
        int type = data.getType();
        final ShareEntity shareInfo;
        // Success records the share as a type-1 task carrying the share entry's id; failure shows
        // an error toast.
        SocialShareCallback callback = new SocialShareCallback() {
            @Override
            public void shareSuccess(int type) {
                Logger.d(type);
                EntityTask entityTask = new EntityTask(1);
                entityTask.setId(String.valueOf(data.getId()));
                doTask(entityTask);
            }

            @Override
            public void socialError(String msg) {
                Logger.d(msg);
                showErrorTip(msg);
            }
        };
        final String SHARE_ICON_URL = "ic_launcher_share";
        // The share icon's saved file path is cached in preferences. It is rewritten from the
        // launcher-share mipmap when the cached path is empty or FileUtils.checkFile returns true,
        // and the new path is stored.
        String imgUrl = SPUtils.getSharedStringData(SHARE_ICON_URL);
        if (TextUtils.isEmpty(imgUrl) || FileUtils.checkFile(imgUrl)) {
            imgUrl = FileUtils.saveBitmap(SHARE_ICON_URL, BitmapFactory.decodeResource(App.getAppResources(), R.mipmap.ic_launcher_share));
            SPUtils.setSharedStringData(SHARE_ICON_URL, imgUrl);
        }
        String title = getResources().getString(R.string.app_name);
        String summary = "示例APP,免费咨询法律问题,快快下载使用吧";
        String url_official_website = "http://www.sample.example/donw.html";
        String appName = getResources().getString(R.string.app_name);
        int ic_launcher_share = R.mipmap.ic_launcher_share;
        // Types 2 and 3 share a web page via WX, differing only in the boolean first argument.
        // Type 1 publishes to QZone with the cached icon file, type 0 sends a QQ image-text share,
        // and type 4 sends a WB web share. Any other type sends nothing.
        switch (type) {
            case 2:
                shareInfo = WXShareEntity.createWebPageInfo(false, url_official_website, ic_launcher_share, title, summary);
                mSocialHelper.shareWX(this, shareInfo, callback);
                break;

            case 1:
                ArrayList<String> imgUrls = new ArrayList<>();
                imgUrls.add(imgUrl);
                Logger.d(imgUrl);
                shareInfo = QQShareEntity.createPublishUrlToQZone(title, url_official_website, imgUrls, summary);
                mSocialHelper.shareQQ(this, shareInfo, callback);
                break;

            case 0:
                shareInfo = QQShareEntity.createImageTextInfo(title, url_official_website, imgUrl, summary, appName);
                mSocialHelper.shareQQ(this, shareInfo, callback);
                break;

            case 4:
                shareInfo = WBShareEntity.createWebInfo(url_official_website, title, summary, ic_launcher_share, summary);
                mSocialHelper.shareWB(this, shareInfo, callback);
                break;

            case 3:
                shareInfo = WXShareEntity.createWebPageInfo(true, url_official_website, ic_launcher_share, title, summary);
                mSocialHelper.shareWX(this, shareInfo, callback);
                break;
        }
    }

    @Override
    public void returnTask(EntityTask task) {
        // Only a successful task is stored as completed and refreshes the open task dialog.
        if (task.isTotaskSuccess()) {
            TaskManage.addTaskCompleted(task);
            if (mTaskDialog != null) {
                mTaskDialog.refreshData();
            }
        }

        // For types 3, 4 and 5 the event is posted whether or not the task succeeded.
        if (task.getType() == 3 || task.getType() == 4 || task.getType() == 5) {
            RxBus.getInstance().post("完成每日任务", task);
        }
    }

    @Override
    public void returnUserInfo(EUserInfo userInfo) {
        Logger.d(userInfo == null ? "userInfo is null" : userInfo.getNickname() + "  " + userInfo.getUid());
        // Saved before the fragments refresh, so they read the new user data.
        UserManage.getInstance().saveUserInfo(userInfo);

        // Only the visible fragment is refreshed, and each fragment kind has its own refresh call.
        if (mCurrentFragment instanceof MainMeFragment) {
            MainMeFragment mainMeFragment = (MainMeFragment) mCurrentFragment;
            mainMeFragment.updateUserInfo();
        } else if (mCurrentFragment instanceof MainChatFragment || mCurrentFragment instanceof MainGameFragment) {
            mCurrentFragment.refreshData();
        } else if (mCurrentFragment instanceof MainConsultFragment) {
            ((MainConsultFragment) mCurrentFragment).setSwitchFragment(true);
            mCurrentFragment.onShowFragmen();
        }

        updadteLoginState();
    }

    @Override
    public void returnTaskWebTasks(List<EntityNewTask> list) {
        // The daily-task dialog closes before the web-task list opens, so only one dialog is on
        // screen.
        if (mTaskDialog != null) {
            mTaskDialog.dismiss();
        }
        TaskNewDialog taskNewDialog = new TaskNewDialog(mContext);
        taskNewDialog.setOnItemClickListener(new OnSimpItemClickListener<EntityNewTask>() {
            @Override
            public void onItemClick(EntityNewTask item, View view, ViewHolder holder, int position) {
                // Each web task opens its URL in WebActivity with the task name as title, and the
                // list closes.
                WebActivity.launch(mContext, item.getUrl(), item.getName());
                taskNewDialog.dismiss();
            }
        }).show(list);
    }

    private void checkForNewVersions() {
        // Sends the device type and the current version name; the server's code decides whether
        // there is an update.
        HttpBody body = HttpBody.newInstance()
                .add("device", "0")
                .add("version", MyUtils.getVersionName(mContext));

        Api.getService()
                .checkForNewVersions(body)
                .compose(RxSchedulers.<BaseEntity<EAppInfo>>io_main())
                .subscribe(new RxEntitySubscriber<EAppInfo>(mContext) {

                    @Override
                    protected void _onNext(BaseEntity<EAppInfo> entity) {
                        if (entity.code == 10000) {
                            // 有版本更新
                            EAppInfo data = entity.data;
                            UpdateInfo info = new UpdateInfo();
                            info.hasUpdate = true;
                            info.updateContent = data.getMessage();
                            // The version is prefixed with "v": a server version of "2.1" gives
                            // versionName "v2.1" and appName "app_v2.1".
                            info.versionName = String.format("v%s", data.getVersion());
                            info.url = data.getStore_url();
                            info.size = data.getSize();
                            info.appName = "app_" + info.versionName;
                            // update_type "1" forces the update and "0" makes it ignorable. Any
                            // other value is neither forced nor ignorable.
                            info.isForce = "1".equals(data.getUpdate_type());
                            info.isIgnorable = "0".equals(data.getUpdate_type());
                            info.isSilent = true;
                            UpdateManager.create(MainActivity.this.mContext).setNotifyId(777).check(info);

                            // The "app_new_version" flag is true only for code 10000; every other
                            // code sets it false.
                            SPUtils.setSharedBooleanData("app_new_version", true);
                        } else if (entity.code == 10001) {
                            // 已经是最新版本
                            SPUtils.setSharedBooleanData("app_new_version", false);
                        } else {
                            SPUtils.setSharedBooleanData("app_new_version", false);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // On a failed request the flag keeps its previous value and only the error
                        // is logged.
                        Logger.e(message);
                    }
                });
    }

    @Override
    public void returnTaskSchedule(List<EntityTask> list) {
        // Stores the latest progress for all tasks so later task dialogs read current data.
        TaskManage.updateTaskSchedule(list);
    }

    @Override
    public void showLoading(String title) {
        startProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Closes any progress dialog before the error toast, so a failed request does not leave
        // the spinner on screen.
        stopLoading();
        ToastUtils.showError(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first, so the social SDKs can deliver share results to the callbacks set up in
        // share.
        if (mSocialHelper != null) {
            mSocialHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RESULT_SPEECH && resultCode == RESULT_OK && data != null) {
            ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Logger.d(text);
        }
    }

    private SocialHelper mSocialHelper;

    private void initSocial() {
        mSocialHelper = SocialUtil.getSocialHelper();
    }

    private ViewStub mGuideVs;
    private ViewPager mGuideViewPager;
    private List<BaseFragment> mGuideFragmentList;
    private BaseFragmentAdapter mGuideAdapter;

    private void showGuidePage() {
        mTabLayout.setVisibility(View.GONE);
        if (mGuideVs == null) {
            // The ViewStub is inflated only once; later calls reuse the same pager and adapter.
            mGuideVs = findViewById(R.id.vs_layout_guide);
            mGuideVs.inflate();

            mGuideViewPager = findViewById(R.id.view_pager_guide);
            mGuideFragmentList = new ArrayList<>();
            mGuideFragmentList.add(GuideFragment.newInstance(0));
            mGuideFragmentList.add(GuideFragment.newInstance(1));
            mGuideFragmentList.add(GuideFragment.newInstance(2));

            // The guide adapter shares the activity's fragment manager with the tab fragments.
            mGuideAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mGuideFragmentList);
        }
        // Runs on every call, so repeated calls re-attach the adapter to the existing pager.
        mGuideViewPager.setAdapter(mGuideAdapter);
    }

    public void hideGuide() {
        if (mGuideViewPager != null) {
            // Fades the guide out over one second and then hides it, so the tab bar comes back
            // only after the fade ends.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mGuideViewPager, "alpha", 1f, 0f).setDuration(1000);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mGuideViewPager.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
        // Runs even when no guide was shown, so the guide is never shown on later launches.
        SPUtils.setSharedBooleanData("first_use", false);
    }

    public void nextPageGuide() {
        // Clamped to the last page: with three guide pages, calling this on page index 2 gives 3,
        // which becomes 2, so the pager stays on the last page.
        int setItem = mGuideViewPager.getCurrentItem() + 1;
        if (setItem >= mGuideAdapter.getCount()) {
            setItem = mGuideAdapter.getCount() - 1;
        }
        mGuideViewPager.setCurrentItem(setItem);
    }
}
