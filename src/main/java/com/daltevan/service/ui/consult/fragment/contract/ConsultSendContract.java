/*
 * Declares the model, view and presenter roles for submitting a question. The Model returns Rx
 * observables for a location and for the question post, and the View receives their results. The
 * Presenter is a BasePresenter typed with both, so it can call the model and report back to the
 * view.
 */
package com.daltevan.service.ui.consult.fragment.contract;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.ELocation;
import com.daltevan.service.entity.EQuestios;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

public class ConsultSendContract {

    public interface Model extends BaseModel {
        Observable<ELocation> getLocation();

        Observable<BaseEntity<EQuestios>> submitAskQuestion(HttpBody bosy);
    }

    public interface View extends BaseView {
        void returnLocation(ELocation locationBean);

        void returnAskQuestion(EQuestios data);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getLocation();

        public abstract void submitAskQuestion(String cId, String content, String uProvince, String uCity);
    }
}
