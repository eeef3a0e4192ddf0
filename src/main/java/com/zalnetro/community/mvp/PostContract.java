/*
 * Declares the presenter operations for a community post list and the view callbacks each one
 * reports to. The more flag of loadPosts comes back unchanged in showPosts or showEmptyState. The
 * item and position given to setGoodPost and removeGoodPost come back in their success callbacks,
 * so the view can update that row without storing it.
 */
package com.zalnetro.community.mvp;

import io.reactivex.Observable;

import com.zalnetro.community.model.CommunityPostEntity;
import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.net.model.ResEntity;

import java.util.List;

/**
 * Contract for the post list: paged loads plus forbid, delete and per-item operations, each with
 * success and failure callbacks on the view.
 */
public class PostContract {
    public interface PostActionPresenter {
        void loadPosts(Observable<CommunityPostEntity> request, boolean more);

        void forbidPoster(Observable<PostOperationEntity> request);

        void removeGoodPost(Observable<PostOperationEntity> request, CommunityPostEntity.ListBean item, int position);

        void deletePost(Observable<PostOperationEntity> request);

        void setGoodPost(Observable<PostOperationEntity> request, CommunityPostEntity.ListBean item, int position);

        /**
         * Unlike the other operations, reporting takes a generic ResEntity response instead of a
         * PostOperationEntity.
         */
        void reportPost(Observable<ResEntity> request);
    }

    public interface PostView {
        void showCommunityPosts(CommunityPostEntity entity);

        void showPosts(List<CommunityPostEntity.ListBean> posts, boolean more);

        void showEmptyState(boolean more);

        void onRemoveGoodPostFailed();

        void onGoodPostRemoved(CommunityPostEntity.ListBean item, int position);

        void onPosterForbidden();

        void onForbidPosterFailed();

        void onPostDeleted();

        void onDeletePostFailed();

        void onGoodPostSet(CommunityPostEntity.ListBean item, int position);

        void onSetGoodPostFailed();

        void onPostReported();
        void onReportPostFailed();
    }
}
