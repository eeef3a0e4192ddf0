/*
 * Runs one post operation request on the IO scheduler and reports its outcome to the view on the
 * main thread. The response's result flag picks success or failure, and any request error counts
 * as failure.
 */
package com.zalnetro.community.mvp;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.zalnetro.community.model.PostOperationEntity;

public class PostOperationPresenterImpl implements PostOperationContract.PostOperationPresenter{
    private PostOperationContract.PostOperationView view;

    public PostOperationPresenterImpl(PostOperationContract.PostOperationView view) {
        this.view = view;
    }

    @Override
    public void submitOperation(Observable<PostOperationEntity> request) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PostOperationEntity>() {
                    @Override
                    public void accept(PostOperationEntity postOperationEntity) throws Exception {
                        // A response with result false is a failure even though the request itself
                        // completed.
                        if(postOperationEntity.isResult()) {
                            view.onOperationSucceeded();
                        } else {
                            view.onOperationFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is dropped without logging.
                        view.onOperationFailed();
                    }
                });
    }
}
