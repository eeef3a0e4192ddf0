/*
 * Binds the widgets of CommunityMemberActivity's layout into its package-private fields when
 * ButterKnife binds the activity, and clears them again in unbind. The constructor looks up each
 * id, throwing if it is missing or of the wrong type. Only the join-request row gets a click
 * listener, a debounced one that forwards to the activity's onBtnClick. unbind may be called once:
 * it nulls every field and then detaches that one listener.
 */
package com.zalnetro.communitymanage.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetro.R;
import com.zalnetro.views.NoScrollListView;

public class CommunityMemberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats a null here as bindings already cleared.
   */
  private CommunityMemberActivity target;

  /**
   * Held here so unbind can detach the listener after the activity's own field has been nulled.
   */
  private View viewMemberRequest;

  public CommunityMemberActivity_ViewBinding(final CommunityMemberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_manage_member_request, "field 'rl_manage_member_request' and method 'onBtnClick'");
    target.rl_manage_member_request = Utils.castView(view, R.id.rl_manage_member_request, "field 'rl_manage_member_request'", RelativeLayout.class);
    viewMemberRequest = view;
    // Debounced, so a rapid double tap on the row starts the join-request screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.member_request_num = Utils.findRequiredViewAsType(source, R.id.manage_member_request_num, "field 'member_request_num'", TextView.class);
    target.tv_manage_member_manager_num = Utils.findRequiredViewAsType(source, R.id.tv_manage_member_manager_num, "field 'tv_manage_member_manager_num'", TextView.class);
    target.tv_manage_member_normal_num = Utils.findRequiredViewAsType(source, R.id.tv_manage_member_normal_num, "field 'tv_manage_member_normal_num'", TextView.class);
    target.lv_manage_member_manager = Utils.findRequiredViewAsType(source, R.id.lv_manage_member_manager, "field 'lv_manage_member_manager'", NoScrollListView.class);
    target.lv_manage_member_normal = Utils.findRequiredViewAsType(source, R.id.lv_manage_member_normal, "field 'lv_manage_member_normal'", NoScrollListView.class);
    // Looked up as plain Views with no cast, since the activity only toggles their visibility.
    target.manage_member = Utils.findRequiredView(source, R.id.manage_member, "field 'manage_member'");
    target.normal_member = Utils.findRequiredView(source, R.id.normal_member, "field 'normal_member'");
    target.member_manage_img = Utils.findRequiredViewAsType(source, R.id.member_manage_img, "field 'member_manage_img'", ImageView.class);
    target.member_manage_name = Utils.findRequiredViewAsType(source, R.id.member_manage_name, "field 'member_manage_name'", TextView.class);
    target.member_manage_nick = Utils.findRequiredViewAsType(source, R.id.member_manage_nick, "field 'member_manage_nick'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityMemberActivity target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_manage_member_request = null;
    target.member_request_num = null;
    target.tv_manage_member_manager_num = null;
    target.tv_manage_member_normal_num = null;
    target.lv_manage_member_manager = null;
    target.lv_manage_member_normal = null;
    target.manage_member = null;
    target.normal_member = null;
    target.member_manage_img = null;
    target.member_manage_name = null;
    target.member_manage_nick = null;

    // Removing the listener releases the anonymous listener that captures the activity.
    viewMemberRequest.setOnClickListener(null);
    viewMemberRequest = null;
  }
}
