/*
 * Butter Knife view binding for MainHomeFragment. The constructor looks up each required view in
 * the source view, stores it in the target's fields, and attaches debounced click listeners on the
 * exit button and the search layout that both call the target's onViewClicked with the clicked
 * view. unbind clears those fields and listeners and can run only once.
 */
package com.daltevan.service.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltevan.service.R;
import com.daltevan.service.view.recycler.TRecyclerView;

public class MainHomeFragment_ViewBinding implements Unbinder {
  private MainHomeFragment target;

  /**
   * Keeps the clicked view so unbind can take off its listener after the target fields are
   * cleared.
   */
  private View view2131230842;

  private View view2131231120;

  @UiThread
  public MainHomeFragment_ViewBinding(final MainHomeFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the id is missing or the
    // view has the wrong type.
    target.mTvEditSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_edit_search_title, "field 'mTvEditSearchTitle'", TextView.class);
    target.mEtEditSearch = Utils.findRequiredViewAsType(source, R.id.et_edit_search, "field 'mEtEditSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_edit_search_exit, "field 'mBtnEditSearchEdit' and method 'onViewClicked'");
    target.mBtnEditSearchEdit = Utils.castView(view, R.id.btn_edit_search_exit, "field 'mBtnEditSearchEdit'", TextView.class);
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The exit button and the search layout share one handler, which tells them apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search_edit, "field 'mLayoutSearchEdit' and method 'onViewClicked'");
    target.mLayoutSearchEdit = view;
    view2131231120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutHeaderSearchBg = Utils.findRequiredView(source, R.id.layout_search_edit_bg, "field 'mLayoutHeaderSearchBg'");
    target.mTRecyclerSearchView = Utils.findRequiredViewAsType(source, R.id.recycler_search, "field 'mTRecyclerSearchView'", TRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeFragment target = this.target;
    // Clearing the target first makes a second unbind throw instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEditSearchTitle = null;
    target.mEtEditSearch = null;
    target.mBtnEditSearchEdit = null;
    target.mLayoutSearchEdit = null;
    target.mLayoutHeaderSearchBg = null;
    target.mTRecyclerSearchView = null;

    // Removing the listeners means the views no longer call back into the released fragment.
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131231120.setOnClickListener(null);
    view2131231120 = null;
  }
}
