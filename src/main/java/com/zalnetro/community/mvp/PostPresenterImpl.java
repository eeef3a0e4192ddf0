/*
 * Implements the post list presenter. Each method subscribes to the caller-built request on the IO
 * scheduler, observes on the Android main thread, and maps the result to one of the view's
 * callbacks, so view methods only run on the main thread. Operation requests succeed only with a
 * non-null PostOperationEntity whose result is true, while reports use ResEntity's code instead.
 * Load errors produce no callback at all, whereas every operation's errors report its failure
 * callback.
 */
package com.zalnetro.community.mvp;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.zalnetro.community.model.CommunityPostEntity;
import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.net.model.ResEntity;

public class PostPresenterImpl implements PostContract.PostActionPresenter {
    /**
     * Held for the presenter's lifetime; subscriptions are not stored, so callbacks reach this
     * view whenever a request finishes.
     */
    private PostContract.PostView view;

    public PostPresenterImpl(PostContract.PostView view) {
        this.view = view;
    }

    @Override
    public void loadPosts(Observable<CommunityPostEntity> request, final boolean more) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommunityPostEntity>() {
                    @Override
                    public void accept(CommunityPostEntity communityPostEntity) throws Exception {
                        // showCommunityPosts always runs first with the raw entity, even when it
                        // is null or its list is empty, before the list itself is dispatched.
                        view.showCommunityPosts(communityPostEntity);
                        // The list goes to showPosts only when the entity and its list are
                        // non-null and the list has at least one entry. For example, a page with 0
                        // posts, or a missing list, calls showEmptyState(more) instead.
                        if(communityPostEntity != null && communityPostEntity.getList() != null && communityPostEntity.getList().size() > 0) {
                            view.showPosts(communityPostEntity.getList(), more);
                        } else {
                            view.showEmptyState(more);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Load errors are ignored
                    }
                });
    }

    @Override
    public void forbidPoster(Observable<PostOperationEntity> request) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PostOperationEntity>() {
                    @Override
                    public void accept(PostOperationEntity postOperationEntity) throws Exception {
                        // Success needs a non-null response with result true; anything else,
                        // including a request error, reports onForbidPosterFailed.
                        if(postOperationEntity != null && postOperationEntity.isResult()) {
                            view.onPosterForbidden();
                        } else {
                            view.onForbidPosterFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A request error reports the same failure callback as a negative
                        // response, so the view cannot tell the two apart.
                        view.onForbidPosterFailed();
                    }
                });
    }

    @Override
    public void removeGoodPost(Observable<PostOperationEntity> request, final CommunityPostEntity.ListBean item, final int position) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PostOperationEntity>() {
                    @Override
                    public void accept(PostOperationEntity postOperationEntity) throws Exception {
                        // As with forbidding, a null response or result false reports
                        // onRemoveGoodPostFailed, and so does a request error below.
                        if(postOperationEntity != null && postOperationEntity.isResult()) {
                            view.onGoodPostRemoved(item, position);
                        } else {
                            view.onRemoveGoodPostFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is folded into the failure callback without logging the
                        // throwable.
                        view.onRemoveGoodPostFailed();
                    }
                });
    }

    @Override
    public void deletePost(Observable<PostOperationEntity> request) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PostOperationEntity>() {
                    @Override
                    public void accept(PostOperationEntity postOperationEntity) throws Exception {
                        // Same rule as forbidPoster: only a non-null response with result true
                        // reports onPostDeleted.
                        if(postOperationEntity != null && postOperationEntity.isResult()) {
                            view.onPostDeleted();
                        } else {
                            view.onDeletePostFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onDeletePostFailed();
                    }
                });
    }

    @Override
    public void setGoodPost(Observable<PostOperationEntity> request, final CommunityPostEntity.ListBean item, final int position) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PostOperationEntity>() {
                    @Override
                    public void accept(PostOperationEntity postOperationEntity) throws Exception {
                        if(postOperationEntity != null && postOperationEntity.isResult()) {
                            view.onGoodPostSet(item, position);
                        } else {
                            view.onSetGoodPostFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onSetGoodPostFailed();
                    }
                });
    }

    @Override
    public void reportPost(Observable<ResEntity> request) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResEntity>() {
                    @Override
                    public void accept(ResEntity result) throws Exception {
                        // Only code 0 counts as OK; a null result, any other code or a request
                        // error reports onReportPostFailed.
                        if(result != null && result.code == 0) {
                            view.onPostReported();
                        } else {
                            view.onReportPostFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request errors give the same callback as a non-zero code, and the
                        // throwable is not logged.
                        view.onReportPostFailed();
                    }
                });
    }
}
