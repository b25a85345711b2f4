/*
 * Declares the feedback screen's contract: the model sends a prepared HttpBody and returns the
 * server's entity, the view adds a success hook, and the presenter takes the text and local photo
 * paths.
 */
package com.daltevan.service.ui.feedback;

import com.daltevan.service.app.HttpBody;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.List;

import rx.Observable;

public class FeedbackContract {
    interface Model extends BaseModel {
        Observable<BaseEntity> submit(HttpBody httpBody);
    }

    interface View extends BaseView {
        void returnSubmitSuccess();
    }

    static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void submit(String msg, List<String> photoPaths);
    }
}
