/*
 * Supplies the home screen's feed, banner and calculator data, either from the server or from JSON
 * files bundled as assets. getPageAt picks a video or article endpoint from the type field and the
 * title entry of the inherited param map. It then formats each item's time and tag and delivers
 * the result on the main thread. getLocalList reads an asset file and wraps each entry in a new
 * repository instance whose data field holds it. getBanner and getCalculatorList report through
 * callbacks, and getBanner builds its subscriber with the Context given to setContext.
 */
package com.daltevan.service.ui.main.home.model;

import android.content.Context;
import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.Repository;
import com.daltevan.service.entity.EBanner;
import com.daltevan.service.entity.ECalculator;
import com.daltevan.service.entity.EHome;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.utils.AssetsUtils;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页数据仓库
 */
public class HomeMainRepository extends Repository<EHome> {

    private Context mContext;
    /**
     * Read only by getPageAt, where 5 selects the video endpoints and any other value selects the
     * article endpoints; getLocalList takes its own type parameter instead.
     */
    private int type;

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public Observable<BaseEntity<EList<EHome>>> getPageAt() {
        Logger.d(type);
        // A non-empty title makes the request also pass the whole param map, so filter entries
        // travel with page and size; a missing or empty title uses the page and size only
        // overloads.
        String s = param.get("title");
        Observable<BaseEntity<EList<EHome>>> ed;
        if (5 == type) {
            if (TextUtils.isEmpty(s)) {
                ed = Api.getService().getHomeVideos(param.get("page"), param.get("size"));
            } else {
                ed = Api.getService().getHomeVideos(param.get("page"), param.get("size"), param);
            }
        } else {
            if (TextUtils.isEmpty(s)) {
                ed = Api.getService().getHomeArticle(param.get("page"), param.get("size"));
            } else {
                ed = Api.getService().getHomeArticle(param.get("page"), param.get("size"), param);
            }
        }
        // Post-processing runs only when MyUtils.eListNotEmpty accepts the response. Each item's
        // time text is formatted from its create time, and its tag is replaced with what
        // MyUtils.getCaseType returns. The string concatenation turns a null tag into the text
        // null before the lookup.
        return ed.map(new Func1<BaseEntity<EList<EHome>>, BaseEntity<EList<EHome>>>() {
            @Override
            public BaseEntity<EList<EHome>> call(BaseEntity<EList<EHome>> baseEntity) {
                if (MyUtils.eListNotEmpty(baseEntity)) {
                    for (EHome home : baseEntity.data.getContent()) {
                        home.setTimeText(DateTimeUtils.formatTime(home.getCreateTime()));
                        String tag = MyUtils.getCaseType("" + home.getTag());
                        home.setTag(tag);
                    }
                }
                return baseEntity;
            }
        }).compose(RxSchedulers.<BaseEntity<EList<EHome>>>io_main());


    }

    /**
     * 请求本地数据
     */
    public Subscription getLocalList(final Context context, final int type, Action1<List<HomeMainRepository>> action) {
        // Emits the asset list once through the Callback and then completes; the subscription
        // starts on the io scheduler and the action receives the wrapped list on the main thread.
        return Observable.create(new Observable.OnSubscribe<List<EHome>>() {
            @Override
            public void call(final Subscriber<? super List<EHome>> subscriber) {
                subscriber.onStart();
                // The law category info file is the default; type 5 switches to the news video
                // file.
                String fileName = "tb_law_category_info.json";
                if (type == 5) {
                    fileName = "tb_news_video.json";
                }
                AssetsUtils.getAssetsList(fileName, EHome.class, new Callback<List<EHome>>() {
                    @Override
                    public void callback(List<EHome> list) {
                        subscriber.onNext(list);
                        subscriber.onCompleted();
                    }
                });
            }

        }).map(new Func1<List<EHome>, List<HomeMainRepository>>() {
            @Override
            public List<HomeMainRepository> call(List<EHome> eHomes) {
                List<HomeMainRepository> datas = new ArrayList<>();
                for (EHome eHome : eHomes) {
                    // Each entry becomes its own repository instance holding the entry in data;
                    // only the time text is formatted here, and the tag is left as read.
                    HomeMainRepository repository = new HomeMainRepository();
                    eHome.setTimeText(DateTimeUtils.formatTime(eHome.getCreateTime()));
                    repository.data = eHome;
                    datas.add(repository);
                }
                return datas;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; the action is not called, so the caller
                        // receives no list on failure.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 获取轮播图数据
     */
    public void getBanner(final Callback<List<EBanner>> callbackSuccess) {
        Api.getService().getAdvert()
                .compose(RxSchedulers.<BaseEntity<List<EBanner>>>io_main())
                .subscribe(new RxEntitySubscriber<List<EBanner>>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<List<EBanner>> list) {
                        if (list.code == Api.CODE_OK) {
                            List<EBanner> data = new ArrayList<>();
                            // Caps the banner list at five. With 8 banners returned the loop
                            // copies indices 0 to 4, with 3 it copies all 3, and with a null or
                            // empty list the callback receives an empty list.
                            int max = 5;
                            if (!MyUtils.listIsEmpty(list.data)) {
                                max = (list.data.size() < max) ? list.data.size() : max;
                                for (int i = 0; i < max; i++) {
                                    data.add(list.data.get(i));
                                }
                            }
                            callbackSuccess.callback(data);
                        } else {
                            // On a non-OK code the callback is not invoked; only the message is
                            // logged.
                            Logger.e(list.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.e(message);
                    }
                });
    }

    /**
     * 获取计算器列表
     */
    public void getCalculatorList(final Callback<List<ECalculator>> callback) {
        AssetsUtils.getAssetsList("tb_law_calculator_info.json", ECalculator.class, new Callback<List<ECalculator>>() {
            @Override
            public void callback(List<ECalculator> eCalculators) {
                if (!MyUtils.listIsEmpty(eCalculators)) {
                    for (ECalculator c : eCalculators) {
                        // Each URL from the asset is treated as a path and prefixed with the other
                        // base URL, so the callback sees full addresses; a null or empty list is
                        // passed on unchanged.
                        c.setUrl(Api.getOtherBaseUrl() + c.getUrl());
                        Logger.d(c);
                    }
                }
                callback.callback(eCalculators);
            }
        });
    }
}
