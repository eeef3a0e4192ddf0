/*
 * Loads one page of community feed content on the io scheduler and routes it to a ContentView on
 * the main thread. On success the whole entity goes to showContent first, then either the list or
 * the empty state follows. Errors go only to showEmpty.
 */
package com.zalnetro.home.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.zalnetro.home.model.CommunityContentListEntity;

public class CommunityContentPresenter implements CommunityContentContract.ContentLoader {
    private CommunityContentContract.ContentView view;

    public CommunityContentPresenter(CommunityContentContract.ContentView view) {
        this.view = view;
    }

    @Override
    public void loadContent(Observable<CommunityContentListEntity> request, final boolean isRefresh) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommunityContentListEntity>() {
                    @Override
                    public void accept(CommunityContentListEntity entity) throws Exception {
                        // showContent runs for every delivered entity, even when its list is
                        // empty, and always before showList or showEmpty.
                        view.showContent(entity);

                        if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                            view.showList(entity.getList(), isRefresh);
                        } else {
                            view.showEmpty(isRefresh);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error skips showContent, so the view gets no entity for that load.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showEmpty(isRefresh);
                    }
                });
    }
}
