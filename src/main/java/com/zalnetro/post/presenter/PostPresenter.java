/*
 * Translates each request observable from a post detail screen into calls on one PostView. The
 * caller builds the request and passes it in; the presenter subscribes at once and maps the
 * emitted entity or the error to a view method. The returned subscriptions are not kept, so the
 * calls are independent and nothing here cancels them; the view passed to the constructor is the
 * only state.
 */
package com.zalnetro.post.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.zalnetro.community.model.ApplyJoinCommunityResultEntity;
import com.zalnetro.community.model.CommentListEntity;
import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.net.model.ResEntity;
import com.zalnetro.post.model.PostDetailEntity;
import com.zalnetro.post.model.PostLikeEntity;
import com.zalnetro.post.model.PostReplyEntity;
import com.zalnetro.post.model.ShareInfoEntity;
import com.zalnetro.post.model.ShareSuccessModel;

/**
 * Every request follows the same pattern: subscribe on Schedulers.io(), observe on the main thread,
 * then call exactly one success or failure method on the view. For detail, like, reply and join, a
 * non-null entity alone counts as success. The post operations also need a true result flag, and
 * the share calls need code 0.
 */
public class PostPresenter implements PostContract.PostResultCallback {
  /**
   * Target of every result; set once by the constructor.
   */
  private PostContract.PostView view;

  public PostPresenter(PostContract.PostView view) {
    this.view = view;
  }

  /**
   * A successful detail is handed to showPostDetail unchanged; both a null entity and a stream
   * error go to onDetailFailed without any error text.
   */
  @Override
  public void onPostDetail(Observable<PostDetailEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PostDetailEntity>() {
          @Override
          public void accept(PostDetailEntity postDetailEntity) throws Exception {
            if (postDetailEntity != null) {
              view.showPostDetail(postDetailEntity);
            } else {
              view.onDetailFailed();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.onDetailFailed();
          }
        });
  }

  /**
   * type is captured only to be passed back with the result, so the view can tell which like
   * action the response answers; a failure drops it, since showLikeFailed takes no type.
   */
  @Override
  public void onPostLike(Observable<PostLikeEntity> observable, final int type) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PostLikeEntity>() {
          @Override
          public void accept(PostLikeEntity postLikeEntity) throws Exception {
            if (postLikeEntity != null) {
              view.showPostLike(postLikeEntity, type);
            } else {
              view.showLikeFailed();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // The error is printed before the view is told, as also happens in the comment and
            // reply handlers.
            throwable.printStackTrace();
            view.showLikeFailed();
          }
        });
  }

  /**
   * Unlike detail, like and reply, a comment page also needs code 0, and its data is spread over
   * three view calls.
   */
  @Override
  public void onCommentList(Observable<CommentListEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CommentListEntity>() {
          @Override
          public void accept(CommentListEntity commentListEntity) throws Exception {
            if (commentListEntity != null && commentListEntity.getCode() == 0) {
              // Paging is set first, then the total count, then the items, so page info and count
              // are current when the list is shown. For example, page 2 of 5 with 43 comments
              // calls showPageInfo(2, 5), then showTotalCount(43), then showCommentList with that
              // page's items.
              view.showPageInfo(commentListEntity.getData().getCurrPage(),
                  commentListEntity.getData().getTotalPage());
              view.showTotalCount(commentListEntity.getData().getTotalCount());
              view.showCommentList(commentListEntity.getData().getList());
            } else {
              // A non-zero code forwards the server's message text to the view.
              view.showCommentError(commentListEntity.getMsg());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            // Stream errors share showCommentError with server-side rejections; only the message
            // differs, and here it is empty.
            view.showCommentError("");
          }
        });
  }

  /**
   * A reply result is forwarded whole, so the view reads whatever it needs from the entity.
   */
  @Override
  public void onPostReply(Observable<PostReplyEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PostReplyEntity>() {
          @Override
          public void accept(PostReplyEntity postReplyEntity) throws Exception {
            if (postReplyEntity != null) {
              view.showPostReply(postReplyEntity);
            } else {
              view.showReplyFailed();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            view.showReplyFailed();
          }
        });
  }

  /**
   * The join entity's contents are not inspected: any non-null emission calls showJoinSuccess, and
   * errors are not printed.
   */
  @Override
  public void onJoinResult(Observable<ApplyJoinCommunityResultEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ApplyJoinCommunityResultEntity>() {
          @Override
          public void accept(ApplyJoinCommunityResultEntity applyJoinCommunityResultEntity)
              throws Exception {
            if (applyJoinCommunityResultEntity != null) {
              view.showJoinSuccess();
            } else {
              view.showJoinFailed();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.showJoinFailed();
          }
        });
  }

  @Override
  public void onSetGood(Observable<PostOperationEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PostOperationEntity>() {
          @Override
          public void accept(PostOperationEntity operationEntity) throws Exception {
            // isResult() is checked after the null test, and the && short-circuit keeps it from
            // being called on null.
            if (operationEntity != null && operationEntity.isResult()) {
              view.onSetGoodSucceeded();
            } else {
              view.onSetGoodFailed();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.onSetGoodFailed();
          }
        });
  }

  /**
   * Mirrors onSetGood exactly, reporting through the remove-essence callbacks instead.
   */
  @Override
  public void onRemoveGood(Observable<PostOperationEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PostOperationEntity>() {
          @Override
          public void accept(PostOperationEntity operationEntity) throws Exception {
            if (operationEntity != null && operationEntity.isResult()) {
              view.onRemoveGoodSucceeded();
            } else {
              view.onRemoveGoodFailed();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.onRemoveGoodFailed();
          }
        });
  }

  /**
   * Same flag test as the other post operations; its outcome goes to the ban callbacks.
   */
  @Override
  public void onBanPoster(Observable<PostOperationEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PostOperationEntity>() {
          @Override
          public void accept(PostOperationEntity operationEntity) throws Exception {
            if (operationEntity != null && operationEntity.isResult()) {
              view.onBanPosterSucceeded();
            } else {
              view.onBanPosterFailed();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.onBanPosterFailed();
          }
        });
  }

  /**
   * Same flag test again; a delete that returns a false flag is reported as failed even though the
   * request itself completed.
   */
  @Override
  public void onDeletePost(Observable<PostOperationEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PostOperationEntity>() {
          @Override
          public void accept(PostOperationEntity operationEntity) throws Exception {
            if (operationEntity != null && operationEntity.isResult()) {
              view.onDeletePostSucceeded();
            } else {
              view.onDeletePostFailed();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.onDeletePostFailed();
          }
        });
  }

  /**
   * A report answer is a bare ResEntity, so its public code field is read directly rather than
   * through a getter.
   */
  @Override
  public void onReport(Observable<ResEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ResEntity>() {
          @Override
          public void accept(ResEntity resEntity) throws Exception {
            // Code 0 is the only success value for the report; any other code goes to
            // onReportFailed.
            if (resEntity != null && resEntity.code == 0) {
              view.onReportSucceeded();
            } else {
              view.onReportFailed();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.onReportFailed();
          }
        });
  }

  /**
   * Success passes the whole entity so the view can build the share content from it; a non-zero
   * code passes the server message instead.
   */
  @Override
  public void onShareInfo(Observable<ShareInfoEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ShareInfoEntity>() {
          @Override
          public void accept(ShareInfoEntity shareInfoEntity) throws Exception {
            if (shareInfoEntity != null && shareInfoEntity.getCode() == 0) {
              view.showShareInfo(shareInfoEntity);
            } else {
              view.showShareError(shareInfoEntity.getMsg());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // A stream error has no server message, so a fixed local text is shown instead.
            view.showShareError("获取分享信息失败");
          }
        });
  }

  /**
   * Only updates the visible share count; this handler has no failure callback on the view.
   */
  @Override
  public void onShareSuccess(Observable<ShareSuccessModel> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ShareSuccessModel>() {
          @Override
          public void accept(ShareSuccessModel shareSuccessModel) throws Exception {
            // The count comes from the nested data object; a non-zero code, a null model or an
            // error leaves the count on screen unchanged.
            if (shareSuccessModel != null && shareSuccessModel.getCode() == 0) {
              view.showShareCount(shareSuccessModel.getData().getShareCount());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }
}
