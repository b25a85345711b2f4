/*
 * Builds a form body for each pay-password request, pairing the logged-in user's phone with the
 * MD5 hash of each password from md5_32. It then subscribes with an RxMVPSubscriber that carries a
 * progress title, and adds the subscription to mRxManage. On success it only calls the matching
 * View callback, which moves the dialog flow on.
 */
package com.daltevan.service.ui.account_safety;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.Md5Util;

public class AccountSafetyPresenter extends AccountSafetyContract.Presenter {

    @Override
    public void securitySetPayPwd(String password) {
        HttpBody body = HttpBody.newInstance().add("phone", UserManage.getInstance().getPhone()).add("paycode", Md5Util.getInstance().md5_32(password));
        mRxManage.add(mModel.securitySetPayPwd(body)
                .subscribe(new RxMVPSubscriber(mContext, mView, "设置密码中...") {
                    @Override
                    protected void onSuccess(BaseEntity data) {
                        mView.returnSecuritySetPayPwd();
                    }
                })
        );
    }

    @Override
    public void securityVerifyPayPwd(String password) {
        String mMd5_32Password = Md5Util.getInstance().md5_32(password);
        Logger.d("校验支付密码");
        HttpBody body = HttpBody.newInstance().add("phone", UserManage.getInstance().getPhone()).add("paycode", mMd5_32Password);
        mRxManage.add(mModel.securityVerifyPayPwd(body)
                .subscribe(new RxMVPSubscriber(mContext, mView, "校验密码中...") {
                    @Override
                    protected void onSuccess(BaseEntity data) {
                        // Returns the unhashed password; securityResetPayPwd hashes it when it is
                        // sent as the old password, so it is hashed only once.
                        mView.returnSecurityVerifyPayPwd(password);
                    }
                })
        );
    }

    @Override
    public void securityResetPayPwd(String payPwd, String oldPayPwd) {
        // Both the new and the old password are hashed; the lastpaycode key is also read by the
        // model as a separate argument.
        HttpBody body = HttpBody.newInstance().add("phone", UserManage.getInstance().getPhone()).add("paycode", Md5Util.getInstance().md5_32(payPwd)).add("lastpaycode", Md5Util.getInstance().md5_32(oldPayPwd));
        mRxManage.add(mModel.securityResetPayPwd(body)
                .subscribe(new RxMVPSubscriber(mContext, mView, "重置密码中...") {
                    @Override
                    protected void onSuccess(BaseEntity data) {
                        mView.returnSecurityResetPayPwd();
                    }
                })
        );
    }
}
