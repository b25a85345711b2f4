/*
 * Binds and clears the fragment's pager field: the constructor finds R.id.view_pager in the source
 * view as a VerticalViewPager and assigns it to the target, and unbind clears both that field and
 * its own reference to the target.
 */
package com.daltevan.service.ui.new_guidance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltevan.service.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class NewGuidanceFragment_ViewBinding implements Unbinder {
  private NewGuidanceFragment target;

  @UiThread
  public NewGuidanceFragment_ViewBinding(NewGuidanceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has another type.
    target.mVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mVerticalViewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGuidanceFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerticalViewPager = null;
  }
}
