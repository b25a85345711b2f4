/*
 * Butter Knife binding: the constructor looks up the trecycle view in the given root and assigns
 * it to the fragment's mTRecyclerView. unbind clears that field and the target reference. A second
 * unbind throws IllegalStateException.
 */
package com.daltevan.service.ui.consult.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltevan.service.R;
import com.daltevan.service.view.recycler.TRecyclerView;

public class ConsultRecordFragment_ViewBinding implements Unbinder {
    private ConsultRecordFragment target;

    @UiThread
    public ConsultRecordFragment_ViewBinding(ConsultRecordFragment target, View source) {
        this.target = target;

        target.mTRecyclerView = Utils.findRequiredViewAsType(source, R.id.trecycle, "field 'mTRecyclerView'", TRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsultRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTRecyclerView = null;
    }
}
