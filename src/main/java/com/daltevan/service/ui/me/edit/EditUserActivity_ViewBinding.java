/*
 * Binds the views of EditUserActivity by id and wires their clicks. The constructor looks up each
 * required view in the source view, casts it to its field's type and assigns it to the activity.
 * The eleven clickable views also get a debouncing listener that forwards to onViewClicked, and
 * each is kept in a backViewSource field. unbind clears every assigned field, detaches those
 * eleven listeners, and throws if the bindings were already cleared.
 */
package com.daltevan.service.ui.me.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltevan.service.R;

public class EditUserActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private EditUserActivity target;

  /**
   * One field per clickable view, in binding order, kept only so unbind can detach its listener.
   */
  private View backViewSource;
  private View backViewSource1;
  private View backViewSource2;
  private View backViewSource3;
  private View backViewSource4;
  private View backViewSource5;
  private View backViewSource6;
  private View backViewSource7;
  private View backViewSource8;
  private View backViewSource9;
  private View backViewSource10;

  @UiThread
  public EditUserActivity_ViewBinding(EditUserActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserActivity_ViewBinding(final EditUserActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the found view while it is cast, stored and given
    // a listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mIconAvatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", LinearLayout.class);
    backViewSource = view;
    // The debouncing listener suppresses repeat clicks in quick succession before calling doClick,
    // which passes the clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    backViewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_avatar, "field 'mBtnAvatar' and method 'onViewClicked'");
    // Assigned without castView, so no type check beyond View is made for this field.
    target.mBtnAvatar = view;
    backViewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvTimeHintWork = Utils.findRequiredViewAsType(source, R.id.tv_time_hint_work, "field 'mTvTimeHintWork'", TextView.class);
    target.mTvSexHint = Utils.findRequiredViewAsType(source, R.id.tv_sex_hint, "field 'mTvSexHint'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sex, "field 'mBtnSex' and method 'onViewClicked'");
    target.mBtnSex = view;
    backViewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTimeWork = Utils.findRequiredViewAsType(source, R.id.tv_time_work, "field 'mTvTimeWork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_time_work, "field 'mBtnTimeWork' and method 'onViewClicked'");
    target.mBtnTimeWork = Utils.castView(view, R.id.btn_time_work, "field 'mBtnTimeWork'", LinearLayout.class);
    backViewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAddressHintBirth = Utils.findRequiredViewAsType(source, R.id.tv_address_hint_birth, "field 'mTvAddressHintBirth'", TextView.class);
    target.mTvAddressBirth = Utils.findRequiredViewAsType(source, R.id.tv_address_birth, "field 'mTvAddressBirth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_address_birth, "field 'mBtnAddressBirth' and method 'onViewClicked'");
    target.mBtnAddressBirth = Utils.castView(view, R.id.btn_address_birth, "field 'mBtnAddressBirth'", LinearLayout.class);
    backViewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAddressHintNHom = Utils.findRequiredViewAsType(source, R.id.tv_address_hint_nhom, "field 'mTvAddressHintNHom'", TextView.class);
    target.mTvAddressNHom = Utils.findRequiredViewAsType(source, R.id.tv_address_nhom, "field 'mTvAddressNHom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_address_nhom, "field 'mBtnAddressNHom' and method 'onViewClicked'");
    target.mBtnAddressNHom = Utils.castView(view, R.id.btn_address_nhom, "field 'mBtnAddressNHom'", LinearLayout.class);
    backViewSource6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvVerify = Utils.findRequiredViewAsType(source, R.id.tv_verify, "field 'mTvVerify'", TextView.class);
    target.mIvVerify = Utils.findRequiredViewAsType(source, R.id.iv_verify, "field 'mIvVerify'", ImageView.class);
    target.mTvAvatarHint = Utils.findRequiredViewAsType(source, R.id.tv_avatar_hint, "field 'mTvAvatarHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'mBtnVerify' and method 'onViewClicked'");
    target.mBtnVerify = Utils.castView(view, R.id.btn_verify, "field 'mBtnVerify'", LinearLayout.class);
    backViewSource7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtRecommendCode = Utils.findRequiredViewAsType(source, R.id.et_recommend_code, "field 'mEtRecommendCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'mBtnScan' and method 'onViewClicked'");
    target.mBtnScan = Utils.castView(view, R.id.btn_scan, "field 'mBtnScan'", ImageView.class);
    backViewSource8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify_recommend_code, "field 'mBtnVerifyRecommendCode' and method 'onViewClicked'");
    target.mBtnVerifyRecommendCode = Utils.castView(view, R.id.btn_verify_recommend_code, "field 'mBtnVerifyRecommendCode'", TextView.class);
    backViewSource9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutRecommendCode = Utils.findRequiredViewAsType(source, R.id.layout_recommend_code, "field 'mLayoutRecommendCode'", LinearLayout.class);
    target.mTvRegisterHint = Utils.findRequiredViewAsType(source, R.id.tv_register_hint, "field 'mTvRegisterHint'", TextView.class);
    target.mTvEdituserHint = Utils.findRequiredViewAsType(source, R.id.tv_edituser_hint, "field 'mTvEdituserHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", TextView.class);
    backViewSource10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like mBtnAvatar, stored as a plain View with no type cast or check.
    target.mLayoutRecommendCodeValue = Utils.findRequiredView(source, R.id.layout_recommend_code_value, "field 'mLayoutRecommendCodeValue'");
    target.mTvRecommendCodeValue = Utils.findRequiredViewAsType(source, R.id.tv_recommend_code_value, "field 'mTvRecommendCodeValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails at the check above.
    this.target = null;

    // Every assigned field is nulled so the activity no longer holds references to its views.
    target.mIconAvatar = null;
    target.mBack = null;
    target.mTitle = null;
    target.mSubmit = null;
    target.mTitleBar = null;
    target.mBtnAvatar = null;
    target.mEtName = null;
    target.mTvTimeHintWork = null;
    target.mTvSexHint = null;
    target.mTvSex = null;
    target.mBtnSex = null;
    target.mTvTimeWork = null;
    target.mBtnTimeWork = null;
    target.mTvAddressHintBirth = null;
    target.mTvAddressBirth = null;
    target.mBtnAddressBirth = null;
    target.mTvAddressHintNHom = null;
    target.mTvAddressNHom = null;
    target.mBtnAddressNHom = null;
    target.mTvVerify = null;
    target.mIvVerify = null;
    target.mTvAvatarHint = null;
    target.mBtnVerify = null;
    target.mEtRecommendCode = null;
    target.mBtnScan = null;
    target.mBtnVerifyRecommendCode = null;
    target.mLayoutRecommendCode = null;
    target.mTvRegisterHint = null;
    target.mTvEdituserHint = null;
    target.mBtnRegister = null;
    target.mLayoutRecommendCodeValue = null;
    target.mTvRecommendCodeValue = null;

    // Each source field is non-null here, since findRequiredView throws rather than return null;
    // the listener is removed before the reference is dropped.
    backViewSource.setOnClickListener(null);
    backViewSource = null;
    backViewSource1.setOnClickListener(null);
    backViewSource1 = null;
    backViewSource2.setOnClickListener(null);
    backViewSource2 = null;
    backViewSource3.setOnClickListener(null);
    backViewSource3 = null;
    backViewSource4.setOnClickListener(null);
    backViewSource4 = null;
    backViewSource5.setOnClickListener(null);
    backViewSource5 = null;
    backViewSource6.setOnClickListener(null);
    backViewSource6 = null;
    backViewSource7.setOnClickListener(null);
    backViewSource7 = null;
    backViewSource8.setOnClickListener(null);
    backViewSource8 = null;
    backViewSource9.setOnClickListener(null);
    backViewSource9 = null;
    backViewSource10.setOnClickListener(null);
    backViewSource10 = null;
  }
}
