package com.zalnetro.community.mvp;

import a.a.d.f;
import a.a.l;

import com.zalnetro.community.model.PostOperationEntity;

/**
 * Subscribes to the supplied request and turns its outcome into one of two view callbacks.
 */
public class PostOperationPresenterImpl implements PostOperationContract.PostOperationPresenter{
    private PostOperationContract.PostOperationView view;

    public PostOperationPresenterImpl(PostOperationContract.PostOperationView view) {
        this.view = view;
    }

    @Override
    public void submitOperation(l<PostOperationEntity> request) {
        request.subscribeOn(a.a.i.a_2.b())
                .observeOn(a.a.a.b.a_2.a())
                .subscribe(new f<PostOperationEntity>() {
                    @Override
                    public void accept(PostOperationEntity postOperationEntity) throws Exception {
                        // Only a response whose result flag is true counts as success; a false
                        // flag and a request error both end in onOperationFailed.
                        if(postOperationEntity.isResult()) {
                            view.onOperationSucceeded();
                        } else {
                            view.onOperationFailed();
                        }
                    }
                }, new f<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onOperationFailed();
                    }
                });
    }
}
