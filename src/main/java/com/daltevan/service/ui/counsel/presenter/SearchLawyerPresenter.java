package com.daltevan.service.ui.counsel.presenter;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.ui.counsel.contract.SearchLawyerContract;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchLawyerPresenter extends SearchLawyerContract.Presenter {

    @Override
    public void getCounselLawyers() {
        HttpBody httpBody = HttpBody.newInstance();
        // Builds "province-city" from the logged-in user, so a login user must exist. A null part
        // shows up as the text "null", e.g. "null-null".
        String city = String.format("%s-%s", UserManage.getInstance().getLoginUser().getCurrentProvince(), UserManage.getInstance().getLoginUser().getCurrentCity());
        httpBody.add("provinceCity", city);
        mRxManage.add(
                mModel
                        .getCounselLawyers(httpBody)
                        .subscribe(
                                new RxEntitySubscriber<List<EUserInfo>>(mContext) {

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // The loading dialog opens before the request starts.
                                        mView.showLoading("加载中...");
                                    }

                                    @Override
                                    protected void _onNext(BaseEntity<List<EUserInfo>> result) {

                                        // Only code 20000 counts as success. On any other code the
                                        // view gets null.
                                        if (result.code == Api.CODE_OK) {
                                            if (result.data != null) {
                                                for (EUserInfo userInfo : result.data) {
                                                    // lawyerid is overwritten with l_lawyerid on every
                                                    // item, even when l_lawyerid is null.
                                                    userInfo.setLawyerid(userInfo.getL_lawyerid());
                                                    if (!TextUtils.isEmpty(userInfo.getCaseid())) {
                                                        // Comma-separated case ids map one-to-one, in order,
                                                        // to case type names.
                                                        String[] lawIds = userInfo.getCaseid().split(",");
                                                        if (lawIds != null) {
                                                            ArrayList<String> lawTypeIdList = new ArrayList<>();
                                                            for (String lawId : lawIds) {
                                                                lawTypeIdList.add(MyUtils.getCaseType(lawId));
                                                            }
                                                            userInfo.setLawTypeIdList(lawTypeIdList);
                                                        }
                                                    }
                                                }
                                            }
                                            // On success the view can still get null when the
                                            // response has no data.
                                            mView.returnCounselLawyers(result.data);
                                        } else {
                                            mView.showErrorTip(result.message);
                                            mView.returnCounselLawyers(null);
                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                        mView.showErrorTip(message);
                                    }
                                }));
    }

    @Override
    public void engageLawyer(String lawyerUid, String firm_id) {
        HttpBody httpBody = HttpBody.newInstance().add("lawyerid", lawyerUid).add("firmid", firm_id);
        // The response body is ignored, and the view is told with null.
        mRxManage.add(mModel.engageLawyer(httpBody).subscribe(new RxMVPSubscriber(mContext, mView) {
            @Override
            protected void onSuccess(BaseEntity baseEntity) {
                mView.returnEngageLawyer(null);
            }
        }));
    }
}
