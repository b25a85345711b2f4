/*
 * Renders a conversation's EMMessage list as chat rows, choosing among eleven row kinds: ten from
 * direction (sent or received) and body kind (text, image, voice, location, video), plus a system
 * row that takes over when the chat type is 8. Each registered delegate matches items through
 * getItemViewType and binds through a per-kind setter. That setter first runs setItemValue for the
 * shared parts: timestamp, withdrawn notice, avatar, send status and read receipt. Thumbnails are
 * decoded on AsyncTask threads into the shared EaseImageCache, with Glide or a thumbnail download
 * as fallback. Taps, long presses, resend taps and send-status refreshes are all forwarded to the
 * one onBubbleClickListener, and none of them has effect until it is set.
 */
package com.daltevan.service.ui.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daltevan.service.R;
import com.daltevan.service.app.App;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.emoji.EaseSmileUtils;
import com.daltevan.service.utils.hx.EaseCommonUtils;
import com.daltevan.service.utils.hx.EaseImageCache;
import com.daltevan.service.utils.hx.EaseImageUtils;
import com.daltevan.service.utils.hx.EaseUI;
import com.daltevan.service.view.im.voice.EaseChatRowVoicePlayer;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.pelvolix.library_common.adapter.MultiItemTypeAdapter;
import com.pelvolix.library_common.adapter.base.ItemViewDelegate;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.baserx.AppManager;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends MultiItemTypeAdapter<EMMessage> {
    /**
     * Row type ids: each is the key its delegate is registered under, and it is also handed back
     * to the listener as the type argument of bubble callbacks, so changing a value changes what
     * listeners receive.
     */
    public static final int TYPE_MY_TEXT = 0;
    public static final int TYPE_MY_IMG = 1;
    public static final int TYPE_HE_TEXT = 2;
    public static final int TYPE_HE_IMG = 3;
    public static final int TYPE_MY_VOICE = 4;
    public static final int TYPE_HE_VOICE = 5;
    public static final int TYPE_MY_LOCATION = 6;
    public static final int TYPE_HE_LOCATION = 7;
    public static final int TYPE_SYSTEM = 8;
    public static final int TYPE_MY_VIDEO = 9;
    public static final int TYPE_HE_VIDEO = 10;

    /**
     * Single receiver for bubble clicks, long clicks, resend taps and refresh requests; while it
     * is null, those events are dropped.
     */
    onBubbleClickListener mOnBubbleClickListener;
    /**
     * Set through setChatType; when it equals 8 the system delegate matches every item regardless
     * of the item's content.
     */
    private int mChatType;
    /**
     * Avatar address for the other party; when it is empty or null, setItemValue falls back to a
     * bundled default image.
     */
    private String mHeadPortrait;

    protected EMCallBack messageSendCallback;
    private EUserInfo mUserInfo;

    /**
     * Takes effect only for rows bound after the call; rows already drawn keep their layout until
     * they are rebound.
     */
    public void setChatType(int chatType) {
        mChatType = chatType;
    }


    /**
     * Like the chat type, a new value shows only when rows are bound again.
     */
    public void setHeadPortrait(String headPortrait) {
        mHeadPortrait = headPortrait;
    }

    public String getHeadPortrait() {
        return mHeadPortrait;
    }

    /**
     * Registers one delegate per row type; each pairs a layout with a matcher and a binder that
     * fills the row and then wires its bubble and status-icon clicks.
     */
    public ChatAdapter(Context context) {
        super(context);

        // 系统
        addItemViewDelegate(TYPE_SYSTEM, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_system_message;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                // Ignores the message itself: the match depends only on mChatType, so with chat
                // type 8 every row, whatever its body, is drawn as a system line.
                return mChatType == 8;
            }

            @Override
            public void convert(ViewHolder holder, EMMessage message, int position) {
                setSystemTextItem(holder, message);
            }
        });


        // 接收文本
        addItemViewDelegate(TYPE_HE_TEXT, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_received_message;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                // The match is handed to getItemViewType; text rows catch every body kind that is
                // not image, voice, location or video.
                return getItemViewType(TYPE_HE_TEXT, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage message, int position) {
                setTextItem(TYPE_HE_TEXT, holder, message);
                // Listeners are rebound on each bind so the callbacks capture this message rather
                // than the one the recycled row showed before.
                setOnClickListener(holder, message, TYPE_HE_TEXT);
            }
        });
        // 发送文本
        addItemViewDelegate(TYPE_MY_TEXT, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_sent_message;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                return getItemViewType(TYPE_MY_TEXT, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage emMessage, int position) {
                setTextItem(TYPE_MY_TEXT, holder, emMessage);
                setOnClickListener(holder, emMessage, TYPE_MY_TEXT);
            }
        });

        // 接收图片
        addItemViewDelegate(TYPE_HE_IMG, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_received_picture;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                return getItemViewType(TYPE_HE_IMG, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage emMessage, int position) {
                setPictureItem(TYPE_HE_IMG, holder, emMessage);
                setOnClickListener(holder, emMessage, TYPE_HE_IMG);
            }
        });

        // 发送图片
        addItemViewDelegate(TYPE_MY_IMG, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_sent_picture;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                return getItemViewType(TYPE_MY_IMG, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage emMessage, int position) {
                setPictureItem(TYPE_MY_IMG, holder, emMessage);
                setOnClickListener(holder, emMessage, TYPE_MY_IMG);
            }
        });

        // 接收视频
        addItemViewDelegate(TYPE_HE_VIDEO, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_received_video;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                return getItemViewType(TYPE_HE_VIDEO, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage emMessage, int position) {
                setVideoItem(TYPE_HE_VIDEO, holder, emMessage);
                setOnClickListener(holder, emMessage, TYPE_HE_VIDEO);
            }
        });

        // 发送视频
        addItemViewDelegate(TYPE_MY_VIDEO, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_sent_video;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                return getItemViewType(TYPE_MY_VIDEO, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage emMessage, int position) {
                setVideoItem(TYPE_MY_VIDEO, holder, emMessage);
                setOnClickListener(holder, emMessage, TYPE_MY_VIDEO);
            }
        });


        // 接收语音
        addItemViewDelegate(TYPE_HE_VOICE, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_received_voice;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                return getItemViewType(TYPE_HE_VOICE, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage message, int position) {
                setVoiceItem(TYPE_HE_VOICE, holder, message);
                setOnClickListener(holder, message, TYPE_HE_VOICE);
            }
        });
        // 发送语音
        addItemViewDelegate(TYPE_MY_VOICE, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_sent_voice;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                return getItemViewType(TYPE_MY_VOICE, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage message, int position) {
                setVoiceItem(TYPE_MY_VOICE, holder, message);
                setOnClickListener(holder, message, TYPE_MY_VOICE);
            }
        });

        // 地址
        addItemViewDelegate(TYPE_HE_LOCATION, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_received_map;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                return getItemViewType(TYPE_HE_LOCATION, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage emMessage, int position) {
                setLocationItem(TYPE_HE_LOCATION, holder, emMessage);
                setOnClickListener(holder, emMessage, TYPE_HE_LOCATION);
            }
        });


        // 地址
        addItemViewDelegate(TYPE_MY_LOCATION, new ItemViewDelegate<EMMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.chat_row_sent_map;
            }

            @Override
            public boolean isForViewType(EMMessage item, int position) {
                return getItemViewType(TYPE_MY_LOCATION, item, position);
            }

            @Override
            public void convert(ViewHolder holder, EMMessage emMessage, int position) {
                setLocationItem(TYPE_MY_LOCATION, holder, emMessage);
                setOnClickListener(holder, emMessage, TYPE_MY_LOCATION);
            }
        });

    }

    /**
     * Answers whether a message belongs to the given row type by combining its direction with its
     * body kind; exactly one of the ten direction/kind types matches any message. For example, a
     * received VIDEO message gives left = true and isVideo = true, so only TYPE_HE_VIDEO returns
     * true, while a sent TXT message matches only TYPE_MY_TEXT because all four kind flags are
     * false.
     */
    public boolean getItemViewType(int type, EMMessage emMessage, int position) {
        boolean left = emMessage.direct() == EMMessage.Direct.RECEIVE;
        boolean isPic = emMessage.getType() == EMMessage.Type.IMAGE;
        boolean isVoice = emMessage.getType() == EMMessage.Type.VOICE;
        boolean isLocation = emMessage.getType() == EMMessage.Type.LOCATION;
        boolean isVideo = emMessage.getType() == EMMessage.Type.VIDEO;

        switch (type) {
            case TYPE_HE_TEXT:
                return !isPic && !isVoice && !isVideo && !isLocation && left;
            case TYPE_MY_TEXT:
                return !isPic && !isVoice && !isVideo && !isLocation && !left;
            case TYPE_MY_VIDEO:
                return !isPic && !isVoice && isVideo && !isLocation && !left;
            case TYPE_HE_VIDEO:
                return !isPic && !isVoice && isVideo && !isLocation && left;
            case TYPE_HE_IMG:
                return isPic && !isVoice && !isVideo && !isLocation && left;
            case TYPE_MY_IMG:
                return isPic && !isVoice && !isVideo && !isLocation && !left;
            case TYPE_MY_VOICE:
                return !isPic && isVoice && !isVideo && !isLocation && !left;
            case TYPE_HE_VOICE:
                return !isPic && isVoice && !isVideo && !isLocation && left;
            case TYPE_MY_LOCATION:
                return !isPic && !isVoice && !isVideo && isLocation && !left;
            case TYPE_HE_LOCATION:
                return !isPic && !isVoice && !isVideo && isLocation && left;
            default:
                break;
        }

        // Types outside the switch, TYPE_SYSTEM among them, fall through to true; the system
        // delegate decides by mChatType and does not call this method.
        return true;
    }

    /**
     * Fills a location row with the address from its body once the shared parts are bound;
     * withdrawn messages return before the body is read.
     */
    private void setLocationItem(int type, ViewHolder helper, EMMessage message) {
        if (setItemValue(type, helper, message)) return;

// 设置内容
        helper.setText(R.id.tv_location, ((EMLocationMessageBody) message.getBody()).getAddress());
    }


    /**
     * Binds a voice row: duration label, static direction icon, unread dot for received messages,
     * and the playing animation when the player is on this message.
     */
    private void setVoiceItem(int type, ViewHolder helper, EMMessage message) {
        if (setItemValue(type, helper, message)) return;

        TextView voiceLengthView = helper.getView(R.id.tv_length);
        ImageView voiceImageView = helper.getView(R.id.iv_voice);
        ImageView readStatusView = helper.getView(R.id.iv_unread_voice);
        // 显示语音时长
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        // The length is printed with a trailing double quote, so 7 shows as 7"; zero or a negative
        // length hides the label with INVISIBLE, which keeps its space in the layout.
        if (voiceBody.getLength() > 0) {
            voiceLengthView.setText(voiceBody.getLength() + "\"");
            voiceLengthView.setVisibility(View.VISIBLE);
        } else {
            voiceLengthView.setVisibility(View.INVISIBLE);
        }

        // The static icon is set on every bind so that a recycled row which was animating for
        // another message does not keep that animation.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceImageView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
        } else {
            voiceImageView.setImageResource(R.drawable.ease_chatto_voice_playing);
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // The unread dot reflects isListened; sent rows never touch it.
            if (message.isListened()) {
                // 隐藏语音未播放图标
                readStatusView.setVisibility(View.INVISIBLE);
            } else {
                readStatusView.setVisibility(View.VISIBLE);
            }
            Logger.d("it is receive msg");
        }

        // The player is a shared instance, so its current id identifies the one message that is
        // playing anywhere in the list.
        EaseChatRowVoicePlayer voicePlayer = EaseChatRowVoicePlayer.getInstance(mContext);
        // Restarts the animation on rebind because the icon was just reset to its static form;
        // without this, a playing message scrolled away and back would show as stopped.
        if (voicePlayer.isPlaying() && message.getMsgId().equals(voicePlayer.getCurrentPlayingId())) {
            startVoicePlayAnimation(message, helper);
        }
    }

    /**
     * Binds the parts common to all non-system rows and returns true when the message is
     * withdrawn, which tells the caller to skip its body-specific binding. Sent messages get the
     * user's avatar, a status callback and status indicators; received messages get the peer
     * avatar and, in one-to-one chats, a read receipt.
     */
    private boolean setItemValue(int type, ViewHolder helper, EMMessage message) {                 // 时间
        // The timestamp is decided before the withdrawn check, so a withdrawn row still shows its
        // time line.
        setTimeText(helper, message, getPosition(helper));

        // 是否被撤回
        String withdrawMessage = MyUtils.getMessageIsWithdraw(message);

        // A non-empty result from MyUtils is the notice text to show in place of the bubble.
        if (!TextUtils.isEmpty(withdrawMessage)) {
            helper.setVisible(R.id.layout_chat, false);
            helper.setText(R.id.tvError, withdrawMessage, true);
            return true;
        } else {
            // Both views are reset explicitly because rows are recycled, and a previous withdrawn
            // message may have hidden the bubble.
            helper.setVisible(R.id.layout_chat, true);
            helper.setVisible(R.id.tvError, false);
        }

        // 头像
        ImageView avatarView = helper.getView(R.id.iv_userhead);

        if (message.direct() == EMMessage.Direct.SEND) {
            // A new status callback is installed on each bind of a sent message, so success or
            // failure reported later triggers a list refresh through updateViewOnMainThread.
            setMessageSendCallback(message);
            if (avatarView != null) {
                ImageUtils.displayRound(mContext, avatarView, UserManage.getInstance().getAvatar());
            }

            // CREATE and INPROGRESS show the spinner, SUCCESS hides spinner, icon and error text,
            // and FAIL shows the resend icon together with the error text chosen by
            // getMsgSateText.
            switch (message.status()) {
                case CREATE:
                    helper.setVisible(R.id.progress_bar, true);
                    helper.setVisible(R.id.msg_status, false);
                    helper.setVisible(R.id.tvError, false);
                    break;
                case SUCCESS:
                    helper.setVisible(R.id.progress_bar, false);
                    helper.setVisible(R.id.msg_status, false);
                    helper.setVisible(R.id.tvError, false);
                    break;
                case FAIL:
                    helper.setVisible(R.id.progress_bar, false);
                    helper.setVisible(R.id.msg_status, true);
                    helper.setVisible(R.id.tvError, true);
                    helper.setText(R.id.tvError, getMsgSateText(message));
                    break;
                case INPROGRESS:
                    helper.setVisible(R.id.progress_bar, true);
                    helper.setVisible(R.id.msg_status, false);
                    helper.setVisible(R.id.tvError, false);
                    break;
            }

            // The delivered label follows the message's acked flag.
            helper.setVisible(R.id.tv_delivered, message.isAcked());
        } else {
            if (avatarView != null) {
                // 显示头像，没有时显示默认头像
                if (TextUtils.isEmpty(mHeadPortrait)) {
                    ImageUtils.displayRound(avatarView, R.drawable.toux);
                } else {
                    ImageUtils.displayRound(mContext, avatarView, mHeadPortrait);
                }
            }
            //已读回执
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                    message.setAcked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * Binds an image row: received messages show a loading placeholder until the transfer ends and
     * then load their thumbnail, while sent messages load from the local file.
     */
    private void setPictureItem(int type, ViewHolder helper, EMMessage message) {
        if (setItemValue(type, helper, message)) return;

        int position = getPosition(helper);
        final EMMessageBody body = message.getBody();
        final EMImageMessageBody imgBody = (EMImageMessageBody) body;

        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // While the received image is still in progress only the placeholder is shown and no
            // decode is started.
            if (message.status() == EMMessage.Status.INPROGRESS) {
                // 显示加载中图片
                helper.setImageResource(R.id.image, R.drawable.shape_loading);
            } else {
                // 停止进度条
                helper.setVisible(R.id.progress_bar, false);
                helper.setVisible(R.id.progress_bar, false);

                helper.setImageResource(R.id.image, R.drawable.shape_loading);
                // Both paths come from the remote addresses through EaseImageUtils, so the
                // thumbnail and full-size files are looked up where those helpers place them;
                // nothing is loaded when the local url is null.
                if (imgBody.getLocalUrl() != null) {
                    String remotePath = imgBody.getRemoteUrl();
                    String filePath = EaseImageUtils.getImagePath(remotePath);
                    String thumbRemoteUrl = imgBody.getThumbnailUrl();
                    String thumbnailPath = EaseImageUtils.getThumbnailImagePath(thumbRemoteUrl);


                    showImageView(thumbnailPath,
                            (ImageView) helper.getView(R.id.image),
                            filePath,
                            message,
                            imgBody.getThumbnailUrl(),
                            position);
                }
            }
            // The avatar is loaded again here directly from mHeadPortrait.
            ImageUtils.displayRound(mContext, (ImageView) helper.getView(R.id.iv_userhead), mHeadPortrait);

        } else {
            // For sent images the thumbnail path is derived from the local file, and showImageView
            // decodes the full file itself when that thumbnail is absent.
            String filePath = imgBody.getLocalUrl();
            showImageView(
                    EaseImageUtils.getThumbnailImagePath(filePath),
                    (ImageView) helper.getView(R.id.image),
                    filePath,
                    message,
                    imgBody.getThumbnailUrl(),
                    position
            );
        }
    }

    /**
     * Binds a video row. Received messages hide the spinner once they are no longer in progress,
     * show the local thumbnail when one exists, and then return; sent messages set the spinner
     * from the thumbnail download state and then from the send status.
     */
    private void setVideoItem(int type, ViewHolder helper, EMMessage message) {
        if (setItemValue(type, helper, message)) return;

        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (message.status() != EMMessage.Status.INPROGRESS) {
                // 停止进度条
                helper.setVisible(R.id.progress_bar, false);
            }
            ImageUtils.displayRound(mContext, (ImageView) helper.getView(R.id.iv_userhead), mHeadPortrait);
        }

        ImageView imageView = helper.getView(R.id.image);
        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
        Logger.d(videoBody.toString());

        String localThumb = videoBody.getLocalThumb();
        View progressBar = helper.getView(R.id.progress_bar);
        if (localThumb != null) {
            showVideoThumbView(localThumb, imageView, videoBody.getThumbnailUrl(), message);
        }
        // This runs after the earlier showVideoThumbView call, so while the thumbnail is
        // downloading or pending the default image replaces anything drawn from the cache;
        // otherwise the local thumbnail is drawn again over the default image.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                    videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                imageView.setImageResource(R.mipmap.ease_default_image);
            } else {
                // 加载视频缩略图
                imageView.setImageResource(R.mipmap.ease_default_image);
                if (localThumb != null) {
                    showVideoThumbView(localThumb, imageView, videoBody.getThumbnailUrl(), message);
                }
            }
            return;
        }

        if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING ||
                videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
            // A running, pending or failed thumbnail download leaves the default image and an
            // INVISIBLE spinner; any other state removes the spinner with GONE and loads the
            // thumbnail.
            progressBar.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.mipmap.ease_default_image);
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.ease_default_image);
            showVideoThumbView(localThumb, imageView, videoBody.getThumbnailUrl(), message);
        }
        // The send status is checked last so it overrides the visibility set above: a message
        // still being created or sent always shows the spinner.
        if (message.status() == EMMessage.Status.CREATE || message.status() == EMMessage.Status.INPROGRESS) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws a video thumbnail from the memory cache when present; otherwise it shows the default
     * image and decodes the local file off the main thread, scaled to 160 by 160 bounds, and if
     * that fails it loads the remote thumbnail instead.
     */
    private void showVideoThumbView(final String localThumb, final ImageView iv, final String thumbnailUrl, final EMMessage message) {
        Bitmap bitmap = EaseImageCache.getInstance().get(localThumb);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            iv.setImageResource(R.mipmap.ease_default_image);
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // A missing file yields null, which sends onPostExecute to the network
                    // thumbnail.
                    if (new File(localThumb).exists()) {
                        return com.hyphenate.util.ImageUtils.decodeScaleImage(localThumb, 160, 160);
                    } else {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        // The bitmap is cached under the local path, so later binds of any row
                        // with this thumbnail skip the decode.
                        EaseImageCache.getInstance().put(localThumb, result);
                        iv.setImageBitmap(result);
                    } else {
                        // 加载网络缩略图
                        ImageUtils.display(iv, thumbnailUrl);
                        // A fresh thumbnail download is requested only when the message status is
                        // FAIL and the current activity reports a network connection.
                        if (message.status() == EMMessage.Status.FAIL
                                && EaseCommonUtils.isNetWorkConnected(AppManager.getAppManager().currentActivity())) {
                            EMClient.getInstance().chatManager().downloadThumbnail(message);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Reads the error code that setMessageSendCallback stores under the status attribute; when it
     * is absent the exception is caught and the code stays 0. Code 210 selects the text saying the
     * message went out but the recipient refused it, and any other code selects the
     * network-failure text.
     */
    private CharSequence getMsgSateText(EMMessage message) {
        int code = 0;
        try {
            code = message.getIntAttribute("status");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return 210 == code ? "消息已发出，但被对方拒收了。" : "网络异常，发送失败，请稍后再试。";
    }


    /**
     * System rows skip setItemValue, so they get no withdrawn handling, avatar or status views:
     * only a timestamp and the message text with emoji converted.
     */
    private void setSystemTextItem(ViewHolder helper, EMMessage message) {
        //设置时间textView
        setTimeText(helper, message, getPosition(helper));
        String content = EaseUI.getInstance().getContent(message);
        helper.setText(R.id.tv_chatcontent, EaseSmileUtils.getSmiledText(mContext, content));
    }

    /**
     * The text comes from EaseUI and is passed through EaseSmileUtils so emoji codes render as
     * images.
     */
    private void setTextItem(int type, ViewHolder helper, EMMessage message) {
        if (setItemValue(type, helper, message)) return;

        String content = EaseUI.getInstance().getContent(message);
        helper.setText(R.id.tv_chatcontent, EaseSmileUtils.getSmiledText(mContext, content));
    }


    /**
     * Decides whether a row shows a time line: the first row always does, and later rows only when
     * DateUtils.isCloseEnough judges them not close to the previous message. For two messages the
     * library judges close, the second hides its timestamp; if the previous item is null, the time
     * is shown.
     */
    private void setTimeText(ViewHolder helper, EMMessage message, int position) {
        if (position == 0) {
            helper.setText(R.id.timestamp, DateUtils.getTimestampString(new Date(message.getMsgTime())));
            helper.setVisible(R.id.timestamp, true);
        } else {
            // 显示时间线：
            // 和上条消息时间相隔较远时显示
            EMMessage prevMessage = get(position - 1);
            if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                helper.setVisible(R.id.timestamp, false);
            } else {
                helper.setText(R.id.timestamp, DateUtils.getTimestampString(new Date(message.getMsgTime())));
                helper.setVisible(R.id.timestamp, true);
            }
        }
    }

    /**
     * Replaces the message's status callback with one that refreshes the list on success and on
     * error; progress updates are ignored.
     */
    protected void setMessageSendCallback(final EMMessage message) {
        EMCallBack messageSendCallback = new EMCallBack() {
            @Override
            public void onSuccess() {
                updateViewOnMainThread(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                // The error code is kept on the message so getMsgSateText can pick the failure
                // text when the row is next bound.
                message.setAttribute("status", code);
                updateViewOnMainThread(message);
            }
        };
        message.setMessageStatusCallback(messageSendCallback);
    }

    /**
     * Posting through App.runOnUIThread makes updateView run on the UI thread whichever thread the
     * callback arrives on.
     */
    private void updateViewOnMainThread(final EMMessage message) {
        App.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                updateView(message);
            }
        });
    }

    /**
     * Redrawing is left to the listener through onNotifyDataSetChanged; with no listener set,
     * nothing is redrawn.
     */
    public void updateView(EMMessage message) {
        if (message.status() == EMMessage.Status.FAIL) {
        }

        if (mOnBubbleClickListener != null) {
            mOnBubbleClickListener.onNotifyDataSetChanged();
        }
    }

    /**
     * Shows an image thumbnail, tagging the view with the message id first so that a late decode
     * result for a recycled view is dropped. A cache hit is drawn at once; a miss decodes the
     * thumbnail file, or for sent messages the full-size local file, scaled to the
     * chat_image_width dimension. If nothing decodes, Glide loads the remote thumbnail sized from
     * the body's dimensions. Every path returns true.
     */
    private boolean showImageView(final String thumbernailPath,
                                  final ImageView iv,
                                  final String localFullSizePath,
                                  final EMMessage message,
                                  final String remotePath,
                                  final int position) {
        Logger.d(position + "  thumbernailPath:" + thumbernailPath + "\nlocalFullSizePath:" + localFullSizePath + "\nremotePath:" + remotePath);


        // The image view id doubles as the tag key, and onPostExecute compares against it.
        iv.setTag(R.id.image, message.getMsgId());
        Bitmap bitmap = EaseImageCache.getInstance().get(thumbernailPath);

        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            return true;
        }

        new AsyncTask<Object, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... args) {
                File file = new File(thumbernailPath);

                // Both decode bounds use the chat_image_width dimension in pixels.
                int size = mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_width);

                if (file.exists()) {
                    return EaseImageUtils.decodeScaleImage(thumbernailPath, size, size);
                } else {
                    // 增加判断，如果是发送过来的原图先显示，保证体验
                    if (message.direct() == EMMessage.Direct.SEND) {
                        return EaseImageUtils.decodeScaleImage(localFullSizePath, size, size);

                    } else {
                        // 如果不是，则需要从网络下载了
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap image) {
                // The row may be recycled while the task runs; if the view now carries another
                // message's id, the result is discarded so it is not drawn on the wrong row.
                if (!message.getMsgId().equals(iv.getTag(R.id.image))) {
                    return;
                }
                if (image != null) {
                    iv.setImageBitmap(image);
                    // Only successful decodes are cached, keyed by the thumbnail path.
                    EaseImageCache.getInstance().put(thumbernailPath, image);
                } else {
                    //默认图片显示
                    int size = mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_width);
                    EMImageMessageBody imageMessageBody = (EMImageMessageBody) message.getBody();
                    int width = imageMessageBody.getWidth();
                    int height = imageMessageBody.getHeight();

                    int overridwH;
                    int overrideW;

                    // Fits the Glide request to the image's aspect ratio, capping the longer side
                    // at size. With size 300, an image 600 wide and 1200 high gives proportion 2.0
                    // and an override of 300 by 600; 1200 by 600 gives 300 by 150; 100 by 200 is
                    // below size and keeps 100 by 200. Equal sides go to the width branch.
                    if (height > width) {
                        float proportion = (float) height / width;
                        if (height < size) {
                            overridwH=height;
                            overrideW=width;
                        }else {
                            overridwH= (int) (size*proportion);
                            overrideW=size;
                        }
                    } else {
                        float proportion = (float) width / height;
                        if (width < size) {
                            overridwH=height;
                            overrideW=width;
                        }else {
                            overrideW=size;
                            overridwH= (int) (size/proportion);
                        }
                    }

                    // DiskCacheStrategy.DATA keeps the downloaded source bytes on disk, and the
                    // placeholder drawable also serves as the error image.
                    Glide.with(mContext)
                            .load(remotePath)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .centerCrop()
                                    .override(overrideW, overridwH)
                                    .placeholder(R.drawable.shape_loading)
                                    .error(R.drawable.shape_loading))
                            .into(iv);
                }
            }
        }.execute();
        return true;
    }

    /**
     * Opens the picture viewer over every image message in the adapter, in list order, starting at
     * the tapped one. The start index counts only images: for items text, image A, text, image B
     * and position 3, the list is A, B and showPosition is 1; a position that is not an image
     * leaves it at 0.
     */
    protected void onBubbleClick(EMMessage data, int position) {
        Logger.d(position);

        List<String> postres = new ArrayList<>();
        List<EMMessage> all = getAll();
        int showPosition = 0;

        for (int i = 0; i < all.size(); i++) {
            EMMessage msg = all.get(i);

            if (msg.getType() == EMMessage.Type.IMAGE) {
                if (position == i) {
                    showPosition = postres.size();
                }
                // The viewer receives remote urls, not local paths.
                postres.add(((EMImageMessageBody) msg.getBody()).getRemoteUrl());
            }
        }
        //查看大图时，需要传入这个 上下文 和图片的位置 以及集合
        MyUtils.showPicker(mContext, postres, showPosition);
    }

    public void setOnBubbleClickListener(onBubbleClickListener onBubbleClickListener) {
        mOnBubbleClickListener = onBubbleClickListener;
    }

    /**
     * Wires the bubble's click and long click to the listener, reading the adapter position at tap
     * time through getPosition so it reflects moves since binding. The resend tap is wired only
     * when the layout has a msg_status view.
     */
    public void setOnClickListener(final ViewHolder holder, final EMMessage message, final int tyep) {
        holder.setOnClickListener(R.id.bubble, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBubbleClickListener != null) {
                    mOnBubbleClickListener.onBubbleClick(v, tyep, message, getPosition(holder), holder);
                }
            }
        }).setOnLongClickListener(R.id.bubble, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnBubbleClickListener != null) {
                    return mOnBubbleClickListener.onBubbleLongClick(v, tyep, message, getPosition(holder), holder);
                }
                // Without a listener the long click is reported as unhandled.
                return false;
            }
        });

        if (holder.getView(R.id.msg_status) != null) {
            holder.setOnClickListener(R.id.msg_status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBubbleClickListener != null) {
                        mOnBubbleClickListener.onResend(message, getPosition(holder), holder);
                    }
                }
            });
        }
    }

    /**
     * Callbacks the chat screen implements; type is the TYPE_ constant of the tapped row.
     */
    public interface onBubbleClickListener {
        void onBubbleClick(View v, int type, EMMessage message, int position, ViewHolder holder);

        boolean onBubbleLongClick(View v, int type, EMMessage message, int position, ViewHolder holder);

        void onResend(EMMessage message, int position, ViewHolder holder);

        void onNotifyDataSetChanged();
    }


    /**
     * Updates an already bound row's spinner and status icon from the message status. Received
     * messages then also show the spinner while the voice download runs or waits; for them the
     * body must be an EMVoiceMessageBody, since the cast throws for any other kind.
     */
    public void viewUpdate(EMMessage message, final ViewHolder holder) {
        switch (message.status()) {
            case CREATE:
                onMessageCreate(holder);
                break;
            case SUCCESS:
                onMessageSuccess(holder);
                break;
            case FAIL:
                onMessageError(holder);
                break;
            case INPROGRESS:
                onMessageInProgress(holder);
                break;
        }

        if (message.direct() == EMMessage.Direct.SEND) {
            return;
        }
        ProgressBar progressBar = holder.getView(R.id.progress_bar);

        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        if (voiceBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                voiceBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * progress_bar is used without a null check, so any layout passed here must contain it, while
     * msg_status may be absent.
     */
    private void onMessageCreate(ViewHolder holder) {
        View progressBar = holder.getView(R.id.progress_bar);
        View statusView = holder.getView(R.id.msg_status);

        progressBar.setVisibility(View.VISIBLE);
        if (statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    private void onMessageSuccess(ViewHolder holder) {
        View progressBar = holder.getView(R.id.progress_bar);
        View statusView = holder.getView(R.id.msg_status);

        progressBar.setVisibility(View.INVISIBLE);
        if (statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the status icon changes; the spinner keeps whatever visibility it had.
     */
    private void onMessageError(ViewHolder holder) {
        View progressBar = holder.getView(R.id.progress_bar);
        View statusView = holder.getView(R.id.msg_status);
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    private void onMessageInProgress(ViewHolder holder) {
        View progressBar = holder.getView(R.id.progress_bar);
        View statusView = holder.getView(R.id.msg_status);

        progressBar.setVisibility(View.VISIBLE);
        if (statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 语音开始播放动画
     *
     * @param message
     * @param helper
     */
    public void startVoicePlayAnimation(EMMessage message, ViewHolder helper) {
        ImageView voiceImageView = helper.getView(R.id.iv_voice);
        ImageView readStatusView = helper.getView(R.id.iv_unread_voice);
        // The drawables set here are cast to AnimationDrawable below, so voice_from_icon and
        // voice_to_icon must be animation drawables or the cast throws.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceImageView.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceImageView.setImageResource(R.drawable.voice_to_icon);
        }
        AnimationDrawable voiceAnimation = (AnimationDrawable) voiceImageView.getDrawable();
        voiceAnimation.start();

        // Starting playback of a received message also clears its unread dot.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // 隐藏语音未播放提示图标
            readStatusView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 语音停止播放动画
     * 可外部调用
     */
    public void stopVoicePlayAnimation(EMMessage message, ViewHolder holder) {
        ImageView voiceImageView = holder.getView(R.id.iv_voice);
        // 停止动画
        Drawable drawable = voiceImageView.getDrawable();
        // The instanceof check lets this run on rows that were never animated, whose image is
        // still the static icon.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable voiceAnimation = (AnimationDrawable) drawable;
            if (voiceAnimation != null) {
                voiceAnimation.stop();
            }
        }

        // Restores the same static icons that setVoiceItem sets on bind.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceImageView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
        } else {
            voiceImageView.setImageResource(R.drawable.ease_chatto_voice_playing);
        }
    }

    public void setUserInfo(EUserInfo userInfo) {
        this.mUserInfo = userInfo;
    }
}
