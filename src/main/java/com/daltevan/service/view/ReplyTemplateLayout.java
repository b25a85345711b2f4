/*
 * Inflates the reply-template layout into this frame, which starts hidden. A click that reaches
 * the frame itself hides it again; callers reveal it with show(true).
 */
package com.daltevan.service.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltevan.service.R;

public class ReplyTemplateLayout extends FrameLayout {

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once.
     */
    public ReplyTemplateLayout(Context context) {
        this(context, null);
    }

    public ReplyTemplateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_reply_template, this);
        show(false);

        // Child views with their own click listeners consume their clicks, so only taps elsewhere
        // close the frame.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(false);
            }
        });
    }

    public void show(boolean show) {
        // GONE rather than INVISIBLE, so the hidden frame takes no layout space.
        this.setVisibility(show ? VISIBLE : GONE);
    }
}
