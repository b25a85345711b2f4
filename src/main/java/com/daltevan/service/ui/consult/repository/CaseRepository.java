/*
 * Binds the Repository base type to EntityCase items by overriding its page source.
 */
package com.daltevan.service.ui.consult.repository;

import com.daltevan.service.app.Repository;
import com.daltevan.service.entity.EntityCase;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;

import rx.Observable;

public class CaseRepository extends Repository<EntityCase> {
    @Override
    public Observable<BaseEntity<EList<EntityCase>>> getPageAt() {
        return null;
    }
}
