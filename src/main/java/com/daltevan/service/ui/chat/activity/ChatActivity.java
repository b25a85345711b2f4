/*
 * Runs a one-to-one conversation screen on the Hyphenate IM SDK in one of two modes. Chat mode
 * shows the local conversation through ChatAdapter and sends text, voice, image, video, location
 * and expression messages. Letter mode lists question records that the presenter fetches page by
 * page into MailAdapter. The launch extras give the chat type and the peer; initDatas picks the
 * mode, title, header and adapter, and runs again whenever a new intent or a presenter lookup
 * delivers user data. One SDK message listener, added in initListener and removed in onDestroy,
 * routes incoming, read and recalled messages to the active mode, while isloading and mPage keep
 * history and record loads from overlapping.
 */
package com.daltevan.service.ui.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.App;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.IMSDK;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.base.asr.BaseAsrActivity;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.entity.hx.ENearbyUser;
import com.daltevan.service.listener.hx.SimpleEMMessageListener;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.ui.chat.adapter.ChatAdapter;
import com.daltevan.service.ui.chat.adapter.MailAdapter;
import com.daltevan.service.ui.chat.contract.ChatContract;
import com.daltevan.service.ui.chat.manager.EaseNotifier;
import com.daltevan.service.ui.chat.model.ChatModel;
import com.daltevan.service.ui.chat.presenter.ChatPresenter;
import com.daltevan.service.ui.map.BaiduMapActivity;
import com.daltevan.service.utils.FileChecker;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.PermissionsUtils;
import com.daltevan.service.utils.emoji.EaseSmileUtils;
import com.daltevan.service.utils.hx.EaseCommonUtils;
import com.daltevan.service.utils.hx.EaseUI;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.view.ReplyTemplateLayout;
import com.daltevan.service.view.im.EaseChatExtendMenu;
import com.daltevan.service.view.im.EaseChatInputMenu;
import com.daltevan.service.view.im.emoji.EaseEmojicon;
import com.daltevan.service.view.im.voice.EaseChatRowVoicePlayer;
import com.daltevan.service.view.im.voice.EaseVoiceRecorderView;
import com.daltevan.service.view.voice.VoiceiInputView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.data.listener.IKeyBoardVisibleListener;
import com.pelvolix.library_common.recycler.HRecyclerView;
import com.pelvolix.library_common.recycler.h.LoadingStatus;
import com.pelvolix.library_common.recycler.swipe_refresh.OnLoadMoreListener;
import com.pelvolix.library_common.recycler.swipe_refresh.OnRefreshListener;
import com.pelvolix.library_common.utils.DisplayUtil;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.KeyBordUtil;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;
import com.pelvolix.library_common.utils.tedpermission.PermissionListener;
import com.pelvolix.library_common.utils.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

/**
 * [聊天Activity]
 */
public class ChatActivity extends BaseAsrActivity<ChatPresenter, ChatModel> implements OnRefreshListener, ChatAdapter.onBubbleClickListener, ChatContract.View {
    /**
     * Chat type codes carried in the "type" extra and kept in mChatType; initDatas, addFriend and
     * setUserInfoAttribute branch on these values.
     */
    public static final int TYPE_USER = 0;//普通

    public static final int TYPE_COUNSEL = 3;
    public static final int TYPE_CUSTOMER_SERVICE = 9;
    public static final int TYPE_SYSTEM_NOTIFICATION = 5;

    /**
     * Item ids for the input menu's extend panel; registerExtendMenuItem decides which of them
     * actually get a button.
     */
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_LOCATION = 3;
    /**
     * Request codes matched in onActivityResult, next to the literal 188 used for the picture
     * selector; results without RESULT_OK and non-null data are ignored.
     */
    public static final int REQUES_CODE_MAP = 432;
    public static final int REQUES_CODE_REPLY_QUESTIOS = 535;
    public static final int REQUES_CODE_SET_OTHERS_USER_REMARKS = 55;
    public static final String KEY_MSG_ID = "KEY_MSG_ID";
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recycler)
    HRecyclerView mRecyclerView;
    @BindView(R.id.input_menu)
    EaseChatInputMenu inputMenu;
    @BindView(R.id.voice_recorder)
    EaseVoiceRecorderView voiceRecorderView;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_length)
    TextView mTvLength;
    @BindView(R.id.layout_question_input)
    View mLayoutQuestionInput;
    @BindView(R.id.layout_userinfo)
    RelativeLayout mLayoutUserinfo;
    @BindView(R.id.btn_userinfo_operation)
    TextView mBtnUserinfoOperation;
    @BindView(R.id.layout_userinfo_window)
    LinearLayout mLayoutUserinfoWindow;
    @BindView(R.id.layout_reply_template)
    ReplyTemplateLayout mLayoutReplyTemplate;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.btn_mould)
    TextView mBtnMould;
    @BindView(R.id.layout_voicei_input_view)
    VoiceiInputView mVoiceiInputView;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    /**
     * registerExtendMenuItem reads the three arrays together by index and takes its loop bound
     * from itemStrings, so itemdrawables must be at least as long as itemStrings.
     */
    protected int[] itemStrings = {R.string.attach_take_pic, R.string.attach_picture};
    protected int[] itemdrawables = {R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_image_selector,};
    protected int[] itemIds = {ITEM_TAKE_PICTURE, ITEM_PICTURE, ITEM_LOCATION};
    /**
     * Chat-history paging flag: onRefresh clears it once the local store returns a short or empty
     * batch, and nothing in this class sets it back to true.
     */
    protected boolean haveMoreData = true;
    /**
     * Batch size for both paths: the number of older messages pulled from the local store per
     * pull-to-refresh, and the record page size sent to the server; a batch smaller than this
     * marks the end.
     */
    protected int pagesize = 10;
    /**
     * Shared guard for chat-history loads and letter-record requests. While it is true, a new
     * request only stops the refresh and load-more spinners. onRefresh clears it itself, and for
     * record requests returnIMLawQuestionRecords clears it.
     */
    protected boolean isloading;

    /**
     * Peer IM account, set in initDatas; every send helper addresses it, and getConversation uses
     * it as the conversation key.
     */
    private String toChatUsername;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ChatAdapter mChatAdapter;
    /**
     * Conversation cached by getConversation; onNewIntent clears it so the next lookup uses the
     * new peer.
     */
    private EMConversation mConversation;
    private EUserInfo mUserInfo;
    private EMMessageListener mMsgListener;
    private ViewHolder mUserInfoHolder;
    /**
     * True while the user info header is expanded; showUserInfoPage flips it and updates the
     * header visibility and arrow to match.
     */
    private boolean mIsShowLayoutUserinfo = true;
    private int mWindowBottom;
    /**
     * Keyboard state from the previous layout pass, so the keyboard listener fires only when the
     * state changes.
     */
    boolean isVisiableForLast = false;
    /**
     * Starts true. initDatas clears it for customer service, system notifications and chat-mode
     * peers, and the refresh listener and the SDK message callbacks branch on it.
     */
    private boolean mIsMail = true; // 是否是信件聊天模式（发送法律问题模式）
    private MailAdapter mMailAdapter;
    /**
     * Next record page to request. onRefreshQuestionRecords resets it to 1, and it is advanced
     * only after a non-empty page arrives.
     */
    private int mPage = 1;
    /**
     * Becomes true only in the record-audio permission callback; until then, touching the voice
     * button only asks for the permission.
     */
    private boolean mVoicePermissions;

    @Override
    public int getLayoutId() {
        return R.layout.act_chat;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    // 0 普通聊天模式，3 法律顾问，5 系统通知，9 客服
    private int mChatType;
    /**
     * Set by returnImAddFriend; once true, addFriend stops asking the presenter to add the peer
     * for the rest of this activity's life.
     */
    private boolean mImAddFriendSuccess;
    /**
     * Assigned in onVoiceBubbleClick before playVoice runs, which relies on it being set.
     */
    private EaseChatRowVoicePlayer mVoicePlayer;

    /**
     * Starts the screen with only a chat type. With no user or lawyer id extra, data is loaded
     * only for the customer service and system notification types.
     */
    public static void launch(Context activity, int chatType) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("type", chatType);
        activity.startActivity(intent);
    }

    /**
     * Opens a plain user chat; initDatas may still change the type to counsel or customer service
     * based on the peer's role.
     */
    public static void launch(Context activity, EUserInfo e_user) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("user", e_user);
        intent.putExtra("type", TYPE_USER);
        activity.startActivity(intent);
    }

    public static void launch(Context activity, EUserInfo e_user, int chatType) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("user", e_user);
        intent.putExtra("type", chatType);
        activity.startActivity(intent);
    }

    /**
     * Passes only the peer's id; initView asks the presenter for the user, and returnLawUserInfo
     * runs initDatas when the user arrives.
     */
    public static void launch(Context activity, int chatType, String userId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("lawyerid", userId);
        intent.putExtra("type", chatType);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles a relaunch of this existing activity. mConversation is cleared before anything else
     * so getConversation looks up the new peer instead of returning the old conversation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mChatType = intent.getIntExtra("type", TYPE_USER);
        mConversation = null;
        EUserInfo user = intent.getParcelableExtra("user");
        String userId = intent.getStringExtra("lawyerid");

        // Same selection as in initView. A user extra loads at once, a lawyer id waits for the
        // presenter, and service or notification types need no user. Any other combination leaves
        // the screen as it was.
        if (user != null) {
            mUserInfo = user;
            initDatas();
        } else {

            if (userId != null) {
                mPresenter.getLawUserInfo(userId);
            } else if (mChatType == TYPE_CUSTOMER_SERVICE || mChatType == TYPE_SYSTEM_NOTIFICATION) {
                initDatas();
            }
        }
    }

    /**
     * Order matters here: both adapters exist before initListener attaches a click listener to
     * mMailAdapter, and the extend items are registered before inputMenu.init().
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Wraps the header layout so setUserInfoDataUI can fill its child views by id.
        mUserInfoHolder = new ViewHolder(mContext, mLayoutUserinfo);


        // 0 普通聊天模式，3 法律顾问，5 系统通知，9 客服
        mChatType = getIntent().getIntExtra("type", TYPE_USER);
        mUserInfo = getIntent().getParcelableExtra("user");
        String userId = getIntent().getStringExtra("lawyerid");

        mMailAdapter = new MailAdapter(mContext);
        mChatAdapter = new ChatAdapter(mContext);


        registerExtendMenuItem();
        inputMenu.init();

        // Gives the voice input view the two text views that recognized speech is written into.
        mVoiceiInputView.setEtContentVoice(mEtContent, mTvContent);


        initListener();

        if (mUserInfo != null) {
            initDatas();
        } else {
            if (userId != null) {
                mPresenter.getLawUserInfo(userId);
            } else if (mChatType == TYPE_CUSTOMER_SERVICE || mChatType == TYPE_SYSTEM_NOTIFICATION) {
                initDatas();
            }
        }
    }

    /**
     * The speech-recognition callbacks from the base class are forwarded to the voice input view,
     * which handles partial text, final text and errors.
     */
    @Override
    protected void onAsrReady() {
        mVoiceiInputView.onAsrReady();
    }

    @Override
    protected void onAsrPartialResult(int status, String newText) {
        mVoiceiInputView.onAsrPartialResult(status, newText);
    }

    @Override
    protected void onAsrResult(int status, String text) {
        mVoiceiInputView.onAsrResult(status, text);
    }

    @Override
    protected void onAsrError(int status, int errorCode, String errMessage) {
        Logger.d(errorCode + "--" + errMessage);
        mVoiceiInputView.onAsrError(status);
    }


    /**
     * Wires the list, keyboard, input and SDK listeners. Of these, only the SDK message listener
     * is removed again, in onDestroy.
     */
    private void initListener() {

        mVoiceiInputView.setOnVoiceiInputListener(new VoiceiInputView.OnVoiceiInputListener() {
            @Override
            public void onStartVoicei(VoiceiInputView view, int type) {
                mStatus = type;
                start();
            }

            @Override
            public void onStopVoicei(VoiceiInputView view, int type) {
                mStatus = type;
                stop();
            }
        });

        // Tapping a letter opens its details screen with the peer and that record.
        mMailAdapter.setOnItemClickListener(new OnSimpItemClickListener<EQuestios>() {
            @Override
            public void onItemClick(EQuestios item, View view, ViewHolder holder, int position) {
                QuestionsDetailsActivity.launch((Activity) mContext, mUserInfo, item);
            }
        });

        // Pull-to-refresh does different things per mode. In letter mode it reloads record page 1
        // and marks the conversation read; in chat mode it pulls older local messages through
        // onRefresh.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mIsMail) {
                    onRefreshQuestionRecords();
                    markMessageListAsRead();
                } else {
                    ChatActivity.this.onRefresh();
                }
            }
        });

        // Only letter records page. While mPage is still 1 no first page has arrived yet, so the
        // spinner is just stopped. Once page 1 has arrived mPage is 2, and load more requests page
        // 2.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.d();
                if (mPage == 1) {
                    mRecyclerView.setLoadingMore(false);
                } else {
                    getQuestionRecords();
                }
            }
        });

        // The keyboard is hidden as soon as a fling starts settling, so it does not cover the
        // scrolling list.
        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KeyBordUtil.hideSoftKeyboard(mEtContent);
                }
            }
        });

        // Acts only when the keyboard appears. In letter mode an expanded header is collapsed
        // through showUserInfoPage to free space; in chat mode the list jumps to the newest
        // message.
        addOnSoftKeyBoardVisibleListener(ChatActivity.this, new IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                if (visible) {
                    if (mIsMail) {
                        if (mIsShowLayoutUserinfo) {
                            showUserInfoPage();
                        }
                    } else {
                        scrollToBottom();
                    }
                }
            }
        });

        // The question box is capped at 500 characters. The watcher shows the count as n/500 and
        // enables submit for any non-empty text, while the submit click still requires 10 trimmed
        // characters.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                Editable text = mEtContent.getText();
                mTvLength.setText(text.length() + "/500");
                mSubmit.setEnabled(text.length() > 0);
            }
        });
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
                Logger.d(s);
            }

            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

            // With no permission yet, the touch requests record audio and returns false, so the
            // touch is not consumed. Only after the grant callback does a touch start recording,
            // and the finished file and its length go to sendVoiceMessage.
            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                if (!mVoicePermissions) {
                    String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                    PermissionsUtils.requestPermissions((Activity) mContext, permissions, new Callback() {
                        @Override
                        public void callback(Object data) {
                            mVoicePermissions = true;
                        }
                    });
                    return false;
                }
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            // Camera passes 1, so the selector opens the camera straight away; the album passes 0
            // and opens the gallery.
            @Override
            public void onCameraClicked() {
                onCameraeFromType(1);
            }

            @Override
            public void onAlbumClicked() {
                onCameraeFromType();
            }

            // The map screen opens only after location permission is granted; the picked place
            // comes back under REQUES_CODE_MAP.
            @Override
            public void onLocationClicked() {
                PermissionsUtils.requestLocationPermissions((Activity) mContext, new Callback() {
                    @Override
                    public void callback(Object data) {
                        BaiduMapActivity.launch((Activity) mContext, REQUES_CODE_MAP);
                    }
                });
            }
        });


        // Single SDK listener for this screen; UI work inside it is posted through
        // App.runOnUIThread or done in helpers that post themselves.
        mMsgListener = new SimpleEMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {

                // Letter mode never draws IM messages. Any non-system message triggers a record
                // refresh on the UI thread, every message including system ones goes to
                // showNotifier, and the conversation is then marked read.
                if (mIsMail) {
                    boolean needToRefreshChatRecord = false;
                    for (EMMessage message : messages) {
                        if (!IMSDK.isSystemMessage(message)) {
                            needToRefreshChatRecord = true;
                        }
                        showNotifier(message);
                    }
                    if (needToRefreshChatRecord) {
                        App.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                onRefreshQuestionRecords();
                            }
                        });
                    }
                    markMessageListAsRead();
                } else {
                    messageReceived(messages);
                }

            }

            // Letter mode reloads records. Chat mode flags matching local messages as recalled on
            // the UI thread.
            @Override
            public void onMessageRecalled(final List<EMMessage> messages) {

                if (mIsMail) {
                    onRefreshQuestionRecords();
                    markMessageListAsRead();
                    return;
                }

                App.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        messageRecalled(messages);
                    }
                });


            }

            // For each read receipt, the adapter message with the same id takes the receipt's
            // acked flag, and the inner loop stops at the first match. The list is then redrawn
            // once on the UI thread.
            @Override
            public void onMessageRead(List<EMMessage> messages) {
                if (mIsMail) {
                    onRefreshQuestionRecords();
                    markMessageListAsRead();
                    return;
                }
                Logger.d("已读 ;::::");
                if (MyUtils.listIsEmpty(messages)) {
                    return;
                }

                for (EMMessage message : messages) {
                    List<EMMessage> all = mChatAdapter.getAll();
                    if (!MyUtils.listIsEmpty(all)) {
                        for (EMMessage msg : all) {
                            Logger.d("已读:" + message.toString() + "  "+  message.isDelivered());
                            if (msg.getMsgId().equals(message.getMsgId())) {
                                msg.setAcked(message.isAcked());
                                break;
                            }
                        }
                    }
                }


                App.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.notifyDataSetChanged();
                    }
                });

            }
        };

        // Added once per activity instance; onDestroy removes it so callbacks stop reaching a
        // destroyed screen.
        EMClient.getInstance().chatManager().addMessageListener(mMsgListener);
    }

    /**
     * mark message as read
     */
    private void markMessageListAsRead() {
        // Used in letter mode, where incoming IM messages are not displayed, so they are cleared
        // as unread here instead.
        EMConversation conversation = getConversation();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();// set to read
        }
    }


    /**
     * save and send big expression message
     *
     * @param name
     * @param identityCode identityCode
     */
    private void sendBigExpressionMessage(String name, String identityCode) {
        // The expression message is built for toChatUsername and then takes the same path as every
        // other send.
        EMMessage message = EaseCommonUtils.createExpressionMessage(toChatUsername, name, identityCode);
        sendMessage(message);
    }

    /**
     * register extend menu item
     */
    private void registerExtendMenuItem() {
        // The bound is itemStrings.length, which is two, so buttons are registered for
        // ITEM_TAKE_PICTURE and ITEM_PICTURE only; the third entry in itemIds is not reached.
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], mEaseChatExtendMenuItemClickListener);
        }
    }

    /**
     * registerEaseChatExtendMenuItem
     */
    EaseChatExtendMenu.EaseChatExtendMenuItemClickListener mEaseChatExtendMenuItemClickListener = new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {

        // Both registered items call onCameraeFromType() with type 0, so each one opens the
        // gallery, whose grid includes a camera button.
        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case ITEM_TAKE_PICTURE:
                    onCameraeFromType();
                    break;
                case ITEM_PICTURE:
                    onCameraeFromType();
                    break;
                case ITEM_LOCATION:
                    PermissionsUtils.requestLocationPermissions((Activity) mContext, new Callback() {
                        @Override
                        public void callback(Object data) {

                        }
                    });
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 当消息撤回
     *
     * @param messages
     */
    public void messageRecalled(List<EMMessage> messages) {
        // For each recalled message, the copy in the adapter with the same id is flagged with
        // recall attributes and redrawn. A local placeholder carrying the original time is then
        // saved and the conversation reloaded. Recalls with no matching adapter item change
        // nothing.
        if (MyUtils.listIsEmpty(messages)) {
            return;
        }
        for (EMMessage message : messages) {
            Logger.d(message.toString());
            List<EMMessage> all = mChatAdapter.getAll();
            if (!MyUtils.listIsEmpty(all)) {
                for (EMMessage msg : all) {
                    if (msg.getMsgId().equals(message.getMsgId())) {
                        Logger.d("收到撤回消息 :找到对应的id");
                        msg.setAttribute("message_recall", true);
                        msg.setAttribute("message_hint", "对方撤回一条消息。");
                        mRecyclerView.notifyDataSetChanged();
                        // The placeholder is addressed to the recalling user and is only stored
                        // with saveMessage; it is never passed to sendMessage.
                        EMMessage msgNotification = EMMessage.createTxtSendMessage(" ", message.getFrom());
                        EMTextMessageBody txtBody = new EMTextMessageBody("对方撤回一条消息");
                        msgNotification.addBody(txtBody);
                        msgNotification.setMsgTime(message.getMsgTime());
                        msgNotification.setLocalTime(message.getMsgTime());
                        msgNotification.setAttribute("message_recall", true);
                        msgNotification.setAttribute("message_hint", "对方撤回一条消息。");
                        setUserInfoAttribute(msgNotification);
                        EMClient.getInstance().chatManager().saveMessage(msgNotification);
                        refreshConversation();
                        break;
                    }
                }
            }
        }
    }


    /**
     * Sets the mode, title, adapter and panel visibility from mChatType and mUserInfo. It can run
     * several times, from initView, onNewIntent and the presenter returns, so each call re-applies
     * the adapter and visibility it needs.
     */
    public void initDatas() {
        // When the logged-in user is a service agent, the peer is mUserInfo, which must already be
        // set. Anyone else talks to a fixed service account under a fixed title.
        if (mChatType == TYPE_CUSTOMER_SERVICE) {
            if (UserManage.getInstance().isCustomerServiceUser()) {
                mChatAdapter.setHeadPortrait(mUserInfo.getAvatar());
                toChatUsername = mUserInfo.getAccount();
                mTitle.setText(mUserInfo.getName());
            } else {
                toChatUsername = "daltevan001";
                mTitle.setText("在线客服");
            }
            mIsMail = false;
            mLayoutUserinfoWindow.setVisibility(View.GONE);
            mLayoutQuestionInput.setVisibility(View.GONE);
            mChatAdapter.setOnBubbleClickListener(this);
            mRecyclerView.setAdapter(mChatAdapter);
            mRecyclerView.setLoadMoreEnabled(false);
            refreshConversation();
            scrollToBottom();
        } else if (mChatType == TYPE_SYSTEM_NOTIFICATION) {
            toChatUsername = "daltevan000";
            mTitle.setText("系统通知");
            mIsMail = false;
            mLayoutUserinfoWindow.setVisibility(View.GONE);
            mLayoutQuestionInput.setVisibility(View.GONE);
            mChatAdapter.setOnBubbleClickListener(this);
            mChatAdapter.setChatType(mChatType);
            mRecyclerView.setAdapter(mChatAdapter);
            mRecyclerView.setLoadMoreEnabled(false);
            inputMenu.setVisibility(View.GONE);
            refreshConversation();
            scrollToBottom();
        } else {


            // The peer's role can change the type: a service peer becomes TYPE_CUSTOMER_SERVICE
            // and a company peer becomes TYPE_COUNSEL. This in turn affects mIsMail, addFriend and
            // the fromRole attribute.
            if (mUserInfo.isCustomerServiceUser()) {
                mChatType = TYPE_CUSTOMER_SERVICE;
            } else if (mUserInfo.isCompanyUser()) {
                mChatType = TYPE_COUNSEL;
            }

            toChatUsername = String.valueOf(mUserInfo.getAccount());
            // Lawyers are titled by their lawyer name plus a suffix; anyone else by nickname.
            mTitle.setText(mUserInfo.isLawUser() ? mUserInfo.getLawyer_name() + "律师" : mUserInfo.getNickname());


            // The letter expression is false only when both the peer and the logged-in user are
            // lawyers. Every other TYPE_USER pairing uses letters, and counsel and service types
            // always chat.
            if (mChatType == TYPE_USER) {
                // 用户互相发信件

                // 我是律师 对方是律师    fromRole 都一样      聊天
                // 我是律师 对方是普通用户  fromRole 不一样     信件


                // 我是普通 对方是律师    fromRole 不一样     信件
                // 我是普通 对方是普通用户  fromRole 都一样     信件
                mIsMail = !mUserInfo.isLawUser() || !UserManage.getInstance().isLawUser();
            } else {
                mIsMail = false;
            }


            Logger.d(mIsMail ? "信封模式" : "聊天模式");
            Logger.d("对方是" + getIdentityText(mUserInfo));
            Logger.d("我是" + getIdentityText(UserManage.getInstance().getLoginUser()));

            // The header shows lawyer fields, so it is filled only for lawyer peers.
            if (mUserInfo.isLawUser()) {
                setUserInfoDataUI(mUserInfo);
            }

            // In letter mode, a logged-in lawyer gets no submit button, header or question box,
            // since lawyers reply from the details screen. Other users get all three.
            if (mIsMail) {
                if (UserManage.getInstance().isLawUser()) {
                    mSubmit.setVisibility(View.GONE);
                    mLayoutUserinfoWindow.setVisibility(View.GONE);//律师发信件不需要用户信息界面
                    mLayoutQuestionInput.setVisibility(View.GONE);
                } else {
                    mSubmit.setText("发送");
                    mSubmit.setVisibility(View.VISIBLE);
                    mLayoutUserinfoWindow.setVisibility(View.VISIBLE);
                    mLayoutQuestionInput.setVisibility(View.VISIBLE);
                }
                mMailAdapter.setUserInfo(mUserInfo);
                mRecyclerView.setAdapter(mMailAdapter);
                // Pull and load-more are switched off for letters, and the first record page is
                // requested right below.
                mRecyclerView.setLoadMoreEnabled(false);
                mRecyclerView.setRefreshEnabled(false);
                inputMenu.setVisibility(View.GONE);
                onRefreshQuestionRecords();
                markMessageListAsRead();
            } else {
                // In chat mode the adapter gets its avatar, user, type and bubble callbacks before
                // it is attached. The list is then filled from the local conversation and scrolled
                // to the end.
                mLayoutUserinfoWindow.setVisibility(View.GONE);
                mLayoutQuestionInput.setVisibility(View.GONE);

                mChatAdapter.setHeadPortrait(mUserInfo.getAvatar());
                mChatAdapter.setUserInfo(mUserInfo);
                mChatAdapter.setChatType(mChatType);
                mChatAdapter.setOnBubbleClickListener(this);
                mRecyclerView.setAdapter(mChatAdapter);
                mRecyclerView.setLoadMoreEnabled(false);

                refreshConversation();
                scrollToBottom();

                inputMenu.setVisibility(View.VISIBLE);
            }


            // 是律师  对方是律师
            if (UserManage.getInstance().isLawUser() && mUserInfo.isLawUser()) {
                // The more button, whose only option is unfriending, is shown only when both sides
                // are lawyers.
                mMore.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Used only for log lines. Checks run in the order lawyer, company, service, so a user
     * matching several roles gets the first label.
     */
    private String getIdentityText(EUserInfo userInfo) {
        if (userInfo.isLawUser()) {
            return "律师用户";
        } else if (userInfo.isCompanyUser()) {
            return "企业用户";
        } else if (userInfo.isCustomerServiceUser()) {
            return "客服用户";
        }
        return "普通该用户";
    }

    /**
     * Restarts records at page 1 unless a request is already running; in that case only the
     * spinners stop, and the running request's result still lands in returnIMLawQuestionRecords.
     */
    private void onRefreshQuestionRecords() {
        Logger.d(isloading);
        if (!isloading) {
            mPage = 1;
            getQuestionRecords();
        } else {
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setLoadingMore(false);
            Logger.d("loading中。。。。");
        }

    }

    /**
     * Requests page mPage with the ids swapped by role: a logged-in lawyer sends the peer's user
     * id and its own lawyer id, anyone else sends its own user id and the peer's lawyer id.
     * isloading stays set until returnIMLawQuestionRecords clears it.
     */
    private void getQuestionRecords() {
        Logger.d(isloading);
        if (!isloading) {
            isloading = true;
            String userId;
            String lawyerId;
            if (UserManage.getInstance().isLawUser()) {
                userId = mUserInfo.getUserid();
                lawyerId = UserManage.getInstance().getLawyerId();
            } else {
                userId = UserManage.getInstance().getUserId();
                lawyerId = mUserInfo.getLawyerid();
            }
            mPresenter.getIMLawQuestionRecords(userId, lawyerId, String.valueOf(mPage), String.valueOf(pagesize));
        } else {
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setLoadingMore(false);
            Logger.d("loading中。。。。");
        }
    }

    /**
     * Fills the header with the lawyer's avatar, name, practice area and both counters, and hides
     * the time and consult views.
     */
    private void setUserInfoDataUI(EUserInfo data) {
        Logger.d(data.toString());
        ImageView avatar = mUserInfoHolder.getView(R.id.icon_avatar);
        ImageUtils.displayRound(mContext, avatar, data.getAvatar());
        String name = data.getLawyer_name();
        mUserInfoHolder.setText(R.id.tv_name, name)
                .setText(R.id.tv_address, data.getPractice_area())
                .setVisible(R.id.tv_time, false)
                .setText(R.id.tv_number, String.format("咨询数：%s人", data.getLawer_serve_count()))
                .setText(R.id.tv_number_praise, String.format("采纳数：%s", data.getLawer_praisec_count()))
                .setVisible(R.id.btn_consult, false)
        ;

        // The tag row is emptied first so reruns of initDatas do not stack duplicate tags; each
        // tag gets a 6 dp right margin.
        LinearLayout layoutTag = mUserInfoHolder.getView(R.id.layout_tag);
        layoutTag.removeAllViews();
        if (data.getLawTypeIdList() != null && !data.getLawTypeIdList().isEmpty()) {
            for (String tag : data.getLawTypeIdList()) {
                TextView tagView = (TextView) View.inflate(mContext, R.layout.v_tag, null);
                ViewGroup.MarginLayoutParams param2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param2.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
                tagView.setLayoutParams(param2);
                tagView.setText(tag);
                layoutTag.addView(tagView);
            }
        }

    }

    /**
     * Called by the header arrow button and by the keyboard listener, which uses it to collapse
     * the header.
     */
    private void showUserInfoPage() {
        mIsShowLayoutUserinfo = !mIsShowLayoutUserinfo;
        mLayoutUserinfo.setVisibility(mIsShowLayoutUserinfo ? View.VISIBLE : View.GONE);
        mBtnUserinfoOperation.setText(mIsShowLayoutUserinfo ? "▲" : "▼");
    }

    /**
     * Checks the visible window frame against the decor view height on every layout pass. For
     * example, height 2000 and a frame of 1200 give 0.6, which is below 0.8, so the keyboard
     * counts as shown; keyboardHeight is 800 and the callback receives 300.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity, final IKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = 3)
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                int keyboardHeight = height - displayHeight;
                // 可见区域不足窗口高度的80%时视为软键盘已弹出
                boolean visible = (double) displayHeight / (double) height < 0.8;
                // The listener is called only on a change, so repeated layout passes with the
                // keyboard open do not collapse the header again.
                if (visible != isVisiableForLast) {
                    listener.onSoftKeyBoardVisible(visible, keyboardHeight - 500);
                }
                isVisiableForLast = visible;
            }
        });
    }

    @OnClick({R.id.back, R.id.btn_userinfo_operation, R.id.more, R.id.submit, R.id.btn_mould})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_userinfo_operation:
                showUserInfoPage();
                break;
            case R.id.btn_mould:
                mLayoutReplyTemplate.show(true);
                break;
            // The trimmed question must have at least 10 characters; for example, padded input
            // that trims to 3 characters only shows a warning. A confirmation dialog follows, and
            // the presenter result comes back in returnIMUserToLawQuestion.
            case R.id.submit:
                final String content = mEtContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && content.length() >= 10) {
                    MyUtils.hideKey(mEtContent);
                    getDialogBuilder("发送法律咨询", "发送", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.sendIMUserToLawQuestion(mUserInfo.getL_lawyerid(), content);
                        }
                    }).setMessage("咨询法律问题需要使用1万萝卜发送一次信封内容，请您把咨询的问题描述详细").show();
                } else {
                    ToastUtils.showWarning("问题内容不能少于10个字符");
                }
                break;
            case R.id.more:
                String[] items = new String[]{"解除好友关系"};
                // The menu has one item, so any selection leads to the unfriend confirmation.
                getDialogBuilder("更多").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        relieveFriendLawToLaw();
                    }
                }).show();
                break;
        }
    }

    private void relieveFriendLawToLaw() {
        getDialogBuilder("解除好友", "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                apiRelieveFriendLawToLaw();
            }
        }).setMessage("删除好友关系，同时删除聊天记录")
                .show();
    }

    /**
     * Sends the logged-in account and the peer account to the unfriend API. On success the local
     * conversation's messages are cleared and the screen closes.
     */
    private void apiRelieveFriendLawToLaw() {
        HttpBody body = HttpBody.newInstance("LaywerOwnId", UserManage.getInstance().getLoginUser().getAccount())
                .add("LaywerOtherId", toChatUsername);
        Api.getService().imRelieveFriendLawToLaw(body)
                .compose(RxSchedulers.<BaseEntity>io_main())
                .subscribe(new RxMVPSubscriber(mContext, this) {
                    @Override
                    protected void onSuccess(BaseEntity o) {
                        ToastUtils.showSuccess("删除成功");
                        getConversation().clearAllMessages();
                        finish();
                    }
                });
    }

    private void onCameraeFromType() {
        onCameraeFromType(0);
    }

    /**
     * Storage and camera permissions must both be granted before the selector opens. A denial only
     * shows a warning; a grant passes the type on to sendPhotoAction.
     */
    private void onCameraeFromType(final int type) {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                sendPhotoAction(type);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                ToastUtils.showWarning("没有权限！不能执行");
            }

        };

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        new TedPermission(this).setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(permissions)
                .check();
    }

    /**
     * Opens a selector for images and videos: up to 9 items, one video of at most 60 seconds, and
     * the camera opened directly when type is 1. Results arrive in onActivityResult under code
     * 188.
     */
    private void sendPhotoAction(int type) {
        PictureSelector.create(ChatActivity.this)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_Sina_style)//主题样式
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(0, 0)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .startCamera(type == 1)// 拍照按钮
                .videoQuality(1)
                .videoMinSecond(1)
                .videoMaxSecond(60)
                .maxVideoSelectNum(1)
                .recordVideoSecond(60)
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // A reply made on the details screen is picked up by reloading records from page 1.
            if (requestCode == REQUES_CODE_REPLY_QUESTIOS) {
                onRefreshQuestionRecords();
            } else if (requestCode == REQUES_CODE_SET_OTHERS_USER_REMARKS) {
                // The returned remark is stored as the user's name, and the title is then
                // rewritten from the nickname.
                mUserInfo.setName(data.getStringExtra("e_data"));
                mTitle.setText(mUserInfo.getNickname());
            } else if (requestCode == 188) {
                // Each selected path becomes its own message, so picking three items sends three.
                // Images are sent as they are, videos get a thumbnail first, and other files only
                // show an error toast.
                final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                ArrayList<String> list = new ArrayList<>();
                for (LocalMedia localMedia : selectList) {
                    final String p = PictureSelector.getPath(localMedia);
                    list.add(p);
                    Logger.d(p);
                    if (FileChecker.isImage(p)) {
                        sendPhotoMessage(p);
                    } else if (FileChecker.isVideo(p)) {

                        // The duration is in milliseconds and is 0 when the file's metadata cannot
                        // be read. The thumbnail file name includes the current time so each video
                        // gets its own file.
                        int localVideoDuration = getLocalVideoDuration(p);
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        FileOutputStream fos = null;
                        // If anything here throws, for example a null thumbnail or a failed write,
                        // that video is skipped without sending. The finally block closes the
                        // stream if it was opened.
                        try {
                            fos = new FileOutputStream(file);
                            // 取视频缩略图
                            Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(p, 1);
                            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            sendVideoMessage(p, file.getAbsolutePath(), localVideoDuration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        ToastUtils.showError("该文件暂不支持发送");
                    }
                }

            } else if (requestCode == REQUES_CODE_MAP) {
                // 地图
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                // Missing coordinates fall back to 0, and the message is sent only when an address
                // came back non-empty.
                if (locationAddress != null && !locationAddress.equals("")) {
                    sendLocationMessage(latitude, longitude, locationAddress);
                } else {
                    ToastUtils.showError(getString(R.string.unable_to_get_loaction));
                }
            }
        }
    }

    /**
     * Reads the duration metadata, in milliseconds. It returns 0 if the source cannot be set or
     * the value cannot be parsed, and the retriever is released in every case.
     */
    public static int getLocalVideoDuration(String videoFile) {
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoFile);
            String s = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  //音/视频时长，单位为毫秒
            duration = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Index of the last item in whichever adapter the mode uses: 12 items give 11, and an empty
     * list gives -1.
     */
    private int getLastCount() {
        int lastCount = mIsMail ? mMailAdapter.getItemCount() : mChatAdapter.getItemCount();
        lastCount--;
        return lastCount;
    }

    /**
     * The scroll runnables are posted to the list so they run after the current notify call
     * returns and the new item count is in place.
     */
    Runnable mScrollToBottomRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecyclerView != null) {
                int lastCount = getLastCount();
                mRecyclerView.scrollToPosition(lastCount);
            }
        }
    };

    Runnable mScrollToTopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    };

    public void scrollToBottom() {
        mRecyclerView.post(mScrollToBottomRunnable);
    }

    public void scrollToTop() {
        mRecyclerView.post(mScrollToTopRunnable);
    }


    /**
     * Pulls up to pagesize older messages from the local store, anchored on the first displayed
     * message, then redraws the whole conversation. With pagesize 10, four returned messages
     * trigger a redraw and end paging; zero returned shows a no-more toast. The spinner stops 500
     * ms later in every case.
     */
    @Override
    public void onRefresh() {
        if (!isloading && haveMoreData) {
            isloading = true;
            List<EMMessage> messages = null;
            try {
                // If this lookup throws, isloading is cleared and the spinner stopped before
                // returning.
                messages = getConversation().loadMoreMsgFromDB(mChatAdapter.get(0).getMsgId(), pagesize);
            } catch (Exception e1) {
                isloading = false;
                refreshComplete();
                return;
            }
            if (messages.size() > 0) {
                refreshConversation();
                if (messages.size() != pagesize) {
                    haveMoreData = false;
                }
            } else {
                haveMoreData = false;
                ToastUtils.show("没有更多的消息了");
            }
            isloading = false;
        } else {
            ToastUtils.show("没有更多的消息了");
        }
        Logger.d("mRecyclerView.setRefreshing(false)");
        refreshComplete();
    }

    /**
     * The spinner is stopped 500 ms later on the UI thread, and only while the list view still
     * exists.
     */
    private void refreshComplete() {
        App.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.setRefreshing(false);
                }
            }
        }, 500);
    }

    /**
     * send message
     *
     * @param content message content
     */
    protected void sendTextMessage(String content) {
        Logger.d("sendMsg：" + toChatUsername);
        Logger.d("content：" + content);
        // Empty or null text is dropped. Letter mode also calls this method to send question and
        // reply text as IM messages.
        if (TextUtils.isEmpty(content)) {
            Logger.e("content is null");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        sendMessage(message);
    }

    /**
     * send voice
     *
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(String filePath, int length) {
        Logger.d(filePath);
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        sendMessage(message);
    }

    /**
     * send video
     *
     * @param videoPath
     * @param thumbPath
     * @param videoLength
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        Logger.d("videoPath:" + videoPath + "  thumbPath:" + thumbPath);
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        sendMessage(message);
    }

    /**
     * send images
     *
     */
    private void sendPhotoMessage(List<String> urls) {
        // Sends one image message per path, each with the original-image flag set to false.
        for (String uri : urls) {
            boolean sendOriginalImage = false;
            EMMessage imageSendMessage = EMMessage.createImageSendMessage(uri, sendOriginalImage, toChatUsername);
            sendMessage(imageSendMessage);
        }
    }

    /**
     * send image
     *
     * @param url
     */
    private void sendPhotoMessage(String url) {
        boolean sendOriginalImage = false;
        EMMessage imageSendMessage = EMMessage.createImageSendMessage(url, sendOriginalImage, toChatUsername);
        sendMessage(imageSendMessage);
    }

    /**
     * send location message
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        sendMessage(message);
    }

    /**
     * send message
     *
     * @param message
     */
    protected void sendMessage(EMMessage message) {
        // Attributes are stamped before sending so they travel with the message. A null chat
        // manager drops the message. Chat mode reloads and scrolls the list; letter mode leaves
        // the list to the server records. A friend request is tried after every send.
        setUserInfoAttribute(message);
        EMChatManager emChatManager = EMClient.getInstance().chatManager();
        if (emChatManager == null) {
            Logger.e("emChatManager is null");
            return;
        }
        emChatManager.sendMessage(message);
        if (!mIsMail) {
            Logger.d("发送成功刷新消息");
            reloadDatasAndRefreshUI();
            scrollToBottom();
        }
        addFriend();
    }

    /**
     * Skipped after a success or in service chats. A lawyer adds only a lawyer peer, a company
     * user adds no one, and a common user adds the peer lawyer. Until returnImAddFriend arrives,
     * each send repeats the request.
     */
    private void addFriend() {
        if (mImAddFriendSuccess || mChatType == TYPE_CUSTOMER_SERVICE) {
            // 添加过好友了
        } else {
            if (UserManage.getInstance().isLawUser()) {
                // 律师互添加好友
                if (mUserInfo.isLawUser()) {
                    mPresenter.imAddFriendLawToLaw(UserManage.getInstance().getLoginUser().getAccount(), toChatUsername);
                }
            } else if (!UserManage.getInstance().isCompanyUser()) {
                // 普通用户添加律师好友
                if (UserManage.getInstance().isCommonUser()) {
                    mPresenter.imAddFriend(UserManage.getInstance().getUserId(), mUserInfo.getLawyerid());
                }
            }
        }
    }

    @Override
    public void returnImAddFriend() {
        mImAddFriendSuccess = true;
    }

    /**
     * Stamps the sender's id, name and avatar, plus the peer's title and avatar as currently
     * shown; lawyers send their actual name. Any exception is logged and swallowed, so sending
     * still goes ahead with whatever attributes were set.
     */
    public void setUserInfoAttribute(EMMessage message) {
        try {
            message.setAttribute("userid", String.valueOf(UserManage.getInstance().getUserId()));
            message.setAttribute("name", UserManage.getInstance().isLawUser() ? UserManage.getInstance().getLoginUser().getActualname()
                    : UserManage.getInstance().getName());
            message.setAttribute("avatar", UserManage.getInstance().getAvatar());

            message.setAttribute("toNick", mTitle.getText().toString());
            message.setAttribute("toAvatar", mChatAdapter.getHeadPortrait());

            // Service chats get the customerService flag and no fromRole. Otherwise fromRole is 3
            // from lawyer to lawyer, 4 from lawyer to company, and 2 from lawyer to anyone else. A
            // company user gets 4 toward a legal counsel and 1 otherwise, and everyone else gets
            // 1.
            if (mChatType == TYPE_CUSTOMER_SERVICE) {
                message.setAttribute("customerService", "1");//客服会话标识
            } else {
                if (UserManage.getInstance().isLawUser()) {
                    if (mUserInfo.isLawUser()) {
                        message.setAttribute("fromRole", "3"); // 律师回复律师
                    } else if (mUserInfo.isCompanyUser()) {
                        message.setAttribute("fromRole", "4"); // 律师回复企业
                    } else {
                        message.setAttribute("fromRole", "2"); // 律师回复用户
                    }
                } else if (UserManage.getInstance().isCompanyUser()) {
                    if (mUserInfo != null && mUserInfo.isLegalCounsel()) {
                        // 咨询私律
                        message.setAttribute("fromRole", "4");
                    } else {
                        message.setAttribute("fromRole", "1");
                    }
                } else {
                    message.setAttribute("fromRole", "1");// 普通用户回复 律师
                }
            }


        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Every incoming message is marked read. The conversation key is the recipient for group and
     * chat-room messages and the sender for single chats. If the key or the recipient equals the
     * peer, the list reloads, scrolls and plays the alert; otherwise only a notification is shown.
     */
    private void messageReceived(List<EMMessage> messages) {
        if (messages == null) {
            Logger.e("messages == null");
            return;
        }

        for (EMMessage message : messages) {
            getConversation().markMessageAsRead(message.getMsgId());
            String username = null;
            // group message
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                // single chat message
                username = message.getFrom();
            }

            // if the message is for current conversation
            if (username.equals(toChatUsername) || message.getTo().equals(toChatUsername)) {
                reloadDatasAndRefreshUI();
                scrollToBottom();
                EaseNotifier.getInstance().viberateAndPlayTone(message);
            } else {
                showNotifier(message);
            }
        }
    }


    /**
     * 发出通知
     */
    private void showNotifier(EMMessage message) {
        // Returns early when in-app notifications are switched off or EaseUI cannot resolve the
        // sender. The banner shows nick and content with emoji rendering, and tapping it only logs
        // the user id.
        if (!MyUtils.isInformationNotification()) {
            return;
        }

        final ENearbyUser user = EaseUI.getInstance().getUser(message);
        if (user == null) {
            Logger.e("user == null");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String nick = user.getNick() + ("：") + user.getContent();
                EaseNotifier.onApp(ChatActivity.this, EaseSmileUtils.getSmiledText(mContext, nick), user.getAvatar(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.d(user.getUsrId());
                            }
                        });
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // EaseUI tracks this activity while it sits between onResume and onStop.
        EaseUI.getInstance().pushActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EaseUI.getInstance().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the SDK listener added in initListener.
        if (mMsgListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(mMsgListener);
        }
    }


    @Override
    public void onBubbleClick(View view, int clickName, final EMMessage data, final int position, ViewHolder holder) {
        // Click codes come in pairs per bubble type, as the case comments mark: 9 and 10 video, 4
        // and 5 voice, 1 and 3 image, 6 and 7 location.
        switch (clickName) {
            case 9:
            case 10: // 视频
                EMMessage message = data;
                EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                Logger.d("video view is on click");
                // If the thumbnail is not ready, only a download is started and the method
                // returns; a later tap opens the player.
                if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING
                        || videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING
                        || videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                    EMClient.getInstance().chatManager().downloadThumbnail(message);
                    return;
                }

                Intent intent = new Intent(mContext, EaseShowVideoActivity.class);
                intent.putExtra("msg", message);
                // A received, unacked one-to-one message is acked as read before the player opens;
                // an ack failure is logged and the player opens anyway.
                if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()
                        && message.getChatType() == EMMessage.ChatType.Chat) {
                    try {
                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                startActivity(intent);

                break;
            case 4:
            case 5: // 语音播发
                onVoiceBubbleClick(data, holder);
                break;
            case 1:
            case 3: // 图片查看
                // Maps the adapter position to an index among image messages only. For example, in
                // text, image, text, image, a tap at position 3 gives showPosition 1.
                List<String> list = new ArrayList<>();
                List<EMMessage> all = mChatAdapter.getAll();
                int showPosition = 0;
                for (int i = 0; i < all.size(); i++) {
                    EMMessage m = all.get(i);
                    if (m.getType() == EMMessage.Type.IMAGE) {
                        if (position == i) {
                            showPosition = list.size();
                        }
                        list.add(((EMImageMessageBody) m.getBody()).getRemoteUrl());
                    }
                }
                MyUtils.showPicker(mContext, list, showPosition);
                break;
            case 6:
            case 7: // 查看位置
                // The map opens at the message's stored coordinates and address, but only after
                // location permission is granted.
                final EMLocationMessageBody locBody = (EMLocationMessageBody) data.getBody();

                PermissionsUtils.requestLocationPermissions((Activity) mContext, new Callback() {
                    @Override
                    public void callback(Object data) {
                        BaiduMapActivity.launch((Activity) mContext, locBody.getLatitude(), locBody.getLongitude(), locBody.getAddress());
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Tapping the voice message that is already playing stops it and returns, so the tap acts as a
     * toggle. Tapping another message stops the current one and goes on to play the new one.
     */
    private void onVoiceBubbleClick(EMMessage message, ViewHolder holder) {
        String msgId = message.getMsgId();
        mVoicePlayer = EaseChatRowVoicePlayer.getInstance(mContext);
        if (mVoicePlayer.isPlaying()) {
            // 正在播放
            mVoicePlayer.stop();
            mChatAdapter.stopVoicePlayAnimation(message, holder);
            String currentPlayId = mVoicePlayer.getCurrentPlayingId();
            if (msgId.equals(currentPlayId)) {
                // 当前点击的语音正在播放
                return;
            }
        }

        // The sender's own voice message plays from its local path; if that file is gone, it is
        // downloaded again.
        if (message.direct() == EMMessage.Direct.SEND) {
            final String localPath = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
            File file = new File(localPath);
            if (file.exists() && file.isFile()) {
                playVoice(message, holder);
                mChatAdapter.startVoicePlayAnimation(message, holder);
            } else {
                asyncDownloadVoice(message, holder);
            }
        } else {
            // A received message is handled by message status. On success, the attachment status
            // decides: pending or failed redraw the row and download, downloading shows a wait
            // toast, and done plays. In progress only toasts; failed toasts and retries the
            // download.
            String st = getResources().getString(R.string.Is_download_voice_click_later);
            if (message.status() == EMMessage.Status.SUCCESS) {
                EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                Logger.d("Voice body download status: " + voiceBody.downloadStatus());

                switch (voiceBody.downloadStatus()) {
                    case PENDING:
                    case FAILED:
                        mChatAdapter.viewUpdate(message, holder);
                        asyncDownloadVoice(message, holder);
                        break;
                    case DOWNLOADING:
                        ToastUtils.show(st);
                        break;
                    case SUCCESSED:
                        play(message, holder);
                        break;
                    default:
                        break;
                }
            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                ToastUtils.show(st);
            } else if (message.status() == EMMessage.Status.FAIL) {
                ToastUtils.show(st);
                asyncDownloadVoice(message, holder);
            }
        }
    }

    /**
     * The read ack and the listened mark are applied only when the file exists and playback
     * starts.
     */
    private void play(EMMessage message, ViewHolder holder) {
        final String localPath = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
        File file = new File(localPath);
        // check if the file exist
        if (file.exists() && file.isFile()) {
            ackMessage(message);
            playVoice(message, holder);
            mChatAdapter.startVoicePlayAnimation(message, holder);
        } else {
            Logger.e("file not exist");
        }
    }

    /**
     * The read ack goes only for unacked one-to-one messages, and the listened flag is set only
     * once.
     */
    private void ackMessage(EMMessage message) {
        EMMessage.ChatType chatType = message.getChatType();
        if (!message.isAcked() && chatType == EMMessage.ChatType.Chat) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        if (!message.isListened()) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message);
        }
    }

    /**
     * The play animation is stopped when playback completes.
     */
    private void playVoice(final EMMessage msg, final ViewHolder holder) {
        mVoicePlayer.play(msg, new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mChatAdapter.stopVoicePlayAnimation(msg, holder);
            }
        });
    }


    /**
     * The attachment downloads off the main thread and the row is then redrawn; playback does not
     * start on its own, so the user taps again.
     */
    private void asyncDownloadVoice(EMMessage message, final ViewHolder holder) {
        final EMMessage msg = message;
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                EMClient.getInstance().chatManager().downloadAttachment(msg);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                mChatAdapter.viewUpdate(msg, holder);
            }
        }.execute();
    }

    /**
     * Image bubbles, types 1 and 3, consume the long press without a menu. Other bubbles get a
     * copy-and-withdraw menu, and copy reads the text from the row's content view.
     */
    @Override
    public boolean onBubbleLongClick(final View view, int msgType, final EMMessage data, final int position, final ViewHolder holder) {
        if (msgType == 3 || msgType == 1) {
            return true;
        }
        PopupMenuView popupMenu = new PopupMenuView(mContext, R.menu.menu_copy, new MenuBuilder(mContext));
        popupMenu.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                switch (menu.getId()) {
                    case R.id.copy:

                        TextView tv = view.findViewById(R.id.tv_chatcontent);
                        MyUtils.copyClipboard(mContext, tv.getText().toString());
                        break;
                    case R.id.withdraw:

                        // Withdrawal is limited to 2 minutes, 1000 * 60 * 2 = 120000 ms. For
                        // example, a message sent 150000 ms ago only gets a warning.
                        if (System.currentTimeMillis() - data.getMsgTime() > 1000 * 60 * 2) {
                            ToastUtils.showWarning("发送时间超过两分钟的消息,不能被撤回");
                            return true;
                        }
                        messageWithdraw(data);
                        break;
                }
                return true;
            }
        });
        popupMenu.show(view);
        return true;
    }

    /**
     * Runs on its own thread. The placeholder carries the withdrawn message's recipient and time.
     * Recall comes before saving, so a failed recall saves no placeholder, and the redraw is
     * posted back to the UI thread.
     */
    private void messageWithdraw(final EMMessage data) {
        new Thread() {
            @Override
            public void run() {
                try {
                    EMMessage msgNotification = EMMessage.createTxtSendMessage(" ", data.getTo());
                    EMTextMessageBody txtBody = new EMTextMessageBody("已成功撤回一条消息");
                    msgNotification.addBody(txtBody);
                    msgNotification.setMsgTime(data.getMsgTime());
                    msgNotification.setLocalTime(data.getMsgTime());
                    msgNotification.setAttribute("message_recall", true);
                    msgNotification.setAttribute("message_hint", "已成功撤回一条消息。");
                    setUserInfoAttribute(msgNotification);
                    EMClient.getInstance().chatManager().recallMessage(data);
                    EMClient.getInstance().chatManager().saveMessage(msgNotification);
                    App.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshConversation();
                            scrollToBottom();
                        }
                    });


                } catch (HyphenateException e) {
                    ToastUtils.showError("撤回失败");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * On confirmation the message is removed from the adapter list and sent again; in chat mode
     * sendMessage then reloads the full list.
     */
    @Override
    public void onResend(final EMMessage data, final int position, ViewHolder holder) {
        new AlertDialog.Builder(mContext).setMessage("重发该信息？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("重发",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mChatAdapter.getAll().remove(data);//删除数据重新添加
                                sendMessage(data);
                                onNotifyDataSetChanged();
                            }
                        }
                ).show();
    }


    @Override
    public void onNotifyDataSetChanged() {
        if (mRecyclerView != null) {
            mRecyclerView.notifyDataSetChanged();
        }
    }

    /**
     * 获取缓存中消息
     *
     * @return
     */
    public List<EMMessage> loadDatas() {
        // Returns the conversation's messages after marking each one read by id; system
        // notifications are additionally marked all read. Returns null when there is no
        // conversation.
        if (getConversation() != null) {
            List<EMMessage> messageList = getConversation().getAllMessages();
            EMMessage[] datas = messageList.toArray(new EMMessage[messageList.size()]);
            Logger.d("数组打印:" + datas.length);
            for (EMMessage m : datas) {
                Logger.d("数组打印: id：" + m.getMsgId() + "--" + m.toString());
                getConversation().markMessageAsRead(m.getMsgId());
            }
            if (mChatType == TYPE_SYSTEM_NOTIFICATION) {
                getConversation().markAllMessagesAsRead();// set to read
            }
            return messageList;
        }
        return null;
    }

    /**
     * Looks up the conversation for toChatUsername only when nothing is cached, so toChatUsername
     * must be set before the first call.
     */
    private EMConversation getConversation() {
        if (mConversation == null) {
            mConversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        }
        return mConversation;
    }

    /**
     * Unlike the no-argument version, this always looks the conversation up again and replaces the
     * cache.
     */
    private EMConversation getConversation(String name) {
        mConversation = EMClient.getInstance().chatManager().getConversation(name);
        return mConversation;
    }

    /**
     * Runs on the calling thread, so callers use it from the UI thread. A missing conversation
     * only logs.
     */
    private void refreshConversation() {
        if (getConversation() == null) {
            Logger.e("mConversation == null");
            return;
        }
        List<EMMessage> elements = loadDatas();
        listNotifyDataSetChanged(elements);
    }

    private void listNotifyDataSetChanged(List<EMMessage> elements) {
        // The data is replaced without a notify, then the list is notified once.
        mChatAdapter.replaceAllNonotifyDataSetChanged(elements);//防止多次刷新
        mRecyclerView.notifyDataSetChanged();
    }

    /**
     * Does the same refresh, but the adapter update is posted to the UI thread so SDK callbacks
     * can call it; a null load does nothing.
     */
    private void reloadDatasAndRefreshUI() {
        final List<EMMessage> allMessages = loadDatas();
        if (allMessages == null) return;
        App.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mChatAdapter.replaceAll(allMessages);
                listNotifyDataSetChanged(allMessages);

            }
        });
    }

    @Override
    public void returnIMUserToLawQuestion(EQuestios eMessage) {
        // After the server accepts the question, it goes to the top of the letter list, the box is
        // cleared, and the list scrolls up. The question text is also sent to the peer as an IM
        // text message.
        Logger.d(eMessage.toString());
        mMailAdapter.addAt(0, eMessage);
        mRecyclerView.notifyDataSetChanged();
        mEtContent.setText("");
        scrollToTop();
        sendTextMessage(eMessage.getQuestion_info());
    }


    @Override
    public void returnIMLawToUserQuestion(EQuestios eMessage) {

        // The matching letter is found by chat id. When it is not loaded locally (-1), records
        // reload; otherwise that item is updated in place. The reply text is also sent as an IM
        // message.
        int position = mMailAdapter.getDataPositionFormId(eMessage.getChatid());
        if (position == -1) {
            onRefreshQuestionRecords();//如果本地没有对应信封的数据刷新
        } else {
            mRecyclerView.upDateItem(position, eMessage);
        }

        sendTextMessage(eMessage.getReply_info());
    }

    @Override
    public void returnIMLawQuestionRecords(String param, BaseEntity<EList<EQuestios>> data) {
        // Both spinners stop at once and isloading is cleared whatever the outcome. A null result
        // shows an error, and a no-data code ends paging.
        isloading = false;//刷新loading重置
        mRecyclerView.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
        if (data == null) {
            mRecyclerView.setLoadMoreEnabled(false);
            mRecyclerView.setLoadMoreStatus(LoadingStatus.ERROR);
            showErrorTip("获取更多记录失败");
        } else if (data.code == Api.CODE_NULL) {
            mRecyclerView.setLoadMoreStatus(LoadingStatus.THE_END);
            mRecyclerView.setLoadMoreEnabled(false);
        } else if (data.code == Api.CODE_OK) {
            List<EQuestios> content = data.data.getContent();
            // With pagesize 10, a page of 7 marks the end but is still shown. The page and its
            // number go to the adapter, and mPage advances only after a non-empty page.
            if (content.size() > 0) {
                //返回条数不足一页即没有更多了
                if (content.size() != pagesize) {
                    mRecyclerView.setLoadMoreStatus(LoadingStatus.THE_END);
                    mRecyclerView.setLoadMoreEnabled(false);
                }
                mMailAdapter.setBeansNonotifyDataSetChanged(content, mPage);
                mRecyclerView.notifyDataSetChanged();
                mPage++;
            } else {
                mRecyclerView.setLoadMoreStatus(LoadingStatus.THE_END);
                mRecyclerView.setLoadMoreEnabled(false);
            }

            refreshComplete();
        }
    }

    @Override
    public void returnUserData(EUserInfo data) {
        // The user-data callbacks rerun initDatas only with a non-null user; a null result leaves
        // the screen as it is.
        if (data != null) {
            mUserInfo = data;
            initDatas();
        }
    }

    @Override
    public void returnLawUserInfo(EUserInfo data) {
        if (data != null) {
            mUserInfo = data;
            initDatas();
        }
    }

    @Override
    public void returnCustomerData(EUserInfo data) {
        if (data != null) {
            mUserInfo = data;
            initDatas();
        }
    }

    @Override
    public void showLoading(String msg) {
        startProgressDialog(msg);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // The progress dialog is closed before the error toast is shown.
        stopLoading();
        ToastUtils.showError(msg);

    }
}
