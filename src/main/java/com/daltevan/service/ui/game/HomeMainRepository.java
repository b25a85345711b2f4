/*
 * Serves home banners read from a bundled JSON asset instead of through a paged request; getPageAt
 * returns null.
 */
package com.daltevan.service.ui.game;

import com.daltevan.service.app.Repository;
import com.daltevan.service.entity.EBanner;
import com.daltevan.service.entity.EHome;
import com.daltevan.service.utils.AssetsUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.data.listener.Callback;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class HomeMainRepository extends Repository<EHome> {
    @Override
    public Observable<BaseEntity<EList<EHome>>> getPageAt() {
        return null;
    }

    public void getBanner(final Callback<List<EBanner>> banners) {
        AssetsUtils.getAssetsList("tb_merchant_advert_info.json", EBanner.class, new Callback<List<EBanner>>() {

            @Override
            public void callback(List<EBanner> eBanners) {
                // Copies into a new list so only entries whose type equals "2" reach the caller;
                // comparing from the literal avoids an exception on a null type, and an asset with
                // no match yields an empty list.
                List<EBanner> list = new ArrayList<>();
                for (EBanner banner : eBanners) {
                    // 只保留 type 为 "2" 的
                    if ("2".equals(banner.getType())) {
                        list.add(banner);
                    }
                }
                banners.callback(list);
            }
        });
    }
}
