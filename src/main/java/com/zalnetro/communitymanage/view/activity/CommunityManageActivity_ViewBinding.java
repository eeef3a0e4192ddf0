/*
 * Fills the five setting icons of CommunityManageActivity from a root view, and clears them again.
 * The constructor looks up each one by id as an ImageView, and unbind nulls those fields and drops
 * the target. unbind can run only once, because a second call throws IllegalStateException.
 */
package com.zalnetro.communitymanage.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnetro.R;

public class CommunityManageActivity_ViewBinding implements Unbinder {
  private CommunityManageActivity target;

  public CommunityManageActivity_ViewBinding(CommunityManageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not an ImageView, and the
    // quoted field name is used in that error.
    target.manage_power_request_type = Utils.findRequiredViewAsType(source, R.id.manage_power_request_type, "field 'manage_power_request_type'", ImageView.class);
    target.manage_power_member_type = Utils.findRequiredViewAsType(source, R.id.manage_power_member_type, "field 'manage_power_member_type'", ImageView.class);
    target.manage_power_post_all = Utils.findRequiredViewAsType(source, R.id.manage_power_post_all, "field 'manage_power_post_all'", ImageView.class);
    target.manage_power_post_master = Utils.findRequiredViewAsType(source, R.id.manage_power_post_master, "field 'manage_power_post_master'", ImageView.class);
    target.manage_power_post_manager = Utils.findRequiredViewAsType(source, R.id.manage_power_post_manager, "field 'manage_power_post_manager'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommunityManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails the null check above.
    this.target = null;

    target.manage_power_request_type = null;
    target.manage_power_member_type = null;
    target.manage_power_post_all = null;
    target.manage_power_post_master = null;
    target.manage_power_post_manager = null;
  }
}
