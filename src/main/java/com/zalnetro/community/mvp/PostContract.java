package com.zalnetro.community.mvp;

import io.reactivex.Observable;

import com.zalnetro.community.model.CommunityPostEntity;
import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.net.model.ResEntity;

import java.util.List;

/**
 * Contract for the post list: paged loads plus delete, top and per-item operations, each with
 * success and failure callbacks on the view.
 */
public class PostContract {
    public interface PostActionPresenter {
        /**
         * more is not interpreted by the presenter; it is passed back unchanged to showPosts or
         * showEmptyState.
         */
        void loadPosts(Observable<CommunityPostEntity> request, boolean more);

        void handlePostAction(Observable<PostOperationEntity> request);

        void handlePostActionAt(Observable<PostOperationEntity> request, CommunityPostEntity.ListBean item, int position);

        void handlePostOperation(Observable<PostOperationEntity> request);

        void handlePostOperationAt(Observable<PostOperationEntity> request, CommunityPostEntity.ListBean item, int position);

        void checkStatus(Observable<ResEntity> request);
    }

    public interface PostView {
        void showCommunityPosts(CommunityPostEntity entity);

        void showPosts(List<CommunityPostEntity.ListBean> posts, boolean more);

        void showEmptyState(boolean more);

        void onPostOperationFailed();

        void onPostActionFailed(CommunityPostEntity.ListBean item, int position);

        void onPostDeleted();

        void onPostDeleteFailed();

        void onPostTopped();

        void onPostTopFailed();

        void onPostItemUpdated(CommunityPostEntity.ListBean item, int position);

        void onPostItemFailed();

        void onStatusOk();
        void onStatusFailed();
    }
}
