/*
 * Defines the model, view and presenter roles for the company sign-in screen. The presenter calls
 * Model methods, each of which returns an Observable of a BaseEntity-wrapped response. It then
 * reports the outcome through the View callbacks.
 */
package com.daltevan.service.ui.company.sign_in;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.EWechatOrder;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

public class CompanySignInContract {

  /**
   * Each method stands for one request, and the result is delivered only when a caller subscribes
   * to the returned Observable.
   */
  public interface Model extends BaseModel {
    Observable<BaseEntity<EFirmInfo>> addFirmInfo(HttpBody httpBody);

    Observable<BaseEntity<EFirmInfo>> updateFirmInfo(HttpBody httpBody);

    Observable<BaseEntity<EInvitation>> verifyUserInvitationCode(String code);

    Observable<BaseEntity<EWechatOrder>> payWechat(String sum);

    Observable<BaseEntity<String>> payAli(String sum);

    Observable<BaseEntity<String>> addPayOrder(HttpBody httpBody);

    /**
     * Has no View callback of its own: in the presenter, its outcome is reported through
     * returnAddPayOrder, the same as addPayOrder.
     */
    Observable<BaseEntity<String>> renewalPayOrder(HttpBody httpBody);
  }

  public interface View extends BaseView {
    void returnAddFirmInfo(EFirmInfo entity);

    void returnUpdateFirmInfo(EFirmInfo entity);

    /**
     * Receives only the inviter's nickname, not the whole invitation entity.
     */
    void returnVerifyUserInvitationCode(String nickname);

    void returnPayWechat(EWechatOrder order);

    void returnPayAli(String res);

    /**
     * Reports only a success flag, with no payload, for both adding and renewing a pay order.
     */
    void returnAddPayOrder(boolean success);
  }

  public static abstract class Presenter extends BasePresenter<View, Model> {

    public abstract void addFirmInfo(String firmname, String recommendCode);

    public abstract void updateFirmInfo(String id, String recommendCode);

    public abstract void verifyUserInvitationCode(String code);

    public abstract void payWechat(String sum);

    public abstract void payAli(String sum);

    /**
     * type chooses the request: 0 adds a pay order, and any other value renews one.
     */
    public abstract void addPayOrder(int type, HttpBody httpBody);
  }
}
