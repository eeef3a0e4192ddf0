package com.zalnetro.community.mvp;

import a.a.d.f;
import a.a.l;

import com.zalnetro.community.model.ApplyJoinCommunityResultEntity;
import com.zalnetro.community.model.CommunityEntity;

/**
 * Presenter for the community page; each request's result reaches the view through a success or
 * failure callback.
 */
public class CommunityPresenterImpl implements CommunityContract.CommunityPresenter {
    private CommunityContract.CommunityView view;

    public CommunityPresenterImpl(CommunityContract.CommunityView view) {
        this.view = view;
    }

    @Override
    public void loadCommunity(l<CommunityEntity> request) {
        request.subscribeOn(a.a.i.a_2.b())
                .observeOn(a.a.a.b.a_2.a())
                .subscribe(new f<CommunityEntity>() {
                    @Override
                    public void accept(CommunityEntity communityEntity) throws Exception {
                        // A null entity is treated the same as a request error.
                        if(communityEntity != null) {
                            view.onCommunityLoaded(communityEntity);
                        } else {
                            view.onCommunityLoadFailed();
                        }
                    }
                }, new f<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The stack trace is printed before notifying the view; the error itself
                        // is not passed on.
                        throwable.printStackTrace();
                        view.onCommunityLoadFailed();
                    }
                });
    }

    @Override
    public void applyJoin(l<ApplyJoinCommunityResultEntity> request) {
        request.subscribeOn(a.a.i.a_2.b())
                .observeOn(a.a.a.b.a_2.a())
                .subscribe(new f<ApplyJoinCommunityResultEntity>() {
                    @Override
                    public void accept(ApplyJoinCommunityResultEntity applyJoinCommunityResultEntity) throws Exception {
                        // Any emitted response counts as a successful application; its contents
                        // are not inspected.
                        view.onJoinApplied();
                    }
                }, new f<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onJoinFailed();
                    }
                });
    }
}
