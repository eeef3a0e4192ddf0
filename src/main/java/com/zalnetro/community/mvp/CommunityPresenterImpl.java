/*
 * Runs caller-built community requests on the IO scheduler and delivers their results to the view
 * given at construction on the Android main thread. Both the success path and the error path of
 * each request end in a view callback, so view code runs only on the main thread.
 */
package com.zalnetro.community.mvp;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.zalnetro.community.model.ApplyJoinCommunityResultEntity;
import com.zalnetro.community.model.CommunityEntity;

public class CommunityPresenterImpl implements CommunityContract.CommunityPresenter {
    private CommunityContract.CommunityView view;

    public CommunityPresenterImpl(CommunityContract.CommunityView view) {
        this.view = view;
    }

    @Override
    public void loadCommunity(Observable<CommunityEntity> request) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommunityEntity>() {
                    @Override
                    public void accept(CommunityEntity communityEntity) throws Exception {
                        // A null entity is reported the same way as an error, through
                        // onCommunityLoadFailed.
                        if(communityEntity != null) {
                            view.onCommunityLoaded(communityEntity);
                        } else {
                            view.onCommunityLoadFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The trace is printed before the view is told, so a failed load still
                        // leaves a log entry.
                        throwable.printStackTrace();
                        view.onCommunityLoadFailed();
                    }
                });
    }

    @Override
    public void applyJoin(Observable<ApplyJoinCommunityResultEntity> request) {
        // Any emitted item counts as a successful join application; the response's content is not
        // inspected, and only an error reaches onJoinFailed.
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApplyJoinCommunityResultEntity>() {
                    @Override
                    public void accept(ApplyJoinCommunityResultEntity applyJoinCommunityResultEntity) throws Exception {
                        view.onJoinApplied();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike loadCommunity, the error is not printed here.
                        view.onJoinFailed();
                    }
                });
    }
}
