/*
 * Abstract paged data source: subclasses return one page as an Observable, and the helpers read
 * the "page" and "size" entries from param, which must be set first.
 */
package com.daltevan.service.app;

import com.daltevan.service.base.BaseRepository;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;

import rx.Observable;

public abstract class Repository<T> extends BaseRepository {
    public HttpBody param;
    public T data;

    public abstract Observable<BaseEntity<EList<T>>> getPageAt();

    protected String getParamPage(){
        return param.get("page");
    }
    protected String getParamSize(){
        return param.get("size");
    }
}
