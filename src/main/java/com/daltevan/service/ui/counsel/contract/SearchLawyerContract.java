/*
 * Defines the model, view and presenter roles for the lawyer search screen. One call loads the
 * recommended lawyers as a list of EUserInfo. The other engages a chosen lawyer for a company and
 * returns the updated EFirmInfo.
 */
package com.daltevan.service.ui.counsel.contract;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.List;

import rx.Observable;

public class SearchLawyerContract {

    public interface Model extends BaseModel {
        Observable<BaseEntity<List<EUserInfo>>> getCounselLawyers(HttpBody data);
        Observable<BaseEntity<EFirmInfo>> engageLawyer(HttpBody data);
    }

    public interface View extends BaseView {
        void returnCounselLawyers(List<EUserInfo> lawyers);
        void returnEngageLawyer(EFirmInfo companyInfo);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getCounselLawyers();
        /**
         * Engaging needs both the lawyer id and the company id, and the result comes back to the
         * view as a firm record.
         */
        public abstract void engageLawyer(String lawyerId, String companyId);
    }

}
