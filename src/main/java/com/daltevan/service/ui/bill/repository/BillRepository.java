/*
 * Fetches one page of bill records through the API service, using the inherited param map as the
 * query. Before the page is delivered, each bill's createTimeText is filled from its raw creation
 * time, so views only read the formatted text. The RxSchedulers io_main transform is applied last,
 * after the mapping step.
 */
package com.daltevan.service.ui.bill.repository;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.Repository;
import com.daltevan.service.entity.EBill;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.DateTimeUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BillRepository extends Repository<EBill> {

    @Override
    public Observable<BaseEntity<EList<EBill>>> getPageAt() {
        return Api.getService().getBillRecords(param)
                .map(new Func1<BaseEntity<EList<EBill>>, BaseEntity<EList<EBill>>>() {
                    @Override
                    public BaseEntity<EList<EBill>> call(BaseEntity<EList<EBill>> eListBaseEntity) {
                        // The list is walked only when MyUtils.eListNotEmpty accepts the response;
                        // otherwise the entity passes through untouched.
                        if (MyUtils.eListNotEmpty(eListBaseEntity)) {
                            List<EBill> content = eListBaseEntity.data.getContent();
                            for (EBill item : content) {
                                // Formatting once here means BillAdapter can show
                                // getCreateTimeText directly, both in the summary and in the
                                // detail panel.
                                item.setCreateTimeText(DateTimeUtils.formatTime(item.getCreateTime()));
                            }
                        }

                        // The same entity is returned, with its bills changed in place.
                        return eListBaseEntity;
                    }
                })
                .compose(RxSchedulers.<BaseEntity<EList<EBill>>>io_main());
    }


}
