/*
 * Loads the firms linked to the logged-in lawyer and hands them to the view as a list. It posts
 * the lawyer id through the model and keeps the subscription in mRxManage. On success each
 * returned user is turned into its firm info object with the firm id copied in; on any other code
 * the view gets null.
 */
package com.daltevan.service.ui.lawyer.presenter;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.lawyer.contract.BusinessServiceContract;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class BusinessServicePresenter extends BusinessServiceContract.Presenter {

    @Override
    public void getLawyerCompanyInfos() {
        HttpBody body = HttpBody.newInstance()
                .add("lawyerid", UserManage.getInstance().getLawyerId());
        mRxManage.add(mModel.getLawyerCompanyInfos(body)
                .subscribe(new RxEntitySubscriber<List<EUserInfo>>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<List<EUserInfo>> user) {
                        List<EUserInfo> options = new ArrayList<>();
                        if (user.code == Api.CODE_OK) {
                            for (EUserInfo lawyer : user.data) {
                                // The id sits on the outer user object, so it is copied into the
                                // nested firm info before that object is added to the result.
                                lawyer.getFirmInfo().setFirmid(lawyer.getFirmid());
                                options.add(lawyer.getFirmInfo());
                            }
                            mView.returnLawyerCompanyInfos(options);
                        } else {
                            // code 50005 is passed on without an error tip
                            if (user.code != Api.CODE_NULL) {
                                mView.showErrorTip(user.message);
                            }
                            // The view receives null for every non-OK code, whether or not a tip
                            // was shown, so returnLawyerCompanyInfos must handle null as well as a
                            // list.
                            mView.returnLawyerCompanyInfos(null);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Transport or parsing failures only show a tip; unlike the non-OK branch,
                        // returnLawyerCompanyInfos is not called here.
                        mView.showErrorTip(message);
                    }

                }));
    }

}
