/*
 * Loads a user's firm information through the shared Api service and composes the result with
 * RxSchedulers.io_main before returning it.
 */
package com.daltevan.service.ui.counsel.model;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.ui.counsel.contract.LawyerCounselContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class LawyerCounselModel implements LawyerCounselContract.Model {

    @Override
    public Observable<BaseEntity<EFirmInfo>> getCompanyInfos(HttpBody data) {
        // The userid is read out of the body and passed as its own argument, and the full body is
        // sent as well. Callers must put a userid entry into the body first.
        return Api.getService().getAllFirm(data.get("userid"), data)
                .compose(RxSchedulers.<BaseEntity<EFirmInfo>>io_main());
    }

}
