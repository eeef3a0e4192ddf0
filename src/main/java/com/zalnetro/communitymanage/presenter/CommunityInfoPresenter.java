/*
 * Drives the community info screen. Each public method takes an Observable built by the caller,
 * runs it on an I/O thread, and reports to the view on the Android main thread. Loading info and
 * share info passes data to the view. Operation, status change and delete share one pattern:
 * isResult() true maps to the success callback, and anything else, including an error, maps to the
 * failure callback. No state is kept apart from the view, so the calls are independent and may
 * overlap.
 */
package com.zalnetro.communitymanage.presenter;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.zalnetro.community.model.CommunityEntity;
import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.post.model.ShareInfoEntity;

public class CommunityInfoPresenter{
    /**
     * This is held for the presenter's lifetime, and every result of every method is delivered
     * here.
     */
    private CommunityInfoContract.CommunityInfoView view;
    public CommunityInfoPresenter(CommunityInfoContract.CommunityInfoView view){
        this.view=view;
    }

    public void loadCommunityInfo(Observable<CommunityEntity> observable) {
        // The same subscribeOn(io) / observeOn(main thread) pairing is used by all five methods,
        // so the view is only touched on the UI thread.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<CommunityEntity>() {
                      @Override
                      public void accept(CommunityEntity communityEntity) throws Exception {
                          // The entity is passed on unchecked. The view also receives null from
                          // the error path below, so showCommunityInfo must accept null.
                          view.showCommunityInfo(communityEntity);
                      }
                  }, new Consumer<Throwable>() {

                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          // The printed stack trace is the only record of the failure. The view
                          // then gets null rather than a separate error callback.
                          throwable.printStackTrace();
                          view.showCommunityInfo(null);
                      }
                  });
    }

    /**
     * This maps the response to a success or failure callback. For example, isResult() false calls
     * onCommunityOperationFailed, the same callback a thrown request error reaches.
     */
    public void performCommunityOperation(Observable<PostOperationEntity> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          if (postOperationEntity.isResult())
                              view.onCommunityOperationSuccess();
                          else
                              view.onCommunityOperationFailed();
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.onCommunityOperationFailed();
                      }
                  });
    }

    /**
     * This uses the same mapping as performCommunityOperation but reports through the
     * status-change callbacks, so the screen can tell the two kinds of request apart.
     */
    public void performStatusChange(Observable<PostOperationEntity> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          if (postOperationEntity.isResult())
                              view.onStatusChangeSuccess();
                          else
                              view.onStatusChangeFailed();
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.onStatusChangeFailed();
                      }
                  });
    }

    /**
     * This follows the same success/failure mapping, reported through the delete callbacks.
     */
    public void performDelete(Observable<PostOperationEntity> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          if (postOperationEntity.isResult())
                              view.onDeleteSuccess();
                          else
                              view.onDeleteFailed();
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.onDeleteFailed();
                      }
                  });
    }

    public void loadShareInfo(Observable<ShareInfoEntity> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<ShareInfoEntity>() {
                      @Override
                      public void accept(ShareInfoEntity shareInfoEntity) throws Exception {
                          // A code of 0 marks success. Any other code shows the message carried by
                          // the entity: for example, code 1 with msg "x" calls showError("x").
                          if (shareInfoEntity!=null&&shareInfoEntity.getCode()==0){
                              view.showShareInfo(shareInfoEntity);
                          }
                          else{
                              view.showError(shareInfoEntity.getMsg());
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          // No server message exists on this path, so a fixed Chinese error text
                          // is shown instead.
                          view.showError("获取分享信息失败");
                      }
                  });
    }
}
