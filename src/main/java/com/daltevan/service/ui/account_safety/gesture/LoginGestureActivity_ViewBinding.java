/*
 * Connects LoginGestureActivity to its layout. The message text, the pattern view and the
 * forget-gesture button are looked up in a view tree and stored in the activity's fields, and taps
 * on that button call forgetGesturePasswrod. unbind clears those fields and the button's listener,
 * and throws if the binding was already cleared.
 */
package com.daltevan.service.ui.account_safety.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltevan.service.R;
import com.star.lockpattern.widget.LockPatternView;

public class LoginGestureActivity_ViewBinding implements Unbinder {
  private LoginGestureActivity target;

  private View view2131231017;

  @UiThread
  public LoginGestureActivity_ViewBinding(LoginGestureActivity target) {
    // Searching from the decor view means the activity's content view must be set before this
    // binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginGestureActivity_ViewBinding(final LoginGestureActivity target, View source) {
    this.target = target;

    View view;
    target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'mMessageTv'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'mLockPatternView'", LockPatternView.class);
    view = Utils.findRequiredView(source, R.id.forgetGestureBtn, "field 'mForgetGestureBtn' and method 'forgetGesturePasswrod'");
    // The view already found is cast rather than looked up again, so the field and the click
    // handler refer to the same view.
    target.mForgetGestureBtn = Utils.castView(view, R.id.forgetGestureBtn, "field 'mForgetGestureBtn'", TextView.class);
    view2131231017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetGesturePasswrod();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginGestureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any later use of the fields by the activity throws a
    // NullPointerException.
    target.mMessageTv = null;
    target.mLockPatternView = null;
    target.mForgetGestureBtn = null;

    view2131231017.setOnClickListener(null);
    view2131231017 = null;
  }
}
