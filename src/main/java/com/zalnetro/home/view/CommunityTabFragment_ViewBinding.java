/*
 * Connects CommunityTabFragment's view fields to the views of its layout by id and disconnects
 * them again. The constructor looks up each id in the given root view and stores the result on the
 * fragment, with the typed lookups also checking the view's class. unbind nulls the same fields,
 * so it must be called only once per binding.
 */
package com.zalnetro.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetro.R;
import com.zalnetro.views.NoScrollListView;

public class CommunityTabFragment_ViewBinding implements Unbinder {
  private CommunityTabFragment target;

  public CommunityTabFragment_ViewBinding(CommunityTabFragment target, View source) {
    this.target = target;

    // The quoted field description is what the lookup reports if the id is missing from the
    // layout.
    target.mMineCreatedCommunity = Utils.findRequiredViewAsType(source, R.id.gv_mine_community, "field 'mMineCreatedCommunity'", RecyclerView.class);
    target.mHotCommunity = Utils.findRequiredViewAsType(source, R.id.lv_hot_community, "field 'mHotCommunity'", NoScrollListView.class);
    target.mLoadMore = Utils.findRequiredViewAsType(source, R.id.community_load_more_layout, "field 'mLoadMore'", SmartRefreshLayout.class);
    target.mMineJoinedCommunity = Utils.findRequiredViewAsType(source, R.id.gv_join_community, "field 'mMineJoinedCommunity'", RecyclerView.class);
    target.hot_community_head = Utils.findRequiredViewAsType(source, R.id.hot_community_head, "field 'hot_community_head'", RelativeLayout.class);
    target.mJoinedCommunityView = Utils.findRequiredView(source, R.id.joined_community, "field 'mJoinedCommunityView'");
    target.mICreatedCommunity = Utils.findRequiredView(source, R.id.i_created_community, "field 'mICreatedCommunity'");
    target.mIJoinedCommunity = Utils.findRequiredView(source, R.id.i_joined_community, "field 'mIJoinedCommunity'");
  }

  @Override
  public void unbind() {
    CommunityTabFragment target = this.target;
    // The stored target doubles as the bound flag: once it is null, a second unbind throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMineCreatedCommunity = null;
    target.mHotCommunity = null;
    target.mLoadMore = null;
    target.mMineJoinedCommunity = null;
    target.hot_community_head = null;
    target.mJoinedCommunityView = null;
    target.mICreatedCommunity = null;
    target.mIJoinedCommunity = null;
  }
}
