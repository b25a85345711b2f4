/*
 * Sets out the MVP contract for checking an invitation code, creating a payment order, paying by
 * WeChat or Alipay, and adding or renaming firm information. Model methods return Rx observables
 * of BaseEntity, the Presenter has one abstract trigger per request, and the View receives each
 * result through a matching return method. The Presenter's firm methods take plain strings while
 * the Model takes an HttpBody, so a presenter must build the body from them.
 */
package com.daltevan.service.ui.popularize.ambassador;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.EWechatOrder;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

/**
 * Only a holder for the three nested types; nothing in it is ever instantiated.
 */
public class AmbassadorContract {

    /**
     * Each method returns a cold Observable, so no request is sent until a presenter subscribes.
     */
    public interface Model extends BaseModel {
        /**
         * Sends the invitation code as entered and wraps the result in EInvitation.
         */
        Observable<BaseEntity<EInvitation>> verifyUserInvitationCode(String invitationCode);

        //<editor-fold desc="验证支付密码并添加支付订单">
        Observable<BaseEntity<String>> addPayOrder(HttpBody body);
        //</editor-fold>

        //<editor-fold desc="微信支付">
        Observable<BaseEntity<EWechatOrder>> payWechat(String orderId);
        //</editor-fold>

        //<editor-fold desc="支付宝支付">
        Observable<BaseEntity<String>> payAli(String orderId);
        //</editor-fold>


        //<editor-fold desc="添加公司信息">
        Observable<BaseEntity<EFirmInfo>> addFirmInfo(HttpBody body);
        //</editor-fold>

        //<editor-fold desc="修改公司名称接口">
        Observable<BaseEntity<EFirmInfo>> updateFirmInfo(HttpBody body);
        //</editor-fold>
    }

    /**
     * The name clashes with android.view.View, so code that imports both must qualify one of them.
     */
    public interface View extends BaseView {

        //<editor-fold desc="验证用户输入的邀请码接口">
        void returnVerifyUserInvitationCode(String json);
        //</editor-fold>

        //<editor-fold desc="验证支付密码并添加支付订单">
        void returnAddPayOrder(boolean json);
        //</editor-fold>

        //<editor-fold desc="微信支付接口">
        void returnPayWechat(EWechatOrder json);
        //</editor-fold>

        //<editor-fold desc="支付宝支付接口">
        void returnPayAli(String json);
        //</editor-fold>

        //<editor-fold desc="添加公司信息">
        void returnAddFirmInfo(EFirmInfo json);
        //</editor-fold>

        //<editor-fold desc="修改公司名称接口">
        void returnUpdateFirmInfo(EFirmInfo json);
        //</editor-fold>
    }

    /**
     * Ties the View and Model above together through BasePresenter's type parameters.
     */
    public static abstract class Presenter extends BasePresenter<View,Model> {

        //<editor-fold desc="验证用户输入的邀请码接口">
        public abstract void verifyUserInvitationCode(String invitationCode);
        //</editor-fold>

        //<editor-fold desc="验证支付密码并添加支付订单">
        public abstract void addPayOrder(HttpBody body);
        //</editor-fold>

        //<editor-fold desc="微信支付接口">
        public abstract void payWechat(String orderId);
        //</editor-fold>

        //<editor-fold desc="支付宝支付接口">
        public abstract void payAli(String orderId);
        //</editor-fold>

        //<editor-fold desc="添加公司信息">
        public abstract void addFirmInfo(String firmInfo, String firmType);
        //</editor-fold>


        //<editor-fold desc="修改公司信息">
        public abstract void updateFirmInfo(String firmId, String firmName);
        //</editor-fold>

    }
}
