/*
 * Shows a Baidu map with a marker and lets the caller either view a given point or pick the
 * device's current location. getLayoutId initializes the map SDK, then initView finds the map view
 * and calls init, which sets the zoom and either centres on coordinates passed in the intent
 * (submit hidden) or leaves the map for location lookup. Only when no latitude was passed does
 * getLocation ask for permission, register mLocationListener and start the location client. Each
 * fix is stored in the static lastLocation and drawn by showMap, and submit returns that fix to
 * the caller. Lifecycle overrides forward pause, resume and destroy to the map view and clean up
 * the client and the SDK broadcast receiver.
 */
package com.daltevan.service.ui.map;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.daltevan.service.R;
import com.daltevan.service.app.App;
import com.daltevan.service.utils.PermissionsUtils;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

public class BaiduMapActivity extends BaseActivity {


    /**
     * Assigned from the layout in initView; init and the lifecycle overrides call into it without
     * a null check, so they rely on initView having run first.
     */
    MapView mMapView = null;
    LocationClient mLocClient;
    /**
     * Map controller taken from mMapView in init; showMap adds markers to it and moves its camera.
     */
    private BaiduMap mBaiduMap;

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions added to the filter in init reach here: "permission check
            // error" shows the please_check string, "network error" shows Network_error, and any
            // other action does nothing.
            String s = intent.getAction();
            String st1 = getResources().getString(R.string.Network_error);
            if (s.equals("permission check error")) {
                String st2 = getResources().getString(R.string.please_check);
                ToastUtils.show(st2);
            } else if (s.equals("network error")) {
                ToastUtils.show(st1);
            }
        }
    }

    /**
     * Registered at the end of init and unregistered in onDestroy; the two calls must stay paired.
     */
    private BaiduSDKReceiver mBaiduReceiver;


    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // map view 销毁后不在处理新接收的位置
            if (bdLocation == null || mMapView == null) {
                return;
            }
            Logger.d("On location change received:" + bdLocation);
            Logger.d("Province:" + bdLocation.getProvince());
            Logger.d("city:" + bdLocation.getCity());
            Logger.d("addr:" + bdLocation.getAddrStr());

            // A received fix makes submit usable even if the map was opened in pick mode with
            // submit disabled.
            mSubmit.setEnabled(true);
            mSubmit.setVisibility(View.VISIBLE);

            stopProgressDialog();
            // Coordinates are compared with exact double equality, so a fix at the same point as
            // the last one, for example 39.9 and 116.4 twice, returns early without clearing or
            // redrawing.
            if (lastLocation != null) {
                if (lastLocation.getLatitude() == bdLocation.getLatitude()
                        && lastLocation.getLongitude() == bdLocation.getLongitude()) {
                    Logger.d("same location, skip refresh");
                    return;
                }
            }
            lastLocation = bdLocation;
            // Earlier overlays are removed before showMap adds the new marker, so one marker
            // remains for the latest point.
            mBaiduMap.clear();
            showMap(lastLocation.getLatitude(), lastLocation.getLongitude(), "");
        }

        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null) {
                return;
            }
        }
    }


    /**
     * Listener registered in getLocation once permission is granted; every non-null fix replaces
     * lastLocation and is drawn through showMap.
     */
    BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Logger.d("百度定位回调");
            Logger.d((bdLocation == null ? "location is null" : bdLocation.getCountry()
                    + bdLocation.getProvince() + bdLocation.getCity()));
            if (bdLocation != null) {
                Logger.d("LocType：" + bdLocation.getLocType());

                String addr = bdLocation.getAddrStr();
                String country = bdLocation.getCountry();
                String province = bdLocation.getProvince();
                String city = bdLocation.getCity();
                String district = bdLocation.getDistrict();
                String street = bdLocation.getStreet();

                // lastLocation is replaced before showMap checks for 0,0, so a failed fix still
                // overwrites the stored one; showMap then disables submit so it cannot be sent.
                lastLocation = bdLocation;

                showMap(bdLocation.getLatitude(), bdLocation.getLongitude(), addr);
            }
        }
    };

    /**
     * Back finishes without setting a result; submit goes through sendLocation, which sets one
     * only when a fix exists.
     */
    @OnClick({R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                sendLocation();
                break;
        }
    }

    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;


    /**
     * Pick mode: no coordinates are passed, so initView starts location lookup; on RESULT_OK the
     * caller reads the latitude, longitude and address extras set in sendLocation.
     */
    public static void launch(Activity activity, int requesCode) {
        Intent intent = new Intent(activity, BaiduMapActivity.class);
        activity.startActivityForResult(intent, requesCode);
    }

    /**
     * View mode: a non-zero latitude makes init hide submit and centre on the given point, and
     * initView skips location lookup; a latitude of exactly 0 is treated as no coordinates and
     * falls back to pick mode.
     */
    public static void launch(Activity activity, double latitude, double longitude, String address) {
        Intent intent = new Intent(activity, BaiduMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        // The SDK is initialized before the layout id is returned, so it precedes any inflation of
        // the layout that holds the map view.
        SDKInitializer.initialize(App.getInstance());
        return R.layout.activity_baidu_map;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("地理位置");
        // Must be set before init, which reads the map from this view.
        mMapView = findViewById(R.id.bmapView);
        // Submit stays disabled until showMap or a location callback enables it.
        mSubmit.setEnabled(false);
        mSubmit.setText("确定");

        // init runs before the location client exists; it only sets up the map and receiver and
        // does not touch mLocationClient.
        init();


        // init baidu sdk
        mLocationClient = new LocationClient(mContext);
        // Address lookup is requested so that fixes carry the address read by getAddrStr in the
        // listeners and sendLocation.
        LocationClientOption option = new LocationClientOption();
        //需要获得当前点的地址信息
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);


        // A missing extra defaults to 0, the same check init uses, so location is requested only
        // in pick mode.
        if (0 == getIntent().getDoubleExtra("latitude", 0)) {
            getLocation();
        }


    }

    /**
     * The launching intent is reused as the result. With no stored fix the activity finishes
     * without calling setResult, and the caller gets the default RESULT_CANCELED.
     */
    public void sendLocation() {
        Intent intent = getIntent();
        if (lastLocation != null) {

            intent.putExtra("latitude", lastLocation.getLatitude());
            intent.putExtra("longitude", lastLocation.getLongitude());
            intent.putExtra("address", lastLocation.getAddrStr());
            setResult(RESULT_OK, intent);
        }
        finish();
        // The slide animation is applied after finish, on both the result and no-result paths.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * The listener is registered and the client started only in the granted callback; on denial
     * only a log is written, so no fix arrives and submit stays disabled.
     */
    private void getLocation() {
        PermissionsUtils.requestLocationPermissions((Activity) mContext, new Callback() {
            @Override
            public void callback(Object data) {
                Logger.d("权限通过");
                mLocationClient.registerLocationListener(mLocationListener);
                mLocationClient.start();
                Logger.d("开始定位");
            }
        }, new Callback() {
            @Override
            public void callback(Object data) {
                Logger.d("权限失败");

            }
        });
    }


    private LocationClient mLocationClient;
    /**
     * Static, so shared by all instances of this activity; it is set by the location listeners and
     * cleared in onPause.
     */
    static BDLocation lastLocation = null;
    /**
     * Reads the latitude extra a second time to choose the mode, sets a fixed zoom of 15, enables
     * the my-location layer, and registers the SDK broadcast receiver last.
     */
    private void init() {
        Intent intent = getIntent();
        double latitude = intent.getDoubleExtra("latitude", 0);

        //定位图层显示方式
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        mBaiduMap = mMapView.getMap();
        //缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        // The zoom is set before any centring, and showMap moves only the centre, so the level 15
        // stays in effect.
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setMyLocationEnabled(true);

        initMapView();
        // Latitude 0 means pick mode: submit is shown and the my-location layer is configured in
        // normal mode with direction enabled.
        if (0 == latitude) {
            mSubmit.setVisibility(View.VISIBLE);
            mBaiduMap.setMyLocationConfigeration(
                    new MyLocationConfiguration(mCurrentMode, true, null));
            showMapWithLocationClient();
        } else {
            mSubmit.setVisibility(View.GONE);
            // Longitude also defaults to 0 when absent.
            double longtitude = intent.getDoubleExtra("longitude", 0);
            String address = intent.getStringExtra("address");
            LatLng p = new LatLng(latitude, longtitude);
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(p)
                    .build();
            // 定义MapViewOption属性
            BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
            // 设置MapView状态
            baiduMapOptions.mapStatus(mMapStatus);
            // 应用地图状态
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
            // Draws the marker for the passed point; a passed 0,0 pair cannot reach here because
            // latitude 0 takes the other branch.
            showMap(latitude, longtitude, address);
        }

        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // These action strings must match the ones compared in BaiduSDKReceiver.onReceive.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);
    }


    private void initMapView() {
        mMapView.setLongClickable(true);
    }

    /**
     * Treats exactly 0,0 as a failed fix: it shows an error toast, disables submit and adds
     * nothing. Any other pair, such as 0 and 116.4, enables submit, adds a draggable flat marker
     * and centres the camera on it.
     */
    private void showMap(double latitude, double longtitude, String address) {
        if (latitude == 0 && longtitude == 0) {
            ToastUtils.showError("定位失败");
            mSubmit.setEnabled(false);
            return;
        }
        mSubmit.setEnabled(true);
        LatLng point = new LatLng(latitude, longtitude);
        BitmapDescriptor bitmap = null;
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ease_icon_marka);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .draggable(true)
                .flat(true)
                .alpha(1f);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        // newLatLng moves only the centre and keeps the current zoom.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    private void showMapWithLocationClient() {
    }

    @Override
    protected void onPause() {
        // The map view is paused together with the activity.
        mMapView.onPause();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // activity 暂停时同时暂停地图控件
        super.onPause();
        // Cleared after the map pauses, so after returning to the screen submit sends no result
        // until a new fix arrives.
        lastLocation = null;
    }

    @Override
    protected void onResume() {
        // The map view is resumed before the superclass.
        mMapView.onResume();
        if (mLocClient != null) {
            mLocClient.start();
        }
        super.onResume();
        // activity 恢复时同时恢复地图控件

    }

    @Override
    protected void onDestroy() {
        // 停止定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Unregisters and stops the client started in getLocation, so no fix reaches
        // mLocationListener after the activity is destroyed.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        // The map view is destroyed before the receiver is unregistered and the superclass
        // finishes teardown.
        mMapView.onDestroy();
        // 取消监听 SDK 广播
        unregisterReceiver(mBaiduReceiver);
        super.onDestroy();
    }
}
