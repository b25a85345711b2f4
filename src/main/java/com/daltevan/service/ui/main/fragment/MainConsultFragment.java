/*
 * Shows a tabbed consultation screen whose pages depend on whether a user is logged in and whether
 * that user is a lawyer user. Before it builds the pager, it asks for location permission and
 * requests a Baidu location fix. If permission is denied, the fix is missing, or the fix has no
 * province or city, it falls back to the province and city in the logged-in user's profile. Every
 * location outcome calls the no-argument initLazyView, which rebuilds the adapter, subscribes to
 * RxBus login, logout and page-switch events, and then calls showLawFragment. showLawFragment
 * picks one of two two-page sets and records the choice in mShowLawPage. mCurrentPosition is
 * shared by the page listener and the show/hide forwarding, so that only the visible child gets
 * these calls.
 */
package com.daltevan.service.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.flyco.tablayout.SlidingTabLayout;
import com.daltevan.service.R;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.base.FSPagerAdapter;
import com.daltevan.service.base.asr.BaseAsrFragment;
import com.daltevan.service.entity.ELocation;
import com.daltevan.service.ui.consult.fragment.ConsultRecordFragment;
import com.daltevan.service.ui.consult.fragment.ConsultSendFragment;
import com.daltevan.service.ui.consult.fragment.LawyerCaseSourcesFragment;
import com.daltevan.service.ui.consult.fragment.LawyerQuestiosFragment;
import com.daltevan.service.utils.ListUtils;
import com.daltevan.service.utils.PermissionsUtils;
import com.pelvolix.library_common.base.BaseFragment;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.KeyBordUtil;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MainConsultFragment extends BaseAsrFragment {


    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @BindView(R.id.tabs)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.layout_error_location)
    View mLayoutErrorLocation;

    //律师界面
    String[] TITLES_LAW = {"法问广场","海量资源"};
    String[] TITLES_LAW_TEST = {"发布咨询", "咨询历史", "法问广场","海量资源"};
    //用户界面
    String[] TITLES = {"发布咨询", "咨询历史"};
    /**
     * -1 means no page set has been built since the last pager rebuild, 0 means the user pages are
     * showing, and 1 means the lawyer pages are showing; showLawFragment reads it so that it
     * rebuilds only when the set has to change.
     */
    int mShowLawPage = -1;

    /**
     * The four child fragments are created once in initFragments and reused whenever the pager
     * switches between the user and lawyer sets.
     */
    private LawyerQuestiosFragment mConsultInterlocutionSquareFragment;
    private ConsultSendFragment mConsultSendFragment;
    private ConsultRecordFragment mConsultRecordFragment;
    private LawyerCaseSourcesFragment mLawyerCaseSourcesFragment;

    /**
     * Always replaced with a new list rather than changed in place, and handed to the adapter with
     * setFragmentList.
     */
    private List<BaseFragment> mFragments;
    private FSPagerAdapter mFragmentAdapter;
    /**
     * Index into mFragments of the visible child; the page listener hides the old index before it
     * overwrites this one.
     */
    private int mCurrentPosition;

    /**
     * Stays null until a fix arrives or the profile fallback runs, and that fallback itself
     * returns null when no one is logged in.
     */
    private ELocation mELocation;

    private LocationClient mLocationClient;//声明LocationClient类
    /**
     * On a grant, it registers the listener and starts the client, and the result arrives in
     * mLocationListener. On a denial, it takes the profile location and builds the pages straight
     * away, so the screen is never left without a pager.
     */
    private void getLocation(){
        PermissionsUtils.requestLocationPermissions(_mActivity, new Callback() {
            @Override
            public void callback(Object o) {
                Logger.d("权限通过");
                mLocationClient.registerLocationListener(mLocationListener);
                mLocationClient.start();
                Logger.d("开始定位");
            }
        }, new Callback() {
            @Override
            public void callback(Object o) {
                Logger.d("权限失败");
                mELocation = getLocationByUserInfo();
                initLazyView();
            }
        });
    }

    /**
     * Each of the three branches ends in initLazyView(), so every fix that arrives rebuilds the
     * pager with the newest mELocation.
     */
    BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener(){
        @Override
        public void onReceiveLocation(BDLocation location) {
            Logger.d("百度定位回调");
            Logger.d("LocType："+(location==null?null:location.getLocType()));
            Logger.d(location==null?"location is null":location.getCountry()+location.getProvince()+location.getCity());
            Logger.d(mELocation==null?"mELocation == null":mELocation.toString());
            if (location != null) {
                String addr = location.getAddrStr();
                String country = location.getCountry();
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                String street = location.getStreet();
                // A fix without province or city is treated like no fix at all and replaced by the
                // profile location.
                if(TextUtils.isEmpty(province)||TextUtils.isEmpty(city)){
                    mELocation = getLocationByUserInfo();
                    initLazyView();
                }else{
                    mELocation = new ELocation();
                    mELocation.setAddr(addr);
                    mELocation.setCountry(country);
                    mELocation.setProvince(province);
                    mELocation.setCity(city);
                    mELocation.setDistrict(district);
                    mELocation.setStreet(street);
                    mELocation.setLatitude(location.getLatitude());
                    mELocation.setLongitude(location.getLongitude());
                    Logger.d("百度定位成功");
                    Logger.d(mELocation.toString());
                    initLazyView();
                }
            }else {
                mELocation = getLocationByUserInfo();
                initLazyView();
            }
        }
    };

    /**
     * Returns only the province and city from the logged-in profile, with no coordinates or
     * street, and returns null when no one is logged in.
     */
    private ELocation getLocationByUserInfo(){
        ELocation eLocation = null;
        if(UserManage.getInstance().isLogin()){
            Logger.d("使用资料的位置");
            eLocation = new ELocation();
            eLocation.setProvince(UserManage.getInstance().getLoginUser().getCurrentProvince());
            eLocation.setCity(UserManage.getInstance().getLoginUser().getCurrentCity());
        }else{
            Logger.d("没有登录 获取定位失败");
        }
        return eLocation;
    }

    /**
     * Set when the login state changes while this fragment is not shown (see the login/logout
     * action), and cleared after the next onShowFragmen rebuilds the pages.
     */
    boolean mIsSwitchFragment;
    public void setSwitchFragment(boolean switchFragment){
        mIsSwitchFragment = switchFragment;
    }

    public static MainConsultFragment newInstance() {
        return new MainConsultFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_consult;
    }

    @Override
    public void initPresenter() {


    }

    @Override
    public void onShowFragmen() {
        Logger.d(mIsSwitchFragment);
        // Applies a page-set change that was put off while the fragment was hidden, before the
        // visible child is told it is showing.
        if(mIsSwitchFragment){
            showLawFragment();
            mIsSwitchFragment = false;
        }
        if(!ListUtils.isEmpty(mFragments)){
            mFragments.get(mCurrentPosition).onShowFragmen();
        }
    }

    @Override
    public void onHiddenFragmen() {
        if(!ListUtils.isEmpty(mFragments)){
            mFragments.get(mCurrentPosition).onHiddenFragmen();
        }
        // Also drops this fragment's subscription to the voice-input RxBus event whenever it is
        // hidden.
        RxBus.getInstance().unregister("显示语音输入");
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        super.initLazyView(savedInstanceState);
        mLocationClient = new LocationClient(_mActivity);
        LocationClientOption option = new LocationClientOption();
        // Address lookup has to be enabled, otherwise the callback's province and city come back
        // empty and every fix falls into the profile fallback.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        getLocation();
    }

    @Override
    protected void onAsrReady() {

    }

    @Override
    protected void onAsrPartialResult(int task_id, String result) {

    }

    @Override
    protected void onAsrResult(int task_id, String result) {

    }

    @Override
    protected void onAsrError(int task_id, int error_code, String result) {
        Logger.e(error_code + "--" + result);
    }

    /**
     * Runs again after each location outcome. Setting mShowLawPage to -1 forces showLawFragment to
     * build a page set against the new adapter.
     */
    private void initLazyView() {
        Logger.d();
        mFragments = new ArrayList<>();
        mFragmentAdapter = new FSPagerAdapter(getChildFragmentManager(), mFragments);
        mShowLawPage = -1;
        mViewPager.setAdapter(mFragmentAdapter);
        // Clearing first stops repeated rebuilds from stacking more of this fragment's page
        // listeners on the same ViewPager.
        mViewPager.clearOnPageChangeListeners();
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Hides the old child before mCurrentPosition moves and shows the new one after,
                // so each child gets a matched hide/show pair.
                if (mFragments != null && !mFragments.isEmpty()) {
                    mFragments.get(mCurrentPosition).onHiddenFragmen();
                }
                mCurrentPosition = position;
                if (mFragments != null && !mFragments.isEmpty()) {
                    mFragments.get(position).onShowFragmen();
                }
                //隐藏键盘
                KeyBordUtil.hideSoftKeyboard(_mActivity);
            }
        });
        // Shared by the login and logout events. When the fragment is visible it rebuilds at once;
        // otherwise it marks the change for onShowFragmen.
        Action1<Object> mAction1 = new Action1<Object>() {
            @Override
            public void call(Object o) {
                Logger.d("登录状态更新 是否显示："+isShow);
                if(isShow){
                    showLawFragment();
                }else{
                    mIsSwitchFragment = true;
                }
                //如果定位未成功则使用资料中的位置
                if(mELocation == null){
                    // Only when no location has been set yet; a profile location, if one exists,
                    // is pushed into the children without rebuilding the pager.
                    mELocation = getLocationByUserInfo();
                    if(mELocation!=null){
                        initFragments();
                    }
                }
            }
        };
        RxBus.getInstance().OnEvent("登录成功", mAction1);
        RxBus.getInstance().OnEvent("退出登录", mAction1);
        RxBus.getInstance().OnEvent("法律咨询切换页面", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The event payload must be an Integer that is a valid page index. A wrong type or
                // an index outside the current two-page set is caught and only logged.
                try {
                    int position = (int) o;
                    mViewPager.setCurrentItem(position);
                    mCurrentPosition = position;
                    mFragments.get(mCurrentPosition).refreshData();
                }catch (Exception e){
                    Logger.e(e);
                }
            }
        });
        showLawFragment();
    }

    public void showLawFragment(){
        Logger.d(mShowLawPage);
        Logger.d(UserManage.getInstance().getLoginUser());
        // Runs every time, so the children get fresh locations even when the page set stays the
        // same.
        initFragments();
        if(UserManage.getInstance().isLogin()&& UserManage.getInstance().isLawUser()){
            // A lawyer user gets the lawyer set only when the user set is showing or nothing is
            // built; for example, at 1 a repeated login event leaves the pager untouched.
            if (mShowLawPage == 0||mShowLawPage==-1) {
                initLawFragment();
            }
        }else{
            if (mShowLawPage == 1||mShowLawPage==-1) {
                initUserFragment();
            }
        }
    }

    private void initFragments(){
        if(mConsultSendFragment == null){
            mConsultSendFragment = ConsultSendFragment.newInstance();
        }
        if(mConsultRecordFragment == null){
            mConsultRecordFragment = ConsultRecordFragment.newInstance();
        }
        if(mConsultInterlocutionSquareFragment == null){
            mConsultInterlocutionSquareFragment = LawyerQuestiosFragment.newInstance();
        }
        if(mLawyerCaseSourcesFragment == null){
            mLawyerCaseSourcesFragment = LawyerCaseSourcesFragment.newInstance(0);
        }
        // The send and history pages get the device or fallback location, while the square and
        // case-source pages always get the profile location, which is null when no one is logged
        // in.
        mConsultSendFragment.setELocation(mELocation);
        mConsultRecordFragment.setELocation(mELocation);
        ELocation location = getLocationByUserInfo();
        mConsultInterlocutionSquareFragment.setELocation(location);
        mLawyerCaseSourcesFragment.setELocation(location);
    }

    private void initUserFragment() {
        Logger.d("普通用户页面");
        // A new list rather than a cleared one, so the adapter gets a separate list for each page
        // set.
        mFragments = new ArrayList<>();
        mFragments.add(mConsultSendFragment);
        mFragments.add(mConsultRecordFragment);
        mTabLayout.setTitles(TITLES);
        mFragmentAdapter.setFragmentList(mFragments);
        // Sets 0, which lets a later showLawFragment for a lawyer user switch to the lawyer set.
        mShowLawPage = 0;
    }

    private void initLawFragment() {
        Logger.d("律师页面");
        mFragments = new ArrayList<>();
        mFragments.add(mConsultInterlocutionSquareFragment);
        mFragments.add(mLawyerCaseSourcesFragment);
        mTabLayout.setTitles(TITLES_LAW);
        mFragmentAdapter.setFragmentList(mFragments);
        // Sets 1, which lets a later showLawFragment for a non-lawyer switch back to the user set.
        mShowLawPage = 1;
    }


    @Override
    public void onPause() {
        if (mLocationClient != null) {
            // Stops location updates while the fragment is paused; the reload button starts them
            // again through getLocation.
            mLocationClient.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // 及时停止定位，防止内存泄漏
        if (mLocationClient != null) {
            // The listener is removed before the client stops, and the RxBus events are dropped so
            // that later login or page-switch events no longer reach this destroyed view.
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        super.onDestroyView();
        RxBus.getInstance().unregister("登录成功");
        RxBus.getInstance().unregister("退出登录");
        RxBus.getInstance().unregister("法律咨询切换页面");
    }

    @OnClick(R.id.btn_reload)
    public void onViewClicked() {
        // Runs the whole permission-and-locate flow again, which rebuilds the pager once a result
        // comes back.
        getLocation();
    }
}
