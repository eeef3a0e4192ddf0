/*
 * Writes the fragment's list view, found in the given root view, into the fragment's field, and
 * clears that field on unbind. Unbind must run once only.
 */
package com.zalnetro.community.view.fragement;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnetro.R;

public class CommunityPostListFragment_ViewBinding implements Unbinder {
  private CommunityPostListFragment target;

  public CommunityPostListFragment_ViewBinding(CommunityPostListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommunityPostListFragment target = this.target;
    // Target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
