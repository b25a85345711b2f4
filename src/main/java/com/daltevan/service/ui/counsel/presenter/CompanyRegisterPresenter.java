package com.daltevan.service.ui.counsel.presenter;

import android.text.TextUtils;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.ECOUserInfo;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.ui.counsel.contract.CompanyRegisterContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.ToastUtils;

public class CompanyRegisterPresenter extends CompanyRegisterContract.Presenter {

    

    @Override
    public void verifyReferralCode(final String coReferralCode) {
        HttpBody httpBody = HttpBody.newInstance().add("coReferralCode", coReferralCode);
        mRxManage.add(mModel.verifyReferralCode(httpBody).subscribe(new RxMVPSubscriber<ECOUserInfo>(mContext, mView) {


            @Override
            protected void onSuccess(BaseEntity<ECOUserInfo> baseEntity) {
                mView.returnVerifyReferralCode(coReferralCode, baseEntity.data.getReferralName());
            }
        }));
    }


    @Override
    public void registerCompany(String coName, String coReferralCode) {
        // A null or empty name stops here and no request is sent. The referral code is sent as
        // given, even when empty.
        if (TextUtils.isEmpty(coName)) {
            mView.showErrorTip("请输入公司名称");
            return;
        }
        HttpBody httpBody = HttpBody.newInstance().add("coName", coName).add("coReferralCode", coReferralCode);


        mRxManage.add(mModel.registerCompany(httpBody).subscribe(new RxMVPSubscriber<ECOUserInfo>(mContext, mView) {
            @Override
            protected void onSuccess(BaseEntity<ECOUserInfo> result) {
                ToastUtils.showSuccess(result.message);
                mView.returnRegisterCompany(result.data);
            }
        }));


    }

}
