/*
 * Implements the contract model by sending the question body to the API service, with the phone
 * number also passed on its own, and switching the result onto the schedulers given by
 * RxSchedulers.io_main.
 */
package com.daltevan.service.ui.consult.fragment.model;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.ELocation;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.ui.consult.fragment.contract.ConsultSendContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class ConsultSendModel implements ConsultSendContract.Model {
    @Override
    public Observable<ELocation> getLocation() {
        return null;
    }

    @Override
    public Observable<BaseEntity<EQuestios>> submitAskQuestion(HttpBody data) {
        // The body must already hold a "phone" entry, because it is read back here as the first
        // argument of questionAdd.
        return Api.getService().questionAdd(data.get("phone"), data)
                .compose(RxSchedulers.io_main());
    }
}
