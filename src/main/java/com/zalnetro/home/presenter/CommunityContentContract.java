/*
 * Pairs a loader that takes a ready request Observable with the view it reports to.
 * CommunityContentPresenter implements the loader and calls showContent, showList or showEmpty,
 * passing the refresh flag through.
 */
package com.zalnetro.home.presenter;

import io.reactivex.Observable;

import com.zalnetro.home.model.CommunityContentListEntity;

import java.util.List;

public class CommunityContentContract {

    public interface ContentLoader {
        void loadContent(Observable<CommunityContentListEntity> request, boolean isRefresh);
    }

    public interface ContentView {
        void showContent(CommunityContentListEntity entity);
        void showList(List<CommunityContentListEntity.ListBean> list, boolean refresh);
        void showEmpty(boolean refresh);
    }
}
