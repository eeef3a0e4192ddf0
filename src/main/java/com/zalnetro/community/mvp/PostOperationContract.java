/*
 * Declares one presenter call that submits a post operation request and the two view outcomes,
 * success or failure.
 */
package com.zalnetro.community.mvp;

import io.reactivex.Observable;

import com.zalnetro.community.model.PostOperationEntity;

public class PostOperationContract {
    public interface PostOperationPresenter {
        void submitOperation(Observable<PostOperationEntity> request);
    }

    public interface PostOperationView {
        void onOperationSucceeded();

        void onOperationFailed();
    }
}
