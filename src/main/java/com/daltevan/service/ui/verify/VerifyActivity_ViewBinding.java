/*
 * Looks up every view VerifyActivity needs under a root view, casts each to its declared widget
 * type and stores it in the activity's fields. It also routes clicks on fourteen of those views to
 * the single target.onViewClicked(View) method. The constructor does all binding in one pass.
 * unbind reverses it by nulling the activity's view fields and detaching each click listener, and
 * it may run only once. The view fields declared here exist only so unbind can reach the clickable
 * views again, including one that has no matching field on the activity.
 */
package com.daltevan.service.ui.verify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltevan.service.R;

public class VerifyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its already-cleared marker,
   * so a second call fails fast.
   */
  private VerifyActivity target;

  /**
   * Each of these fields keeps one view that was given a click listener, so unbind can detach it.
   * The activity fields are not enough for this: unbind nulls them first, and
   * layout_recommend_code has no activity field at all.
   */
  private View view2131230782;

  private View view2131231313;

  private View view2131230803;

  private View view2131230804;

  private View view2131231115;

  private View view2131230806;

  private View view2131230841;

  private View view2131230902;

  private View view2131230802;

  private View view2131230871;

  private View view2131230908;

  private View view2131230886;

  private View view2131230815;

  private View view2131230801;

  /**
   * Binds against the window's decor view, so the activity's content must already be set.
   * Otherwise the first required lookup, R.id.back, cannot find its view and throws.
   */
  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id, or a view of the wrong type, throws
   * IllegalStateException with the quoted field/method description in its message. A layout change
   * that drops or retypes one of these ids therefore fails here, not later in the activity.
   */
  @UiThread
  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view. It holds the found view while that view is
    // cast into the activity field, kept in its own field for unbind and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", LinearLayout.class);
    view2131230782 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been re-enabled on the main thread. That state is shared by all such listeners, so a fast
    // tap on back and then submit delivers only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onViewClicked with the clicked view, so the activity must
        // branch on that view's id. The handler captures the final target, which is why unbind has
        // to detach these listeners.
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    view2131231313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvAddressHintBirth = Utils.findRequiredViewAsType(source, R.id.tv_address_hint_birth, "field 'mTvAddressHintBirth'", TextView.class);
    target.mTvAddressBirth = Utils.findRequiredViewAsType(source, R.id.tv_address_birth, "field 'mTvAddressBirth'", TextView.class);
    // Birth-address group: the hint and value TextViews are plain fields, while the enclosing
    // LinearLayout is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.btn_address_birth, "field 'mBtnAddressBirth' and method 'onViewClicked'");
    target.mBtnAddressBirth = Utils.castView(view, R.id.btn_address_birth, "field 'mBtnAddressBirth'", LinearLayout.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAddressHintAcademic = Utils.findRequiredViewAsType(source, R.id.tv_address_hint_school_work, "field 'mTvAddressHintAcademic'", TextView.class);
    target.mTvAddressAcademic = Utils.findRequiredViewAsType(source, R.id.tv_address_school_work, "field 'mTvAddressAcademic'", TextView.class);
    // The ids and field names do not share spellings here. This button's id contains "hint", and
    // the academic TextViews above use school_work ids with Academic field names, so a search by
    // id and a search by field name find different words.
    view = Utils.findRequiredView(source, R.id.btn_address_hint_school_work, "field 'mBtnAddressHintSchoolWork' and method 'onViewClicked'");
    target.mBtnAddressHintSchoolWork = Utils.castView(view, R.id.btn_address_hint_school_work, "field 'mBtnAddressHintSchoolWork'", LinearLayout.class);
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPractisingNumber = Utils.findRequiredViewAsType(source, R.id.et_practising_number, "field 'mEtPractisingNumber'", EditText.class);
    target.mEtPractisingAgency = Utils.findRequiredViewAsType(source, R.id.et_practising_agency, "field 'mEtPractisingAgency'", EditText.class);
    target.mEtRecommendCode = Utils.findRequiredViewAsType(source, R.id.et_recommend_code, "field 'mEtRecommendCode'", EditText.class);
    target.mTvAddressHintWork = Utils.findRequiredViewAsType(source, R.id.tv_address_hint_work, "field 'mTvAddressHintWork'", TextView.class);
    target.mTvAddressWork = Utils.findRequiredViewAsType(source, R.id.tv_address_work, "field 'mTvAddressWork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_address_work, "field 'mBtnAddressWork' and method 'onViewClicked'");
    target.mBtnAddressWork = Utils.castView(view, R.id.btn_address_work, "field 'mBtnAddressWork'", LinearLayout.class);
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTimeHintWork = Utils.findRequiredViewAsType(source, R.id.tv_time_hint_work, "field 'mTvTimeHintWork'", TextView.class);
    target.mTvTimeWork = Utils.findRequiredViewAsType(source, R.id.tv_time_work, "field 'mTvTimeWork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_time_work, "field 'mBtnTimeWork' and method 'onViewClicked'");
    target.mBtnTimeWork = Utils.castView(view, R.id.btn_time_work, "field 'mBtnTimeWork'", LinearLayout.class);
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDomainHint = Utils.findRequiredViewAsType(source, R.id.tv_domain_hint, "field 'mTvDomainHint'", TextView.class);
    target.mTvDomain = Utils.findRequiredViewAsType(source, R.id.tv_domain, "field 'mTvDomain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_domain, "field 'mBtnDomain' and method 'onViewClicked'");
    target.mBtnDomain = Utils.castView(view, R.id.btn_domain, "field 'mBtnDomain'", LinearLayout.class);
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'mEtIdcard'", EditText.class);
    target.mIvAvatarPhoto = Utils.findRequiredViewAsType(source, R.id.iv_avatar_photo, "field 'mIvAvatarPhoto'", ImageView.class);
    // Avatar photo group: the delete and add buttons are ImageViews wired to onViewClicked, while
    // the FrameLayout holding the photo is bound without a listener.
    view = Utils.findRequiredView(source, R.id.btn_avatar_detele, "field 'mBtnAvatarDetele' and method 'onViewClicked'");
    target.mBtnAvatarDetele = Utils.castView(view, R.id.btn_avatar_detele, "field 'mBtnAvatarDetele'", ImageView.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutAvatarPhoto = Utils.findRequiredViewAsType(source, R.id.layout_avatar_photo, "field 'mLayoutAvatarPhoto'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_avatar_photo, "field 'mBtnAddAvatarPhoto' and method 'onViewClicked'");
    target.mBtnAddAvatarPhoto = Utils.castView(view, R.id.btn_add_avatar_photo, "field 'mBtnAddAvatarPhoto'", ImageView.class);
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvPractisingPhoto = Utils.findRequiredViewAsType(source, R.id.iv_practising_photo, "field 'mIvPractisingPhoto'", ImageView.class);
    // Same shape as the avatar group, for the practising photo: a delete ImageView, a FrameLayout
    // holder and an add ImageView.
    view = Utils.findRequiredView(source, R.id.btn_practisingr_detele, "field 'mBtnPractisingrDetele' and method 'onViewClicked'");
    target.mBtnPractisingrDetele = Utils.castView(view, R.id.btn_practisingr_detele, "field 'mBtnPractisingrDetele'", ImageView.class);
    view2131230871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutPractisingPhoto = Utils.findRequiredViewAsType(source, R.id.layout_practising_photo, "field 'mLayoutPractisingPhoto'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_practising_photo, "field 'mBtnAddPractisingPhoto' and method 'onViewClicked'");
    target.mBtnAddPractisingPhoto = Utils.castView(view, R.id.btn_add_practising_photo, "field 'mBtnAddPractisingPhoto'", ImageView.class);
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify_recommend_code, "field 'mBtnVerifyRecommendCode' and method 'onViewClicked'");
    target.mBtnVerifyRecommendCode = Utils.castView(view, R.id.btn_verify_recommend_code, "field 'mBtnVerifyRecommendCode'", TextView.class);
    view2131230908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'mBtnScan' and method 'onViewClicked'");
    target.mBtnScan = Utils.castView(view, R.id.btn_scan, "field 'mBtnScan'", ImageView.class);
    view2131230886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRecommendCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_code_title, "field 'mTvRecommendCodeTitle'", TextView.class);
    // These two are found without a cast, so the matching activity fields hold a plain View and no
    // widget type is checked for them.
    target.mIvArrowScan = Utils.findRequiredView(source, R.id.iv_arrow_scan, "field 'mIvArrowScan'");
    target.mLayoutRecommendCodeValue = Utils.findRequiredView(source, R.id.layout_recommend_code_value, "field 'mLayoutRecommendCodeValue'");
    target.mTvRecommendCodeValue = Utils.findRequiredViewAsType(source, R.id.tv_recommend_code_value, "field 'mTvRecommendCodeValue'", TextView.class);
    // Click binding only: the activity gets no field for this container, so the field set below is
    // the only reference unbind has for detaching its listener.
    view = Utils.findRequiredView(source, R.id.layout_recommend_code, "method 'onViewClicked'");
    view2131231115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the activity's view references and removes all fourteen listeners, so these views no
   * longer hold the activity through them. A second call throws IllegalStateException because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    VerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so the guard above rejects any later call even if a step
    // below throws.
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mSubmit = null;
    target.mTitleBar = null;
    target.mEtName = null;
    target.mTvAddressHintBirth = null;
    target.mTvAddressBirth = null;
    target.mBtnAddressBirth = null;
    target.mTvAddressHintAcademic = null;
    target.mTvAddressAcademic = null;
    target.mBtnAddressHintSchoolWork = null;
    target.mEtPractisingNumber = null;
    target.mEtPractisingAgency = null;
    target.mEtRecommendCode = null;
    target.mTvAddressHintWork = null;
    target.mTvAddressWork = null;
    target.mBtnAddressWork = null;
    target.mTvTimeHintWork = null;
    target.mTvTimeWork = null;
    target.mBtnTimeWork = null;
    target.mTvDomainHint = null;
    target.mTvDomain = null;
    target.mBtnDomain = null;
    target.mEtIdcard = null;
    target.mIvAvatarPhoto = null;
    target.mBtnAvatarDetele = null;
    target.mLayoutAvatarPhoto = null;
    target.mBtnAddAvatarPhoto = null;
    target.mIvPractisingPhoto = null;
    target.mBtnPractisingrDetele = null;
    target.mLayoutPractisingPhoto = null;
    target.mBtnAddPractisingPhoto = null;
    target.mBtnVerifyRecommendCode = null;
    target.mBtnScan = null;
    target.mTvRecommendCodeTitle = null;
    target.mIvArrowScan = null;
    target.mLayoutRecommendCodeValue = null;
    target.mTvRecommendCodeValue = null;

    // Listeners are detached through the stored view fields, because the activity fields are
    // already null at this point. The order here need not match the binding order.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131231313.setOnClickListener(null);
    view2131231313 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230886.setOnClickListener(null);
    view2131230886 = null;
    view2131231115.setOnClickListener(null);
    view2131231115 = null;
  }
}
