/*
 * Fetches the logged-in lawyer's firm list for the presenter by handing the request body to the
 * shared API service.
 */
package com.daltevan.service.ui.lawyer.model;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.lawyer.contract.BusinessServiceContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import java.util.List;

import rx.Observable;

public class BusinessServiceModel implements BusinessServiceContract.Model {

    public BusinessServiceModel() {
    }

    @Override
    public Observable<BaseEntity<List<EUserInfo>>> getLawyerCompanyInfos(HttpBody body) {
        // Passes the caller's body unchanged to the imLawGetLawFirmFirend endpoint and applies the
        // RxSchedulers.io_main transformer before returning; nothing is subscribed here, so the
        // request runs only once the presenter subscribes.
        return Api.getService().imLawGetLawFirmFirend(body).compose(RxSchedulers.io_main());

    }

}
