/*
 * Connects PostDetailActivity's view fields and click handling to the inflated layout. The
 * constructor looks up each view by id under the given root, assigns it to the matching activity
 * field, and attaches debouncing click listeners that all forward to the activity's single
 * onBtnClick method. unbind reverses this by nulling those fields and detaching the listeners. The
 * constructor needs a root that already contains every referenced id, and unbind may be called
 * only once per instance.
 */
package com.zalnetro.post.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetro.R;
import com.zalnetro.views.pictureviewer.PictureView;
import com.zalnetro.views.videoview.MyVideoView;

public class PostDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private PostDetailActivity target;

  /**
   * Each of these seven fields holds a view that was given a click listener, so unbind can detach
   * it. check_community, forward, comment and like are kept only here, because the activity has no
   * field for them.
   */
  private View viewCheckCommunity;

  private View viewTitleAction;

  private View viewForward;

  private View viewComment;

  private View viewJoinCommunity;

  private View viewLike;

  private View viewPull;

  /**
   * Each required lookup throws, naming the field or method in its message, if the id is missing
   * from source. The layout must therefore contain every id used below. The typed lookups also
   * check that the found view is of the stated class.
   */
  public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mPictureView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPictureView'", PictureView.class);
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortrait'", ImageView.class);
    target.mImageArea = Utils.findRequiredView(source, R.id.image_area, "field 'mImageArea'");
    target.mVideoArea = Utils.findRequiredView(source, R.id.video_area, "field 'mVideoArea'");
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mForwardNum = Utils.findRequiredViewAsType(source, R.id.forward_num, "field 'mForwardNum'", TextView.class);
    target.mCommentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'mCommentNum'", TextView.class);
    target.mLikeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'mLikeIcon'", ImageView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'mLikeNum'", TextView.class);
    target.mLoadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'mLoadMore'", SmartRefreshLayout.class);
    target.mCommentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'mCommentList'", RecyclerView.class);
    target.mTitleContent = Utils.findRequiredViewAsType(source, R.id.titleContent, "field 'mTitleContent'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View. It is then
    // cast to TextView for the field, and the same instance is kept for the listener and for
    // unbind.
    view = Utils.findRequiredView(source, R.id.titleAction, "field 'mTitleAction' and method 'onBtnClick'");
    target.mTitleAction = Utils.castView(view, R.id.titleAction, "field 'mTitleAction'", TextView.class);
    viewTitleAction = view;
    // The debouncing listener ignores taps that arrive while an earlier tap is still being
    // handled, so a fast double tap reaches onBtnClick once. Every listener passes the clicked
    // view, so onBtnClick must branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.mNotJoinTip = Utils.findRequiredViewAsType(source, R.id.not_join_tip, "field 'mNotJoinTip'", TextView.class);
    // mPull is kept as a plain View, so no cast is needed. It is still tracked in viewPull for
    // unbind.
    view = Utils.findRequiredView(source, R.id.pull, "field 'mPull' and method 'onBtnClick'");
    target.mPull = view;
    viewPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.mJoinCommunity = Utils.findRequiredView(source, R.id.join_community_area, "field 'mJoinCommunity'");
    target.mWriteComment = Utils.findRequiredView(source, R.id.write_comment, "field 'mWriteComment'");
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", EditText.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", MyVideoView.class);
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'mPlay'", ImageView.class);
    target.mWindow = Utils.findRequiredView(source, R.id.window, "field 'mWindow'");
    target.mIsGood = Utils.findRequiredView(source, R.id.is_good, "field 'mIsGood'");
    view = Utils.findRequiredView(source, R.id.join_community, "field 'mJoinCommunityBtn' and method 'onBtnClick'");
    target.mJoinCommunityBtn = Utils.castView(view, R.id.join_community, "field 'mJoinCommunityBtn'", TextView.class);
    viewJoinCommunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.mContentArea = Utils.findRequiredView(source, R.id.content_area, "field 'mContentArea'");
    // This view is bound only for clicks. No activity field receives it.
    view = Utils.findRequiredView(source, R.id.check_community, "method 'onBtnClick'");
    viewCheckCommunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward, "method 'onBtnClick'");
    viewForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "method 'onBtnClick'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.like, "method 'onBtnClick'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before any other work. A second call then hits the null check and throws
    // IllegalStateException instead of running twice.
    PostDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views that belong to the torn-down
    // layout.
    target.mPictureView = null;
    target.mPortrait = null;
    target.mImageArea = null;
    target.mVideoArea = null;
    target.mUserName = null;
    target.mTime = null;
    target.mMessage = null;
    target.mForwardNum = null;
    target.mCommentNum = null;
    target.mLikeIcon = null;
    target.mLikeNum = null;
    target.mLoadMore = null;
    target.mCommentList = null;
    target.mTitleContent = null;
    target.mTitleAction = null;
    target.mNotJoinTip = null;
    target.mPull = null;
    target.mJoinCommunity = null;
    target.mWriteComment = null;
    target.mCommentEdit = null;
    target.mCommentCount = null;
    target.mVideoView = null;
    target.mPlay = null;
    target.mWindow = null;
    target.mIsGood = null;
    target.mJoinCommunityBtn = null;
    target.mContentArea = null;

    // Removing each listener cuts the link from the view back to the activity, which the anonymous
    // listener classes hold. None of these fields is null here, because the constructor either
    // sets all seven or throws.
    viewTitleAction.setOnClickListener(null);
    viewTitleAction = null;
    viewPull.setOnClickListener(null);
    viewPull = null;
    viewJoinCommunity.setOnClickListener(null);
    viewJoinCommunity = null;
    viewCheckCommunity.setOnClickListener(null);
    viewCheckCommunity = null;
    viewForward.setOnClickListener(null);
    viewForward = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
  }
}
