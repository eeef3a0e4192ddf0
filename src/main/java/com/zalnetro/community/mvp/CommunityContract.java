/*
 * Pairs the presenter that runs community load and join requests with the view callbacks it
 * reports to: loaded or load failed, join applied or join failed.
 */
package com.zalnetro.community.mvp;

import io.reactivex.Observable;

import com.zalnetro.community.model.ApplyJoinCommunityResultEntity;
import com.zalnetro.community.model.CommunityEntity;

public class CommunityContract {
    public interface CommunityPresenter {
        void loadCommunity(Observable<CommunityEntity> request);

        void applyJoin(Observable<ApplyJoinCommunityResultEntity> request);
    }

    public interface CommunityView {
        void onCommunityLoaded(CommunityEntity communityEntity);

        void onCommunityLoadFailed();

        void onJoinApplied();

        void onJoinFailed();
    }
}
