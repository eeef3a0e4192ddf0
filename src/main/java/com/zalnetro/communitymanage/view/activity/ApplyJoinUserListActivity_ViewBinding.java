/*
 * Finds the activity's list and its refresh layout in the source view, writes them into the
 * activity's fields, and nulls them again on unbind. Both views are required, so a layout lacking
 * either fails while binding instead of leaving a null field.
 */
package com.zalnetro.communitymanage.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetro.R;

public class ApplyJoinUserListActivity_ViewBinding implements Unbinder {
  private ApplyJoinUserListActivity target;

  public ApplyJoinUserListActivity_ViewBinding(ApplyJoinUserListActivity target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mLoadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'mLoadMore'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ApplyJoinUserListActivity target = this.target;
    // The target reference is dropped before the fields are cleared, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mLoadMore = null;
  }
}
