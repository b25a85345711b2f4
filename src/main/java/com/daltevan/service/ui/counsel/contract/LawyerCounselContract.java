/*
 * Defines the model, view and presenter roles for loading the companies shown on the lawyer
 * counsel screen. The presenter's getCompanyInfos takes no arguments, so it must build the request
 * body itself.
 */
package com.daltevan.service.ui.counsel.contract;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.List;

import rx.Observable;

public class LawyerCounselContract {

    public interface Model extends BaseModel {
        /**
         * The model returns a single-entity wrapper, while the view's callback takes a list, so
         * the presenter bridges the two.
         */
        Observable<BaseEntity<EFirmInfo>> getCompanyInfos(HttpBody data);
    }

    public interface View extends BaseView {
        void returnCompanyInfos(List<EFirmInfo> companyInfos);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getCompanyInfos();
    }

}
