package com.zalnetro.communitymanage.presenter;

import a.a.d.f;
import a.a.l;

import com.zalnetro.community.model.PostOperationEntity;

/**
 * The caller builds the request; this class only maps its outcome to the view.
 */
public class PostResultPresenter{

    private PostResultContract.PostResultView view;

    public PostResultPresenter(PostResultContract.PostResultView view){
        this.view=view;
    }

    /**
     * A false isResult and an error from the source both call onPostOperationFailure, so the view
     * gets no detail about why it failed.
     */
    public void performPostOperation(l<PostOperationEntity> observable) {
        observable.subscribeOn(a.a.i.a_2.b())
                  .observeOn(a.a.a.b.a_2.a())
                  .subscribe(new f<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          if (postOperationEntity.isResult()){
                              view.onPostOperationSuccess();
                          }
                          else{
                              view.onPostOperationFailure();
                          }
                      }
                  }, new f<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.onPostOperationFailure();
                      }
                  });
    }
}
