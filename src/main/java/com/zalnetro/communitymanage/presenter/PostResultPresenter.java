/*
 * Sends one post operation and reports its outcome. The caller's Observable runs on an I/O thread,
 * and the view is called on the Android main thread.
 */
package com.zalnetro.communitymanage.presenter;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.zalnetro.community.model.PostOperationEntity;

public class PostResultPresenter{

    /**
     * This is the only state, set once in the constructor and used by both consumers.
     */
    private PostResultContract.PostResultView view;

    public PostResultPresenter(PostResultContract.PostResultView view){
        this.view=view;
    }

    public void performPostOperation(Observable<PostOperationEntity> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          // isResult() true calls onPostOperationSuccess. A false result and any
                          // request error both end in onPostOperationFailure, so the view gets no
                          // detail on why it failed.
                          if (postOperationEntity.isResult()){
                              view.onPostOperationSuccess();
                          }
                          else{
                              view.onPostOperationFailure();
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.onPostOperationFailure();
                      }
                  });
    }
}
