/*
 * Connects CreateGestureActivity to its layout. The constructors look up the pattern indicator,
 * the pattern view, the reset button and the message text in a view tree and store them in the
 * activity's fields. Taps on the reset button are routed to resetLockPattern. The button's view is
 * kept so that unbind can detach its listener, and unbind clears every bound field; it can succeed
 * only once per binding.
 */
package com.daltevan.service.ui.account_safety.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltevan.service.R;
import com.star.lockpattern.widget.LockPatternIndicator;
import com.star.lockpattern.widget.LockPatternView;

public class CreateGestureActivity_ViewBinding implements Unbinder {
  private CreateGestureActivity target;

  private View view2131231246;

  @UiThread
  public CreateGestureActivity_ViewBinding(CreateGestureActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGestureActivity_ViewBinding(final CreateGestureActivity target, View source) {
    this.target = target;

    View view;
    target.lockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lockPatterIndicator, "field 'lockPatternIndicator'", LockPatternIndicator.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    // findRequiredView fails if the id is absent from the tree, and the description string names
    // both the field and the click method in that error.
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'resetLockPattern'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    // Kept so unbind can remove the click listener later without another lookup.
    view2131231246 = view;
    // The debouncing listener ignores clicks that arrive too close together, so a quick double tap
    // triggers resetLockPattern only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetLockPattern();
      }
    });
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGestureActivity target = this.target;
    // A second unbind fails here instead of running over already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockPatternIndicator = null;
    target.lockPatternView = null;
    target.resetBtn = null;
    target.messageTv = null;

    view2131231246.setOnClickListener(null);
    view2131231246 = null;
  }
}
