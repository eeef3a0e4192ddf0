/*
 * Binds the widgets of CommunityManageInfoActivity's layout into the activity's fields and sends
 * clicks on seven of them to its single onBtnClick handler. The constructor runs once, when
 * ButterKnife binds the activity: it looks up each view by id, checks its type where a typed field
 * needs it, and attaches a debounced listener. unbind reverses this once: it nulls the activity's
 * fields and then detaches each listener through this object's own view references. A second
 * unbind call throws.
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

public class CommunityManageInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind reads a null here as "already cleared".
   */
  private CommunityManageInfoActivity target;

  /**
   * These private copies exist so unbind can still reach the clickable views after it has nulled
   * the activity's fields.
   */
  private View viewDelete;

  private View viewCommunityManage;

  private View viewMemberManage;

  private View viewEditCommunity;

  private View viewScanMember;

  private View viewInvite;

  private View viewCircleNick;

  public CommunityManageInfoActivity_ViewBinding(final CommunityManageInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent from source, using the
    // description string in the message.
    view = Utils.findRequiredView(source, R.id.manager_circle_delete, "field 'mDelete' and method 'onBtnClick'");
    // castView throws if the found view is not a TextView, so a layout change of widget type fails
    // at bind time rather than later.
    target.mDelete = Utils.castView(view, R.id.manager_circle_delete, "field 'mDelete'", TextView.class);
    viewDelete = view;
    // ButterKnife's debouncing listener drops taps that arrive before the previous one has been
    // handled, so a fast double tap calls onBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_circle_manage, "field 'mCommunityManage' and method 'onBtnClick'");
    target.mCommunityManage = Utils.castView(view, R.id.manager_circle_manage, "field 'mCommunityManage'", RelativeLayout.class);
    viewCommunityManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_circle_member, "field 'mMemberManage' and method 'onBtnClick'");
    target.mMemberManage = Utils.castView(view, R.id.manager_circle_member, "field 'mMemberManage'", RelativeLayout.class);
    viewMemberManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    // Stored as a plain View with no cast, so any widget type under this id is accepted.
    target.mEditCommunityInfo = Utils.findRequiredView(source, R.id.edit_community, "field 'mEditCommunityInfo' and method 'onBtnClick'");
    viewEditCommunity = target.mEditCommunityInfo;
    viewEditCommunity.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.mScanMember = Utils.findRequiredView(source, R.id.scan_member, "field 'mScanMember' and method 'onBtnClick'");
    viewScanMember = target.mScanMember;
    viewScanMember.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.mInvite = Utils.findRequiredView(source, R.id.invite, "field 'mInvite' and method 'onBtnClick'");
    viewInvite = target.mInvite;
    viewInvite.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast; these six views get no listener, so
    // unbind only has to null them.
    target.mNick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);
    target.mCommunityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'mCommunityName'", TextView.class);
    target.mCreatedTime = Utils.findRequiredViewAsType(source, R.id.community_create_time, "field 'mCreatedTime'", TextView.class);
    target.mMemberCount = Utils.findRequiredViewAsType(source, R.id.community_member_count, "field 'mMemberCount'", TextView.class);
    target.mCommunityDes = Utils.findRequiredViewAsType(source, R.id.community_description, "field 'mCommunityDes'", TextView.class);
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.community_owner_portrait, "field 'mPortrait'", ImageView.class);
    // Only a click target: the activity has no field for this view, which is why the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.manager_circle_nick, "method 'onBtnClick'");
    viewCircleNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommunityManageInfoActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelete = null;
    target.mCommunityManage = null;
    target.mMemberManage = null;
    target.mEditCommunityInfo = null;
    target.mScanMember = null;
    target.mInvite = null;
    target.mNick = null;
    target.mCommunityName = null;
    target.mCreatedTime = null;
    target.mMemberCount = null;
    target.mCommunityDes = null;
    target.mPortrait = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which each
    // capture the activity.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCommunityManage.setOnClickListener(null);
    viewCommunityManage = null;
    viewMemberManage.setOnClickListener(null);
    viewMemberManage = null;
    viewEditCommunity.setOnClickListener(null);
    viewEditCommunity = null;
    viewScanMember.setOnClickListener(null);
    viewScanMember = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewCircleNick.setOnClickListener(null);
    viewCircleNick = null;
  }
}
