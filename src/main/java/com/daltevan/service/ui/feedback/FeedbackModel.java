/*
 * Sends a feedback HttpBody through the shared API service and applies the common io_main
 * scheduler transformer to the returned Observable.
 */
package com.daltevan.service.ui.feedback;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class FeedbackModel implements FeedbackContract.Model {

    @Override
    public Observable<BaseEntity> submit(HttpBody httpBody) {
        return Api.getService()
                .feedbackInfoAdd(httpBody).compose(RxSchedulers.io_main());
    }
}
