/*
 * Builds a chat input bar from a primary menu, an emoji menu and a voice menu, and forwards their
 * events to one ChatInputMenuListener. The private init inflates the container layout and wires
 * the voice button during construction. The public init() must then run once to inflate or adopt
 * the primary menu, build the emoji menu and attach listeners. The toggle, hide and insert methods
 * dereference chatPrimaryMenu and emojiconMenu, so they need init() first. The extend container,
 * emoji panel and voice panel are shown and hidden together, and opening the closed container
 * hides the keyboard and waits 50 ms.
 */
package com.daltevan.service.view.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daltevan.service.R;
import com.daltevan.service.utils.emoji.EaseSmileUtils;
import com.daltevan.service.view.im.emoji.EaseDefaultEmojiconDatas;
import com.daltevan.service.view.im.emoji.EaseEmojicon;
import com.daltevan.service.view.im.emoji.EaseEmojiconGroupEntity;
import com.daltevan.service.view.im.emoji.EaseEmojiconMenu;
import com.daltevan.service.view.im.emoji.EaseEmojiconMenuBase;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class EaseChatInputMenu extends LinearLayout {

    protected FrameLayout chatExtendMenuContainer;
    protected EaseChatPrimaryMenuBase chatPrimaryMenu;
    protected EaseChatVoiceMenu chatVoiceMenu;
    protected EaseEmojiconMenuBase emojiconMenu;
    protected LayoutInflater layoutInflater;
    FrameLayout primaryMenuContainer;
    FrameLayout emojiconMenuContainer;
    private Context context;
    private boolean inited;
    /**
     * Bound to the looper of the thread that builds the view, so the delayed panel changes run on
     * that thread.
     */
    private Handler handler = new Handler();
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        init(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The defStyle argument is dropped; this delegates to the two-argument constructor.
     */
    public EaseChatInputMenu(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.ease_widget_chat_input_menu, this);
        primaryMenuContainer = findViewById(R.id.primary_menu_container);
        emojiconMenuContainer = findViewById(R.id.emojicon_menu_container);
        chatExtendMenuContainer = findViewById(R.id.extend_menu_container);
        chatVoiceMenu = findViewById(R.id.voice_menu);
        // Voice button touches go to the listener. With no listener the touch is reported as
        // unhandled (false), which makes EaseChatVoiceMenu skip its own press feedback.
        chatVoiceMenu.setOnPressToSpeakBtnTouch(new EaseChatVoiceMenu.OnPressToSpeakBtnTouch() {
            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                if (listener != null) {
                    return listener.onPressToSpeakBtnTouch(v, event);
                }
                return false;
            }
        });
    }

    @SuppressLint("InflateParams")
    public void init() {
        // Later calls return at once, so the menus are never added to their containers twice.
        if (inited) {
            return;
        }
        // A menu set by setCustomPrimaryMenu before init() is used instead of the default one.
        if (chatPrimaryMenu == null) {
            // Inflated without a parent and cast, so the root of this layout must be an
            // EaseChatPrimaryMenuBase.
            chatPrimaryMenu = (EaseChatPrimaryMenuBase) layoutInflater.inflate(R.layout.ease_layout_chat_primary_menu, null);
        }
        primaryMenuContainer.addView(chatPrimaryMenu);

        if (emojiconMenu == null) {
            // The default emoji menu gets a single group holding every default emoji.
            emojiconMenu = (EaseEmojiconMenu) layoutInflater.inflate(R.layout.ease_layout_emojicon_menu, null);
            ArrayList<EaseEmojiconGroupEntity> emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
            emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
            ((EaseEmojiconMenu) emojiconMenu).init(emojiconGroupList);
        }
        emojiconMenuContainer.addView(emojiconMenu);
        // Listeners are attached only after both menus exist, because processChatMenu calls
        // methods on each of them.
        processChatMenu();
        inited = true;
    }

    public void setCustomPrimaryMenu(EaseChatPrimaryMenuBase customPrimaryMenu) {
        chatPrimaryMenu = customPrimaryMenu;
    }

    public EaseChatPrimaryMenuBase getPrimaryMenu() {
        return chatPrimaryMenu;
    }

    public EaseChatExtendMenu getExtendMenu() {
        return null;
    }

    public void registerExtendMenuItem(String itemName, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
    }

    /**
     * Routes primary menu events. Send, typing, camera, album, location and voice-touch events go
     * to the listener when one is set. The emoji, extend and voice toggles drive this class's
     * panel methods. The voice-button toggle and edit-text taps close the whole container.
     */
    protected void processChatMenu() {
        chatPrimaryMenu.setChatPrimaryMenuListener(new EaseChatPrimaryMenuBase.EaseChatPrimaryMenuListener() {

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                }
            }

            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }

            @Override
            public void onToggleVoiceBtnClicked() {
                hideExtendMenuContainer();
            }

            @Override
            public void onToggleExtendClicked() {
                toggleMore();
            }

            @Override
            public void onToggleEmojiconClicked() {
                toggleEmojicon();
            }

            @Override
            public void onToggleVoiceClicked() {
                toggleVoice();
            }

            @Override
            public void onCameraClicked() {
                if (listener != null) {
                    listener.onCameraClicked();
                }
            }

            @Override
            public void onAlbumClicked() {
                if (listener != null) {
                    listener.onAlbumClicked();
                }
            }

            @Override
            public void onLocationClicked() {
                if (listener != null) {
                    listener.onLocationClicked();
                }
            }

            @Override
            public void onEditTextClicked() {
                hideExtendMenuContainer();
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                if (listener != null) {
                    return listener.onPressToSpeakBtnTouch(v, event);
                }
                return false;
            }
        });
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Small emojis that have text are inserted into the primary menu as spannables.
                // Big expressions are not inserted; they go to the listener instead.
                if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.getEmojiText() != null) {
                        chatPrimaryMenu.onEmojiconInputEvent(EaseSmileUtils.getSmiledText(context, emojicon.getEmojiText()));
                    }
                } else {
                    if (listener != null) {
                        listener.onBigExpressionClicked(emojicon);
                    }
                }
            }

            @Override
            public void onDeleteImageClicked() {
                chatPrimaryMenu.onEmojiconDeleteEvent();
            }
        });
    }

    public void insertText(String text) {
        // Goes through getPrimaryMenu(), so it needs init() or setCustomPrimaryMenu() to have set
        // a menu.
        getPrimaryMenu().onTextInsert(text);
    }

    /**
     * When the container is closed, this hides the keyboard and, 50 ms later, opens the container
     * with the emoji panel hidden; the voice panel keeps its current state. When the container is
     * open and the emoji panel is visible, only the emoji panel is hidden, so a second call is
     * needed to close the container.
     */
    protected void toggleMore() {
        if (chatExtendMenuContainer.getVisibility() == View.GONE) {
            hideKeyboard();
            // Posted so the panel change happens 50 ms after the keyboard hide request, not in the
            // same step.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatExtendMenuContainer.setVisibility(View.VISIBLE);
                    emojiconMenu.setVisibility(View.GONE);
                }
            }, 50);
        } else {
            if (emojiconMenu.getVisibility() == View.VISIBLE) {
                emojiconMenu.setVisibility(View.GONE);
            } else {
                chatExtendMenuContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * There are three outcomes. A closed container opens on the emoji panel after 50 ms, with
     * voice hidden. An open container already showing emoji closes. An open container not showing
     * emoji switches to emoji without closing.
     */
    protected void toggleEmojicon() {
        if (chatExtendMenuContainer.getVisibility() == View.GONE) {
            hideKeyboard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatExtendMenuContainer.setVisibility(View.VISIBLE);
                    chatVoiceMenu.setVisibility(View.GONE);
                    emojiconMenu.setVisibility(View.VISIBLE);
                }
            }, 50);
        } else {
            if (emojiconMenu.getVisibility() == View.VISIBLE) {
                chatExtendMenuContainer.setVisibility(View.GONE);
                emojiconMenu.setVisibility(View.GONE);
            } else {
                chatVoiceMenu.setVisibility(View.GONE);
                emojiconMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A closed container opens on the voice panel after 50 ms. An open container showing emoji
     * switches to voice. In any other case the container closes, and the voice panel's own
     * visibility is left as it was.
     */
    protected void toggleVoice() {
        // Logs whether the voice panel is currently visible.
        Logger.d(chatVoiceMenu.getVisibility() == View.VISIBLE);
        if (chatExtendMenuContainer.getVisibility() == View.GONE) {
            hideKeyboard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatExtendMenuContainer.setVisibility(View.VISIBLE);
                    chatVoiceMenu.setVisibility(View.VISIBLE);
                    emojiconMenu.setVisibility(View.GONE);
                }
            }, 50);
        } else {
            if (emojiconMenu.getVisibility() == View.VISIBLE) {
                emojiconMenu.setVisibility(View.GONE);
                chatVoiceMenu.setVisibility(View.VISIBLE);
            } else {
                chatExtendMenuContainer.setVisibility(View.GONE);
            }
        }
    }

    private void hideKeyboard() {
        chatPrimaryMenu.hideKeyboard();
    }

    /**
     * Hides all three views, then notifies the primary menu that the container is hidden.
     */
    public void hideExtendMenuContainer() {
        chatVoiceMenu.setVisibility(View.GONE);
        emojiconMenu.setVisibility(View.GONE);
        chatExtendMenuContainer.setVisibility(View.GONE);
        chatPrimaryMenu.onExtendMenuContainerHide();
    }

    /**
     * Returns false when the back press was used to close an open container, and true when nothing
     * was open and the caller should handle it.
     */
    public boolean onBackPressed() {
        if (chatExtendMenuContainer.getVisibility() == View.VISIBLE) {
            hideExtendMenuContainer();
            return false;
        } else {
            return true;
        }
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Single receiver for everything the input bar reports; setChatInputMenuListener replaces any
     * earlier one.
     */
    public interface ChatInputMenuListener {

        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        void onCameraClicked();

        void onLocationClicked();

        void onAlbumClicked();

        void onTyping(CharSequence s, int start, int before, int count);

        /**
         * The returned value decides whether EaseChatVoiceMenu runs its own feedback for the
         * touch; false stops it for that event.
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

}
