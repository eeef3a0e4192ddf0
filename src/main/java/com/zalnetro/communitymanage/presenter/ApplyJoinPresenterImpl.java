/*
 * Loads the join-request list and sends an approve or reject request, running each on an I/O
 * thread and delivering the result on the Android main thread to the view given at construction.
 * Each method subscribes once to the Observable it is handed. The caller builds the request, and
 * the presenter only maps the outcome onto view callbacks.
 */
package com.zalnetro.communitymanage.presenter;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.communitymanage.model.ApplyJoinListModel;

public class ApplyJoinPresenterImpl implements ApplyJoinContract.ApplyJoinPresenter {

    /**
     * This is the only state. Every callback goes to this view, and it is not replaced after
     * construction.
     */
    private ApplyJoinContract.ApplyJoinView view;
    public ApplyJoinPresenterImpl(ApplyJoinContract.ApplyJoinView view){
        this.view=view;
    }

    @Override
    public void loadApplyJoinList(Observable<ApplyJoinListModel> observable) {

        // subscribeOn moves the request off the main thread, and observeOn brings both consumers
        // back to it, so the view methods run on the UI thread.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<ApplyJoinListModel>() {
                      @Override
                      public void accept(ApplyJoinListModel applyJoinListModel) throws Exception {
                          // A null model shows the error state instead of a list. A non-null list
                          // is passed on without any emptiness check.
                          if (applyJoinListModel!=null){
                              view.showApplyJoinList(applyJoinListModel.getData());
                          }else {
                              view.showLoadError();
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.showLoadError();
                      }
                  });
    }

    @Override
    public void handleApplyJoinResult(Observable<PostOperationEntity> observable,final ApplyJoinListModel.DataBean dataBean,final boolean isApprove) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          if (postOperationEntity.isResult()) {
                              if (isApprove)
                              view.onApproveSuccess(dataBean);
                              else
                                view.onRejectSuccess(dataBean);
                          } else {
                              if (isApprove)
                              view.onApproveFailed();
                              else view.onRejectFailed();
                          }
                      }
                  }, new Consumer<Throwable>() {
                      // A request error ends like a refused result, failing the same action that
                      // was requested.
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          if (isApprove)
                          view.onApproveFailed();
                          else
                              view.onRejectFailed();
                      }
                  });
    }

}
