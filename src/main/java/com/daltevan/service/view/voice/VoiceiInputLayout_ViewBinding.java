/*
 * ButterKnife binding for VoiceiInputLayout. The constructor finds each required view in the
 * source by id, assigns it to the target's fields with type checks, and puts debounced click
 * listeners on the clear, close and confirm buttons that forward to onViewClicked. unbind reverses
 * this by nulling the fields and detaching the listeners. It may run only once, after which the
 * binding no longer refers to the target.
 */
package com.daltevan.service.view.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltevan.service.R;

public class VoiceiInputLayout_ViewBinding implements Unbinder {
  private VoiceiInputLayout target;

  private View viewBtnVoiceClear;
  private View viewBtnVoiceClose;
  private View viewBtnVoiceConfirm;

  @UiThread
  public VoiceiInputLayout_ViewBinding(VoiceiInputLayout target) {
    // In the single-argument form, the target's own view tree is the search root.
    this(target, target);
  }

  @UiThread
  public VoiceiInputLayout_ViewBinding(final VoiceiInputLayout target, View source) {
    this.target = target;

    // A missing id makes the lookup throw, with the quoted description in its message, so every id
    // listed here must exist in the searched layout.
    target.mBgVoice = Utils.findRequiredView(source, R.id.bg_voice, "field 'mBgVoice'");
    target.mEtContentVoice = Utils.findRequiredViewAsType(source, R.id.et_content_voice, "field 'mEtContentVoice'", EditText.class);
    target.mTvContentVoice = Utils.findRequiredViewAsType(source, R.id.tv_content_voice, "field 'mTvContentVoice'", TextView.class);
    target.mLayoutContentVoice = Utils.findRequiredViewAsType(source, R.id.layout_content_voice, "field 'mLayoutContentVoice'", RelativeLayout.class);
    View view;
    // Each button's view is also kept in a field of its own so that unbind can remove its click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_voice_clear, "field 'mBtnVoiceClear' and method 'onViewClicked'");
    target.mBtnVoiceClear = Utils.castView(view, R.id.btn_voice_clear, "field 'mBtnVoiceClear'", TextView.class);
    viewBtnVoiceClear = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on a button
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice_close, "field 'mBtnVoiceClose' and method 'onViewClicked'");
    target.mBtnVoiceClose = Utils.castView(view, R.id.btn_voice_close, "field 'mBtnVoiceClose'", TextView.class);
    viewBtnVoiceClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice_confirm, "field 'mBtnVoiceConfirm' and method 'onViewClicked'");
    target.mBtnVoiceConfirm = Utils.castView(view, R.id.btn_voice_confirm, "field 'mBtnVoiceConfirm'", TextView.class);
    viewBtnVoiceConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBtnVoiceRecord = Utils.findRequiredViewAsType(source, R.id.btn_voice_record, "field 'mBtnVoiceRecord'", ImageView.class);
    target.mBtnVoiceRecordBg = Utils.findRequiredViewAsType(source, R.id.btn_voice_record_bg, "field 'mBtnVoiceRecordBg'", TextView.class);
    target.mLayoutVoiceOperation = Utils.findRequiredViewAsType(source, R.id.layout_voice_operation, "field 'mLayoutVoiceOperation'", RelativeLayout.class);
    target.mTvHintVoice = Utils.findRequiredViewAsType(source, R.id.tv_hint_voice, "field 'mTvHintVoice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceiInputLayout target = this.target;
    // The target is cleared before anything else, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgVoice = null;
    target.mEtContentVoice = null;
    target.mTvContentVoice = null;
    target.mLayoutContentVoice = null;
    target.mBtnVoiceClear = null;
    target.mBtnVoiceClose = null;
    target.mBtnVoiceConfirm = null;
    target.mBtnVoiceRecord = null;
    target.mBtnVoiceRecordBg = null;
    target.mLayoutVoiceOperation = null;
    target.mTvHintVoice = null;

    // Removing the listeners drops the buttons' references to the anonymous classes that point
    // back to the target.
    viewBtnVoiceClear.setOnClickListener(null);
    viewBtnVoiceClear = null;
    viewBtnVoiceClose.setOnClickListener(null);
    viewBtnVoiceClose = null;
    viewBtnVoiceConfirm.setOnClickListener(null);
    viewBtnVoiceConfirm = null;
  }
}
