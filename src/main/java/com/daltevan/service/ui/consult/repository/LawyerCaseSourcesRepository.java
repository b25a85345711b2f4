/*
 * Loads paged case sources, either the open list or the purchased list depending on type, and
 * fills display fields on each item. It also posts a purchase and an answer. getPageAt and
 * formatItem both branch on the same type, so the field has to be set before loading and stay
 * unchanged while a page is mapped.
 */
package com.daltevan.service.ui.consult.repository;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.Repository;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.ECaseSources;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.DateTimeUtils;

import rx.Observable;

public class LawyerCaseSourcesRepository extends Repository<ECaseSources> {
    int type;//0案源列表，1已购列表

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Observable<BaseEntity<EList<ECaseSources>>> getPageAt() {
        Observable<BaseEntity<EList<ECaseSources>>> observable;
        if (type == 0) {
            observable = Api.getService().getCaseList(getParamPage(), getParamSize(), param);
        } else {
            observable = Api.getService().getPaidCaseList(getParamPage(), getParamSize(), param);
        }
        return observable
                .map(entityList -> {
                    if (MyUtils.eListNotEmpty(entityList)) {
                        for (ECaseSources item : entityList.data.getContent()) {
                            formatItem(item);

                        }
                    }
                    return entityList;
                })
                .compose(RxSchedulers.io_main());
    }

    public void formatItem(ECaseSources item) {
        // The open list takes its time from update_time and its case type from casename, while the
        // purchased list uses bale_time and caseid for these.
        if (type == 0) {
            item.setTimeText(DateTimeUtils.formatTime(item.getUpdate_time()));
            item.setCaseType(MyUtils.getCaseType(String.valueOf(item.getCasename())));

        } else {
            item.setCaseType(MyUtils.getCaseType(String.valueOf(item.getCaseid())));
            item.setTimeText(DateTimeUtils.formatTime(item.getBale_time()));
        }

    }

    public Observable<BaseEntity> buyerCaseSources(ECaseSources data) {
        // The purchase sends the item id and price together with the logged-in lawyer's id and
        // phone.
        HttpBody body = HttpBody.newInstance()
                .add("itemid", data.getItemid())
                .add("lawyerid", UserManage.getInstance().getLoginUser().getLawyerid())
                .add("payment", data.getPrice())
                .add("phone", UserManage.getInstance().getLoginUser().getPhone());
        return Api.getService().payCase(body).compose(RxSchedulers.io_main());

    }

    public Observable<BaseEntity<EQuestios>> sendLawyerAnswerQuestion(String qId, String content, String province, String city) {
        // Unlike the reply in the consultation repository, this body carries the user id and the
        // location under uProvince and uCity.
        HttpBody body = HttpBody.newInstance()
                .add("userid", UserManage.getInstance().getUserId())
                .add("qid", qId)
                .add("content", content)
                .add("uProvince", province)
                .add("uCity", city);
        return Api.getService().sendLawyerAnswerQuestion(body).compose(RxSchedulers.io_main());
    }
}
