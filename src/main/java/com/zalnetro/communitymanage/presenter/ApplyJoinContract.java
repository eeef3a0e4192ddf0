/*
 * Defines the view and presenter interfaces for the join-request screen. The presenter takes
 * Observables the caller has already built, and reports each outcome back through the view
 * callbacks.
 */
package com.zalnetro.communitymanage.presenter;

import io.reactivex.Observable;

import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.communitymanage.model.ApplyJoinListModel;

import java.util.List;

public class ApplyJoinContract {


   public interface ApplyJoinView{
       void showApplyJoinList(List<ApplyJoinListModel.DataBean> dataBeanList);
       void showLoadError();
       /**
        * Success callbacks get back the same entry that was passed to handleApplyJoinResult, so
        * the view can update that one row.
        */
       void onApproveSuccess(ApplyJoinListModel.DataBean dataBean);
       void onRejectSuccess(ApplyJoinListModel.DataBean dataBean);
       void onApproveFailed();
       void onRejectFailed();
   }

   public interface ApplyJoinPresenter{
       void loadApplyJoinList(Observable<ApplyJoinListModel> observable);
       void handleApplyJoinResult(Observable<PostOperationEntity> observable,ApplyJoinListModel.DataBean dataBean,boolean isApprove);
   }

}
