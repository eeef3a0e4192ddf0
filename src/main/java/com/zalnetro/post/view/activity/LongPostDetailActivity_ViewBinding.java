/*
 * Wires LongPostDetailActivity's view fields and click handling to an inflated view tree. The
 * constructor looks up every required view in source by id, casts it to the field's declared type
 * and stores it in the activity. Eight clickable views also get a debouncing listener that
 * forwards to the activity's onBtnClick, and this class keeps those views. unbind reverses the
 * binding exactly once: it drops the activity reference, nulls each bound field and detaches the
 * eight listeners, so it must follow the constructor and cannot be called twice.
 */
package com.zalnetro.post.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetro.R;
import com.zalnetro.views.pictureviewer.LargePictureView;

public class LongPostDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it back to null and uses it as the marker that the bindings
   * are still live.
   */
  private LongPostDetailActivity target;

  /**
   * Each view that received a click listener is kept in a field like this one only so that unbind
   * can detach the listener later. The activity's own field may hold a cast of the same object, or
   * there may be no such field.
   */
  private View viewTitleAction;

  private View viewPull;

  private View viewJoinCommunity;

  private View viewPicScan;

  private View viewCheckCommunity;

  private View viewForward;

  private View viewComment;

  private View viewLike;

  public LongPostDetailActivity_ViewBinding(final LongPostDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener, or only a
    // listener.
    View view;
    // Each lookup fails with an exception naming the quoted field when the id is absent from
    // source or the view is not of the given class. A layout change that drops one of these ids
    // therefore breaks binding at construction time rather than later.
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortrait'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mForwardNum = Utils.findRequiredViewAsType(source, R.id.forward_num, "field 'mForwardNum'", TextView.class);
    target.mCommentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'mCommentNum'", TextView.class);
    target.mLikeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'mLikeIcon'", ImageView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'mLikeNum'", TextView.class);
    target.mLoadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'mLoadMore'", SmartRefreshLayout.class);
    target.mCommentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'mCommentList'", RecyclerView.class);
    target.mTitleContent = Utils.findRequiredViewAsType(source, R.id.titleContent, "field 'mTitleContent'", TextView.class);
    // Looking the view up and casting it in two steps leaves the uncast View in hand. The same
    // object can then be stored for unbinding and given a listener.
    view = Utils.findRequiredView(source, R.id.titleAction, "field 'mTitleAction' and method 'onBtnClick'");
    target.mTitleAction = Utils.castView(view, R.id.titleAction, "field 'mTitleAction'", TextView.class);
    viewTitleAction = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls onBtnClick once. The activity tells the buttons apart by
    // v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.mNotJoinTip = Utils.findRequiredViewAsType(source, R.id.not_join_tip, "field 'mNotJoinTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pull, "field 'mPull' and method 'onBtnClick'");
    // mPull is kept as a plain View with no cast, so any view type in the layout satisfies it.
    target.mPull = view;
    viewPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    // These areas are bound as fields only, and no click handling is attached to them here.
    target.mJoinCommunity = Utils.findRequiredView(source, R.id.join_community_area, "field 'mJoinCommunity'");
    target.mWriteComment = Utils.findRequiredView(source, R.id.write_comment, "field 'mWriteComment'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", EditText.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.pic_scan, "field 'mPicScan' and method 'onBtnClick'");
    target.mPicScan = Utils.castView(view, R.id.pic_scan, "field 'mPicScan'", LargePictureView.class);
    viewPicScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.mPicScanLayout = Utils.findRequiredView(source, R.id.pic_scan_layout, "field 'mPicScanLayout'");
    // check_community, forward, comment and like have no activity field. They exist here only as
    // click sources, so the fields of this class are their only reference.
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
    // Read into a local before the field is cleared, so the rest of the method can still reach the
    // activity.
    LongPostDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means a second unbind hits the null check above and throws instead
    // of running on stale fields.
    this.target = null;

    target.mPortrait = null;
    target.mUserName = null;
    target.mTime = null;
    target.mWebView = null;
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
    target.mTitle = null;
    target.mCommentEdit = null;
    target.mCommentCount = null;
    target.mWindow = null;
    target.mIsGood = null;
    target.mJoinCommunityBtn = null;
    target.mPicScan = null;
    target.mPicScanLayout = null;

    // Detaching each listener releases the anonymous listener, which holds the activity, from
    // views that may outlive the activity.
    viewTitleAction.setOnClickListener(null);
    viewTitleAction = null;
    viewPull.setOnClickListener(null);
    viewPull = null;
    viewJoinCommunity.setOnClickListener(null);
    viewJoinCommunity = null;
    viewPicScan.setOnClickListener(null);
    viewPicScan = null;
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
