package com.daltevan.service.ui.counsel.presenter;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.counsel.contract.LawyerCounselContract;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.ArrayList;
import java.util.Arrays;

public class LawyerCounselPresenter extends LawyerCounselContract.Presenter {

    @Override
    public void getCompanyInfos() {
        HttpBody httpBody = HttpBody.newInstance().add("userid", UserManage.getInstance().getUserId());
        mRxManage.add(
                mModel
                        .getCompanyInfos(httpBody)
                        .subscribe(
                                new RxEntitySubscriber<EFirmInfo>(mContext) {
                                    @Override
                                    protected void _onNext(BaseEntity<EFirmInfo> result) {

                                        // Only code 20000 counts as success. Any other code shows
                                        // the server message and hands the view null, so
                                        // returnCompanyInfos must accept null.
                                        if (result.code == Api.CODE_OK) {
                                            EFirmInfo EFirmInfo = result.data;
                                            if (EFirmInfo == null) {
                                                mView.returnCompanyInfos(null);
                                                return;
                                            }

                                            // caseid is a comma-separated list of ids. Each id is
                                            // turned into a case type name in the same order, so
                                            // "a,b" gives a two-entry list.
                                            if (!TextUtils.isEmpty(EFirmInfo.getCaseid())) {
                                                String[] type = EFirmInfo.getCaseid().split(",");
                                                if (type != null) {
                                                    ArrayList<String> stringList = new ArrayList<>();
                                                    for (String lawId : type) {
                                                        stringList.add(MyUtils.getCaseType(lawId));
                                                    }
                                                    EFirmInfo.setCaseIdList(stringList);
                                                }
                                            }
                                            // The single firm is handed on as a one-element list.
                                            mView.returnCompanyInfos(Arrays.asList(EFirmInfo));
                                        } else {
                                            mView.showErrorTip(result.message);
                                            mView.returnCompanyInfos(null);
                                        }
                                    }

                                    // A failed request only shows the tip. returnCompanyInfos is
                                    // not called, so the view keeps what it had.
                                    @Override
                                    protected void _onError(String message) {
                                        mView.showErrorTip(message);
                                    }
                                }));
    }
}
