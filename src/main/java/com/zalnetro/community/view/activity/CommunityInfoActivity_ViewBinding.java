/*
 * Connects the layout's views to CommunityInfoActivity. The constructor finds each required view
 * by id, casts it into the matching field, and gives the join, post, all and essence views
 * debounced click listeners that forward to tabChange. Those four clicked views are kept so unbind
 * can detach their listeners. unbind nulls every field and may run only once.
 */
package com.zalnetro.community.view.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetro.R;
import com.zalnetro.views.WrapContentHeightViewPager;

public class CommunityInfoActivity_ViewBinding implements Unbinder {
  private CommunityInfoActivity target;

  /**
   * These views are stored only so unbind can clear their click listeners.
   */
  private View allView;

  private View joinCommunityView;

  private View essenceView;

  private View postMessageView;

  public CommunityInfoActivity_ViewBinding(final CommunityInfoActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent or the view has the wrong type, the lookup fails with a message naming
    // the quoted field.
    target.mCommunityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'mCommunityName'", TextView.class);
    target.mCreatedTime = Utils.findRequiredViewAsType(source, R.id.community_create_time, "field 'mCreatedTime'", TextView.class);
    target.mMemberCount = Utils.findRequiredViewAsType(source, R.id.community_member_count, "field 'mMemberCount'", TextView.class);
    target.mCommunityDes = Utils.findRequiredViewAsType(source, R.id.community_description, "field 'mCommunityDes'", TextView.class);
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.community_owner_portrait, "field 'mPortrait'", ImageView.class);
    target.mEssenceBaseLine = Utils.findRequiredView(source, R.id.essence_line, "field 'mEssenceBaseLine'");
    target.mAllBaseLine = Utils.findRequiredView(source, R.id.all_line, "field 'mAllBaseLine'");
    // The join and post views act both as fields and as click sources, so each is found once, cast
    // into its field, then given a listener.
    view = Utils.findRequiredView(source, R.id.join_community, "field 'mJoinCommunity' and method 'tabChange'");
    target.mJoinCommunity = Utils.castView(view, R.id.join_community, "field 'mJoinCommunity'", TextView.class);
    joinCommunityView = view;
    // A debouncing listener ignores a click that arrives right after another, so a double tap does
    // not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_message, "field 'mPostMessage' and method 'tabChange'");
    target.mPostMessage = Utils.castView(view, R.id.post_message, "field 'mPostMessage'", TextView.class);
    postMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabChange(v);
      }
    });
    target.mAllText = Utils.findRequiredViewAsType(source, R.id.all_text, "field 'mAllText'", TextView.class);
    target.mEssenceText = Utils.findRequiredViewAsType(source, R.id.essence_text, "field 'mEssenceText'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WrapContentHeightViewPager.class);
    target.mLoadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'mLoadMore'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mCommunityDescArea = Utils.findRequiredView(source, R.id.community_desc_area, "field 'mCommunityDescArea'");
    target.mPadding = Utils.findRequiredView(source, R.id.padding, "field 'mPadding'");
    // The all and essence containers have no field; they are looked up only to attach tabChange.
    view = Utils.findRequiredView(source, R.id.all, "method 'tabChange'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.essence, "method 'tabChange'");
    essenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabChange(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target and clearing it first makes a second unbind throw the exception instead of
    // touching fields that are already null.
    CommunityInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommunityName = null;
    target.mCreatedTime = null;
    target.mMemberCount = null;
    target.mCommunityDes = null;
    target.mPortrait = null;
    target.mEssenceBaseLine = null;
    target.mAllBaseLine = null;
    target.mJoinCommunity = null;
    target.mPostMessage = null;
    target.mAllText = null;
    target.mEssenceText = null;
    target.mViewPager = null;
    target.mLoadMore = null;
    target.mScrollView = null;
    target.mCommunityDescArea = null;
    target.mPadding = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes that call tabChange.
    joinCommunityView.setOnClickListener(null);
    joinCommunityView = null;
    postMessageView.setOnClickListener(null);
    postMessageView = null;
    allView.setOnClickListener(null);
    allView = null;
    essenceView.setOnClickListener(null);
    essenceView = null;
  }
}
