/*
 * Drives the lawyer search screen. Each public method builds an HttpBody, subscribes to the
 * model's observable, registers the subscription with mRxManage and then reports to the view.
 * Acquaintance and search results pass through formatItem, which fills derived fields in place
 * before the view sees them. The list and search calls show loading in onStart and stop it at the
 * start of every result or error path.
 */
package com.daltevan.service.ui.search.presenter;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.search.contract.SearchLawContract;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchLawPresenter extends SearchLawContract.Presenter {

    @Override
    public void getLawyerFamiliaritys( String uProvince, String uCity) {
        mRxManage.add(mModel.getLawyerFamiliaritys(HttpBody
                .newInstance()
                .add("province", uProvince)
                .add("city", uCity))
                .subscribe(new RxEntitySubscriber<List<EUserInfo>>(mContext) {

                    @Override
                    public void onStart() {
                        // onStart runs before the request is sent, so the loading tip covers the
                        // whole call.
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<List<EUserInfo>> entity) {
                        mView.stopLoading();
                        if (entity.code == Api.CODE_OK) {
                            List<EUserInfo> list = entity.data != null ? entity.data : new ArrayList<EUserInfo>();
                            // A success response with no list is treated as an empty list.
                            for (EUserInfo item : list) {
                                formatItem(item);
                            }

                            // The first four lawyers form the top group and the rest form the
                            // remainder. For example, 6 items give top = items 0-3 and others =
                            // items 4-5, while 3 items give top = all three and others = null.
                            // Both are subList views of the same list.
                            int max = 4;
                            List<EUserInfo> top;
                            List<EUserInfo> others = null;
                            if (list.size() <= max) {
                                top = list.subList(0, list.size());
                            } else {
                                top = list.subList(0, max);
                                others = list.subList(max, list.size());
                            }

                            mView.returnLawyerFamiliaritysTop(top);
                            // The view must accept null here whenever there are four or fewer
                            // results.
                            mView.returnLawyerFamiliaritys(others);

                        } else {
                            mView.showErrorTip(entity.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                }));
    }

    /**
     * Derives display fields in place. The work time text is the number of whole calendar months
     * since getWorkTime(). Tag names come from the comma-separated case ids, each mapped by
     * MyUtils.getCaseType.
     */
    private void formatItem(EUserInfo item) {
        item.setWorkTimeText(String.valueOf(DateTimeUtils.monthsSince(item.getWorkTime())));

        Logger.d(item.getLawyer_name());
        Logger.d("getCaseid:" + item.getCaseid());
        // Splitting "3,7" gives two ids and one tag per id. An empty case id string gives one
        // empty id, which is still passed to getCaseType.
        String[] lawIds = item.getCaseid().split(",");
        if (lawIds != null) {
            Logger.d("lawIds:" + lawIds.toString());
            ArrayList<String> lawTypeIdList = new ArrayList<>();
            for (String lawId : lawIds) {
                String lawType = MyUtils.getCaseType(lawId);
                lawTypeIdList.add(lawType);
            }

            item.setLawTypeIdList(lawTypeIdList);
            Logger.d("lawTypeIdList:" + lawTypeIdList.toString());
        }
    }

    @Override
    public void searchLawyerInfo( String searchKey) {
        mRxManage.add(mModel.searchLawyerInfo(HttpBody
                .newInstance()
                .add("userid", UserManage.getInstance().getUserId())
                .add("judgeText", searchKey)).subscribe(new RxEntitySubscriber<List<EUserInfo>>(mContext) {

            @Override
            public void onStart() {
                mView.showLoading("加载中...");
            }

            @Override
            protected void _onNext(BaseEntity<List<EUserInfo>> entity) {
                mView.stopLoading();
                if (entity.code == Api.CODE_OK) {
                    // Even with a success code, an empty result shows the server message as an
                    // error, and the view gets no lawyer.
                    if (entity.data == null || entity.data.isEmpty()) {
                        mView.showErrorTip(entity.message);
                        return;
                    }
                    // Only the first hit is formatted and returned, and any further results are
                    // dropped.
                    formatItem(entity.data.get(0));
                    mView.returnSearchLawyerInfo(entity.data.get(0));
                } else {
                    mView.showErrorTip(entity.message);
                }
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void checkFriendshipLawyer(String LaywerOwnId, String LaywerOtherId) {

        HttpBody body = HttpBody.newInstance();
        body.add("LaywerOwnId", LaywerOwnId).add("LaywerOtherId", LaywerOtherId);

        mRxManage.add(mModel.checkFriendshipLawyer(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxEntitySubscriber(mContext) {
                    @Override
                    protected void _onNext(BaseEntity entity) {
                        mView.stopLoading();
                        // The view gets true only when the response code equals 40003. Any other
                        // code, including Api.CODE_OK, reports false. An error shows a tip, and
                        // the result callback is not called.
                        mView.returnCheckFriendshipLawyer(entity.code == 40003);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }
}
