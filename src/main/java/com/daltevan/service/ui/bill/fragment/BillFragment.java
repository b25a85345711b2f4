/*
 * Shows one paged list of bills filtered by a type argument: TYPE_INCOME (1) or TYPE_EXPENDITURE
 * (-1). newInstance stores the type in the fragment arguments. When the lazy view is built, the
 * fragment reads the type back and wires a BillRepository model into the TRecyclerView, with the
 * type as a request parameter and a BillAdapter. It then starts the first fetch.
 */
package com.daltevan.service.ui.bill.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.daltevan.service.R;
import com.daltevan.service.base.BaseLazyMainFragment;
import com.daltevan.service.ui.bill.adapter.BillAdapter;
import com.daltevan.service.ui.bill.repository.BillRepository;
import com.daltevan.service.view.recycler.TRecyclerView;

public class BillFragment extends BaseLazyMainFragment {

    public static final int TYPE_INCOME = 1;
    public static final int TYPE_EXPENDITURE = -1;

    private TRecyclerView mTRecyclerView;
    private BillAdapter mAdapter;
    private int mType;


    public static BillFragment newInstance(int type) {
        BillFragment tab1Fragment = new BillFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        tab1Fragment.setArguments(bundle);
        return tab1Fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.v_trecyclerview;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Falls back to TYPE_INCOME when no type argument was set; the int is sent as text, so -1
        // becomes "-1".
        mType = getArguments().getInt("type", TYPE_INCOME);
        // The cast holds only while v_trecyclerview's root element is a TRecyclerView.
        mTRecyclerView = (TRecyclerView) rootView;
        mAdapter = new BillAdapter(_mActivity);
        mTRecyclerView.setModel(new BillRepository())
                .setParam("type", String.valueOf(mType))
                .setAdapter(mAdapter);

        // Runs after setParam, so the first request already carries the type.
        mTRecyclerView.reFetch(false);
    }
}
