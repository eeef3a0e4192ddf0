package com.zalnetro.post.presenter;

import io.reactivex.Observable;

import com.zalnetro.community.model.ApplyJoinCommunityResultEntity;
import com.zalnetro.community.model.CommentListEntity;
import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.net.model.ResEntity;
import com.zalnetro.post.model.PostDetailEntity;
import com.zalnetro.post.model.PostLikeEntity;
import com.zalnetro.post.model.PostReplyEntity;
import com.zalnetro.post.model.ShareInfoEntity;
import com.zalnetro.post.model.ShareSuccessModel;

import java.util.List;

/**
 * Pairs the screen interface with the callback interface that PostPresenter implements. Each
 * callback result reaches the view through one success method and one failure method.
 */
public class PostContract {
  /**
   * PostPresenter calls every method here on the Android main thread, so implementations can
   * update views directly.
   */
  public interface PostView {

    /**
     * 获取帖子详情失败
     */
    void onDetailFailed();

    /**
     * 显示帖子详情
     *
     * @param postDetailEntity 帖子详情数据实体
     */
    void showPostDetail(PostDetailEntity postDetailEntity);

    /**
     * 显示总评论数
     *
     * @param totalCount 评论数
     */
    void showTotalCount(int totalCount);

    /**
     * 显示评论分页信息
     *
     * @param currPage  当前页码
     * @param totalPage 总页数
     */
    void showPageInfo(int currPage, int totalPage);

    /**
     * 显示获取评论错误信息
     *
     * @param msg 错误信息
     */
    void showCommentError(String msg);

    /**
     * 显示评论列表
     *
     * @param list 列表数据
     */
    void showCommentList(List<CommentListEntity.Item.ListBean> list);

    /**
     * 回帖失败
     */
    void showReplyFailed();

    /**
     * 显示回帖成功信息
     *
     * @param replyEntity 回复实体数据
     */
    void showPostReply(PostReplyEntity replyEntity);

    /**
     * 显示加入小组成功信息
     */
    void showJoinSuccess();

    /**
     * 点赞失败
     */
    void showLikeFailed();

    /**
     * 获取点赞数据
     *
     * @param postLikeEntity 点赞返回的实体类
     */
    void showPostLike(PostLikeEntity postLikeEntity, int type);

    /**
     * 加入小组失败
     */
    void showJoinFailed();

    /**
     * Called when setting the post as essence returns a true result flag. onSetGoodFailed covers a
     * false flag, a null entity or a stream error.
     */
    void onSetGoodSucceeded();

    void onSetGoodFailed();

    /**
     * 取消帖子精华成功
     */
    void onRemoveGoodSucceeded();

    /**
     * 取消帖子精华失败
     */
    void onRemoveGoodFailed();

    /**
     * 禁言发帖人成功
     */
    void onBanPosterSucceeded();

    /**
     * 禁言发帖人失败
     */
    void onBanPosterFailed();

    /**
     * 删除帖子成功
     */
    void onDeletePostSucceeded();

    /**
     * 删除帖子失败
     */
    void onDeletePostFailed();

    /**
     * 举报成功
     */
    void onReportSucceeded();

    /**
     * 举报失败
     */
    void onReportFailed();

    /**
     * 显示动态分享数量
     */
    void showShareCount(int shareCount);

    /**
     * 显示分享信息错误
     */
    void showShareError(String error);

    /**
     * 显示分享信息
     */
    void showShareInfo(ShareInfoEntity entity);
  }

  /**
   * The implementation subscribes to each Observable it receives and routes the outcome to
   * PostView.
   */
  public interface PostResultCallback {
    void onPostDetail(Observable<PostDetailEntity> observable);

    /**
     * type is not read here. It is handed unchanged to showPostLike so the view can tell which
     * like action the result belongs to.
     */
    void onPostLike(Observable<PostLikeEntity> observable, int type);

    void onCommentList(Observable<CommentListEntity> observable);

    void onPostReply(Observable<PostReplyEntity> observable);

    void onJoinResult(Observable<ApplyJoinCommunityResultEntity> observable);

    void onSetGood(Observable<PostOperationEntity> observable);

    /**
     * 取消帖子精华
     */
    void onRemoveGood(Observable<PostOperationEntity> observable);

    /**
     * 禁言发帖人
     */
    void onBanPoster(Observable<PostOperationEntity> observable);

    /**
     * 删除帖子
     */
    void onDeletePost(Observable<PostOperationEntity> observable);

    /**
     * 举报帖子
     */
    void onReport(Observable<ResEntity> observable);

    /**
     * 获取分享动态信息
     */
    void onShareInfo(Observable<ShareInfoEntity> observable);

    /**
     * 动态分享成功
     */
    void onShareSuccess(Observable<ShareSuccessModel> observable);
  }
}
