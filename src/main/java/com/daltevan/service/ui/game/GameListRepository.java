/*
 * Fetches a page of EGame for the game list by calling the API with the base Repository's page and
 * size plus the param value, composed with RxSchedulers.io_main() before being returned.
 */
package com.daltevan.service.ui.game;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.Repository;
import com.daltevan.service.entity.EGame;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class GameListRepository extends Repository<EGame> {
    @Override
    public Observable<BaseEntity<EList<EGame>>> getPageAt() {
        return Api.getService().getGameListFormMode(getParamPage(), getParamSize(), param)
                .compose(RxSchedulers.io_main());
    }
}
