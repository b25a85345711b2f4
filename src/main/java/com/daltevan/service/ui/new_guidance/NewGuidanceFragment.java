/*
 * Shows one role's three guide images in a vertical pager, with the role taken from the "type"
 * argument that newInstance stores. initView builds the image list, sets an inline adapter that
 * inflates one item per page and hides the arrows at both ends, and adds a page transformer that
 * shrinks and fades pages as they move away from the centre.
 */
package com.daltevan.service.ui.new_guidance;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.daltevan.service.R;
import com.pelvolix.library_common.base.BaseFragment;
import com.pelvolix.library_common.utils.ImageUtils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;

public class NewGuidanceFragment extends BaseFragment {

    /**
     * Lowest scale a page near the centre is shrunk to.
     */
    private static final float MIN_SCALE = 0.75f;
    /**
     * Lowest alpha for a page within one page of the centre; the transformer maps scale linearly
     * onto alpha.
     */
    private static final float MIN_ALPHA = 0.75f;

    /**
     * The three type values are stored under the "type" argument and choose the image set in
     * initView.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_LAWYER = 1;
    public static final int TYPE_COMPANY = 2;

    @BindView(R.id.view_pager)
    VerticalViewPager mVerticalViewPager;

    private ArrayList<Integer> imageList;

    public static NewGuidanceFragment newInstance(int type) {
        NewGuidanceFragment fragment = new NewGuidanceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_guidance;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A missing argument falls back to TYPE_USER; a value matching no constant leaves the list
        // empty, so the pager has no pages.
        int type = getArguments().getInt("type", TYPE_USER);
        imageList = new ArrayList<>();
        if (type == TYPE_USER) {
            imageList.add(R.mipmap.iv_guide_01);
            imageList.add(R.mipmap.iv_guide_02);
            imageList.add(R.mipmap.iv_guide_03);
        } else if (type == TYPE_LAWYER) {
            imageList.add(R.mipmap.iv_lawyer_guide_01);
            imageList.add(R.mipmap.iv_lawyer_guide_02);
            imageList.add(R.mipmap.iv_lawyer_guide_03);
        } else if (type == TYPE_COMPANY) {
            imageList.add(R.mipmap.iv_firm_guide_01);
            imageList.add(R.mipmap.iv_firm_guide_02);
            imageList.add(R.mipmap.iv_firm_guide_03);
        }
        mVerticalViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {

                // The item is inflated with no parent and added to the container by hand below,
                // and the view itself is returned as the page key, which is why isViewFromObject
                // compares by identity.
                View view = LayoutInflater.from(_mActivity).inflate(R.layout.item_new_guidance, null);

                ImageView imageView = view.findViewById(R.id.image);
                ImageUtils.display(imageView, imageList.get(position).intValue());
                View tv_arrow_up = view.findViewById(R.id.tv_arrow_up);
                View tv_arrow_down = view.findViewById(R.id.tv_arrow_down);
                // The first page hides the up arrow and position 2 hides the down arrow, matching
                // the three images each type adds.
                if (position == 0) {
                    tv_arrow_up.setVisibility(View.GONE);
                } else if (position == 2) {
                    tv_arrow_down.setVisibility(View.GONE);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same view that instantiateItem added, since the key object is that
                // view.
                container.removeView((View) object);
            }
        });
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Drawable painted in the gap between pages.
        mVerticalViewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        mVerticalViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();
                // The position passed in is the page's offset from the current page: 0 is centred
                // and -1 or 1 is one full page away.
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen.
                    view.setAlpha(0);
                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // With a page 1000 pixels high and scale 0.9, the vertical margin is 1000 ×
                    // 0.1 / 2 = 50.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // Pages above the current one are shifted down and pages below are shifted up
                    // by the vertical margin minus half the horizontal margin, pulling the
                    // shrunken pages toward the centre.
                    if (position < 0) {
                        view.setTranslationY(vertMargin - horzMargin / 2);
                    } else {
                        view.setTranslationY(-vertMargin + horzMargin / 2);
                    }
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    // Alpha goes from 0.75 at scale 0.75 to 1 at scale 1; at scale 0.9 it is 0.75
                    // + 0.15 / 0.25 × 0.25 = 0.9.
                    view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else { // (1,+Infinity]
                    // This page is way off-screen.
                    view.setAlpha(0);
                }
            }
        });
    }


    class ImageAdapter extends PagerAdapter {

        public ImageAdapter() {
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return false;
        }
    }


}
