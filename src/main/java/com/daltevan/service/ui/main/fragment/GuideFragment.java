/*
 * Shows one page of the first-launch guide, taking the image from GUIDE_IMAGES by the "page"
 * argument that newInstance sets. Every page except the last shows the next button, and the last
 * shows the enter button instead. Clicks go to the hosting MainActivity, which turns the page or
 * hides the guide.
 */
package com.daltevan.service.ui.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.ui.main.MainActivity;
import com.pelvolix.library_common.base.BaseFragment;

/**
 * 首次启动的引导页：第 page 页（0..2），前两页"下一步"翻页，最后一页"立即体验"关闭引导
 */
public class GuideFragment extends BaseFragment {
    private static final int[] GUIDE_IMAGES = {R.mipmap.iv_guide_01, R.mipmap.iv_guide_02, R.mipmap.iv_guide_03};

    @BindView(R.id.iv_guide)
    ImageView mIvGuide;
    @BindView(R.id.btn_next)
    View mBtnNext;
    @BindView(R.id.btn_enter)
    View mBtnEnter;

    public static GuideFragment newInstance(int page) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Missing arguments fall back to page 0; page must be within 0..2 to index GUIDE_IMAGES.
        int page = getArguments() == null ? 0 : getArguments().getInt("page");
        mIvGuide.setImageResource(GUIDE_IMAGES[page]);
        // With three images only page 2 is last, so it alone shows btn_enter and hides btn_next.
        boolean isLastPage = page == GUIDE_IMAGES.length - 1;
        mBtnNext.setVisibility(isLastPage ? View.GONE : View.VISIBLE);
        mBtnEnter.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_next, R.id.btn_enter})
    public void onViewClicked(View view) {
        // The cast requires the host activity to be MainActivity.
        MainActivity activity = (MainActivity) _mActivity;
        switch (view.getId()) {
            case R.id.btn_next:
                activity.nextPageGuide();
                break;
            case R.id.btn_enter:
                activity.hideGuide();
                break;
        }
    }
}
