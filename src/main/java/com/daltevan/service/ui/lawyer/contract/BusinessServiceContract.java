/*
 * Declares the three roles for the business service screen. The view asks the presenter for
 * company records with a no-argument call, the model takes an HttpBody and returns an rx
 * Observable of a BaseEntity wrapping a list of EUserInfo, and the view receives a plain list
 * through returnLawyerCompanyInfos.
 */
package com.daltevan.service.ui.lawyer.contract;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.List;

import rx.Observable;

public class BusinessServiceContract {

    // 控制器
    public static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getLawyerCompanyInfos();
    }

    // model Module
    public interface Model extends BaseModel {
        /**
         * The list arrives wrapped in BaseEntity, so the code and message that come with it are
         * available before the list is passed on.
         */
        Observable<BaseEntity<List<EUserInfo>>> getLawyerCompanyInfos(HttpBody body);
    }

    // view 层回调
    public interface View extends BaseView {
        void returnLawyerCompanyInfos(List<EUserInfo> list);
    }

}
