/*
 * Binds the company sign-in activity's layout views into the activity's fields and sends clicks on
 * eleven of those views to the activity's one onViewClicked method. The constructor looks up each
 * view under a root view and casts it where the field has a specific type. It also keeps each
 * clickable view in a private field of this class. unbind later uses those fields to remove the
 * listeners, and it clears the activity's fields. It can be called only once per binding.
 */
package com.daltevan.service.ui.company.sign_in;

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

public class CompanySignInActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private CompanySignInActivity target;

  /**
   * These eleven fields hold the clickable views so unbind can remove their listeners. The
   * btn_pay_query view has no field on the activity and is reachable only here.
   */
  private View view2131230782;

  private View view2131230886;

  private View view2131230908;

  private View view2131230895;

  private View view2131230896;

  private View view2131230867;

  private View view2131230870;

  private View view2131230866;

  private View view2131230903;

  private View view2131231176;

  private View view2131230868;

  @UiThread
  public CompanySignInActivity_ViewBinding(CompanySignInActivity target) {
    // Uses the window's decor view as the root, so every view set on the activity can be found.
    // The activity's content view has to be set before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanySignInActivity_ViewBinding(final CompanySignInActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message that Utils raises when the id is not
    // found under source.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", LinearLayout.class);
    view2131230782 = view;
    // Debouncing drops clicks that arrive in quick succession, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view forwards to this same method, so the activity tells the views apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    // Views that need no click handler are found and cast in one step, and no reference to them is
    // kept here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtRecommendCode = Utils.findRequiredViewAsType(source, R.id.et_recommend_code, "field 'mEtRecommendCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'mBtnScan' and method 'onViewClicked'");
    target.mBtnScan = Utils.castView(view, R.id.btn_scan, "field 'mBtnScan'", ImageView.class);
    view2131230886 = view;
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
    target.mLayoutRecommendCode = Utils.findRequiredViewAsType(source, R.id.layout_recommend_code, "field 'mLayoutRecommendCode'", LinearLayout.class);
    target.mTvRecommendCodeValue = Utils.findRequiredViewAsType(source, R.id.tv_recommend_code_value, "field 'mTvRecommendCodeValue'", TextView.class);
    target.mLayoutRecommendCodeValue = Utils.findRequiredViewAsType(source, R.id.layout_recommend_code_value, "field 'mLayoutRecommendCodeValue'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'mBtnSignIn' and method 'onViewClicked'");
    target.mBtnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'mBtnSignIn'", TextView.class);
    view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'mBtnSkip' and method 'onViewClicked'");
    target.mBtnSkip = Utils.castView(view, R.id.btn_skip, "field 'mBtnSkip'", TextView.class);
    view2131230896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutOperationSignIn = Utils.findRequiredViewAsType(source, R.id.layout_operation_sign_in, "field 'mLayoutOperationSignIn'", LinearLayout.class);
    target.mTvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'mTvSum'", TextView.class);
    target.mCheckPayAli = Utils.findRequiredViewAsType(source, R.id.check_pay_ali, "field 'mCheckPayAli'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay_alipay, "field 'mBtnPayAlipay' and method 'onViewClicked'");
    target.mBtnPayAlipay = Utils.castView(view, R.id.btn_pay_alipay, "field 'mBtnPayAlipay'", RelativeLayout.class);
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCheckPayWechat = Utils.findRequiredViewAsType(source, R.id.check_pay_wechat, "field 'mCheckPayWechat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay_wechat, "field 'mBtnPayWechat' and method 'onViewClicked'");
    target.mBtnPayWechat = Utils.castView(view, R.id.btn_pay_wechat, "field 'mBtnPayWechat'", RelativeLayout.class);
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onViewClicked'");
    target.mBtnPay = Utils.castView(view, R.id.btn_pay, "field 'mBtnPay'", TextView.class);
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'mLayoutPay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_to_update_code, "field 'mBtnToUpdateCode' and method 'onViewClicked'");
    // Stored as a plain View with no cast, so any view type under this id is accepted.
    target.mBtnToUpdateCode = view;
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Also kept uncast, and bound without a click listener.
    target.mTvRecommendCodeHint = Utils.findRequiredView(source, R.id.tv_recommend_code_hint, "field 'mTvRecommendCodeHint'");
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onViewClicked'");
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", ImageView.class);
    view2131231176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click: the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_pay_query, "method 'onViewClicked'");
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanySignInActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even a failure further down leaves this binding marked
    // as cleared.
    this.target = null;

    // Nulls every bound field so the activity holds no references to its views after teardown.
    target.mBack = null;
    target.mTitle = null;
    target.mSubmit = null;
    target.mTitleBar = null;
    target.mEtName = null;
    target.mEtRecommendCode = null;
    target.mBtnScan = null;
    target.mBtnVerifyRecommendCode = null;
    target.mLayoutRecommendCode = null;
    target.mTvRecommendCodeValue = null;
    target.mLayoutRecommendCodeValue = null;
    target.mBtnSignIn = null;
    target.mBtnSkip = null;
    target.mLayoutOperationSignIn = null;
    target.mTvSum = null;
    target.mCheckPayAli = null;
    target.mBtnPayAlipay = null;
    target.mCheckPayWechat = null;
    target.mBtnPayWechat = null;
    target.mBtnPay = null;
    target.mLayoutPay = null;
    target.mBtnToUpdateCode = null;
    target.mTvRecommendCodeHint = null;
    target.mMore = null;

    // Each anonymous listener captures target. Removing the listener stops a view from keeping the
    // activity reachable, and nulling the field drops this binding's own reference.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230886.setOnClickListener(null);
    view2131230886 = null;
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131231176.setOnClickListener(null);
    view2131231176 = null;
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
  }
}
