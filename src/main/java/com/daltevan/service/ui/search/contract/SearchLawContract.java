/*
 * Groups the three roles of the lawyer search screen. The Model makes the network calls, the
 * Presenter turns screen arguments into request bodies and results into View callbacks, and the
 * View shows them. The acquaintance list reaches the View in two parts, a top slice and the
 * remainder.
 */
package com.daltevan.service.ui.search.contract;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.List;

import rx.Observable;

public class SearchLawContract {

    //Model
    public interface Model extends BaseModel {

        Observable<BaseEntity<List<EUserInfo>>> getLawyerFamiliaritys(HttpBody body);

        Observable<BaseEntity<List<EUserInfo>>> searchLawyerInfo(HttpBody body);

        Observable<BaseEntity> checkFriendshipLawyer(HttpBody body);
    }

    //View
    public interface View extends BaseView {

        void returnLawyerFamiliaritysTop(List<EUserInfo> list);

        void returnLawyerFamiliaritys(List<EUserInfo> list);

        /**
         * Receives a single lawyer, not a list, because the presenter passes on only the first
         * search hit.
         */
        void returnSearchLawyerInfo(EUserInfo eUserInfo);

        void returnCheckFriendshipLawyer(boolean success);

    }

    //Presenter
    public static abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getLawyerFamiliaritys( String uProvince, String uCity);

        public abstract void searchLawyerInfo( String searchKey);

        public abstract void checkFriendshipLawyer(String LaywerOwnId, String LaywerOtherId);
    }
}
