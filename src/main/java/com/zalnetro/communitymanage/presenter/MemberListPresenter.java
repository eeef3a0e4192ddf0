/*
 * Loads the community roster and the pending join-request count, and sends promote, demote and
 * remove requests. Each runs on an I/O thread, with results delivered on the Android main thread
 * to the view given at construction. One roster response is split into several view calls, so a
 * single load updates master, managers and members in turn. The three member operations share one
 * mapping from isResult() to success or failure callbacks, with errors counted as failures.
 */
package com.zalnetro.communitymanage.presenter;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.communitymanage.model.AllUserListModel;
import com.zalnetro.communitymanage.model.ApplyJoinListModel;

public class MemberListPresenter {

    /**
     * This is the only state, set once in the constructor and used by every consumer below.
     */
    private MemberListContract.MemberListView view;

    public MemberListPresenter(MemberListContract.MemberListView view){
        this.view=view;
    }

    public void loadMemberList(Observable<AllUserListModel> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<AllUserListModel>() {
                      @Override
                      public void accept(AllUserListModel allUserListModel) throws Exception {
                          // A response counts only when it is non-null and has code 0. Otherwise
                          // the server's msg is shown.
                          if (allUserListModel!=null&&allUserListModel.getCode()==0) {
                              if (allUserListModel.getData() != null) {
                                  // The master is passed on even if null, and it is shown before
                                  // the two groups. Each group then gets either its list or its
                                  // empty-state call, never both.
                                  view.showMaster(allUserListModel.getData().getMaster());
                                  // Null and empty lists are treated alike: for example, a
                                  // managers list of size 0 calls showNoManagers rather than
                                  // showManagers with an empty list.
                                  if (allUserListModel.getData().getManagers() != null && allUserListModel.getData().getManagers().size() != 0)
                                      view.showManagers(allUserListModel.getData().getManagers());
                                  else
                                      view.showNoManagers();
                                  if (allUserListModel.getData().getMembers() != null && allUserListModel.getData().getMembers().size() != 0)
                                      view.showMembers(allUserListModel.getData().getMembers());
                                  else
                                      view.showNoMembers();
                              } else {
                                  // A successful response with no data block gets one whole-list
                                  // empty state instead of the per-group calls.
                                  view.showMemberListEmpty();
                              }
                          }
                          else{
                              view.showError(allUserListModel.getMsg());
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          throwable.printStackTrace();
                          // A request error prints its stack trace and shows a fixed Chinese
                          // message, because no server msg is available on this path.
                          view.showError("请求成员列表失败");
                      }
                  });
    }

    /**
     * The count is the size of the returned data list, so three pending requests call
     * showApplyCount(3). A null model or a request error reports 0, which lets the view show a
     * plain number instead of an error.
     */
    public void loadApplyCount(Observable<ApplyJoinListModel> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<ApplyJoinListModel>() {
                          @Override
                          public void accept(ApplyJoinListModel applyJoinListModel) throws Exception {
                              if (applyJoinListModel!=null){
                                  // Unlike loadMemberList, the code field is not checked here, so
                                  // any non-null model is counted.
                                  view.showApplyCount(applyJoinListModel.getData().size());
                              }else{
                                  view.showApplyCount(0);
                              }
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {
                                view.showApplyCount(0);
                          }
                      });
    }

    /**
     * This maps isResult() true to onPromoteSuccess. A false result and a request error both call
     * onPromoteFailed, so the view cannot tell a refusal from a network failure.
     */
    public void promoteMember(Observable<PostOperationEntity> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          if (postOperationEntity.isResult())
                              view.onPromoteSuccess();
                          else
                              view.onPromoteFailed();
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.onPromoteFailed();
                      }
                  });
    }

    /**
     * This mirrors promoteMember, using the demote callbacks.
     */
    public void demoteMember(Observable<PostOperationEntity> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          if (postOperationEntity.isResult())
                              view.onDemoteSuccess();
                          else
                              view.onDemoteFailed();
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.onDemoteFailed();
                      }
                  });
    }

    /**
     * This mirrors promoteMember, using the remove callbacks. Nothing here reloads the roster
     * after success, so any refresh is up to the view.
     */
    public void removeMember(Observable<PostOperationEntity> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<PostOperationEntity>() {
                      @Override
                      public void accept(PostOperationEntity postOperationEntity) throws Exception {
                          if (postOperationEntity.isResult())
                              view.onRemoveSuccess();
                          else
                              view.onRemoveFailed();
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          view.onRemoveFailed();
                      }
                  });
    }
}
