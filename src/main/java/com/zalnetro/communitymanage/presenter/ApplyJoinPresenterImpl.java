package com.zalnetro.communitymanage.presenter;

import a.a.d.f;
import a.a.l;

import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.communitymanage.model.ApplyJoinListModel;

public class ApplyJoinPresenterImpl implements ApplyJoinContract.ApplyJoinPresenter {

    private ApplyJoinContract.ApplyJoinView view;
    /**
     * The view is kept for the presenter's whole life, and every result goes straight to it.
     */
    public ApplyJoinPresenterImpl(ApplyJoinContract.ApplyJoinView view){
        this.view=view;
    }

    @Override
    public void loadApplyJoinList(l<ApplyJoinListModel> observable) {

        observable.subscribeOn(a.a.i.a_2.b())
                  .observeOn(a.a.a.b.a_2.a())
                  .subscribe(new f<ApplyJoinListModel>() {
                      @Override
                      public void accept(ApplyJoinListModel applyJoinListModel) throws Exception {
                          // A null model counts as a load error. A non-null model passes its data
                          // list through unchecked, so the view must handle an empty or null list.
                          if (applyJoinListModel!=null){
                              view.showApplyJoinList(applyJoinListModel.getData());
                          }else {
                              view.showLoadError();
                          }
                      }
                  }, new f<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.showLoadError();
                      }
                  });
    }

    @Override
    public void handleApplyJoinResult(l<PostOperationEntity> observable,final ApplyJoinListModel.DataBean dataBean,final boolean isApprove) {
        observable.subscribeOn(a.a.i.a_2.b())
                  .observeOn(a.a.a.b.a_2.a())
                  .subscribe(new f<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          // A false result and an error from the source reach the same failure
                          // callback, so the view cannot tell them apart.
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
                  }, new f<Throwable>() {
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
