/*
 * Connects CommunityEditActivity's four view fields and its onBtnClick handler to views found in a
 * source view, and undoes both in unbind. The image view is looked up once and serves as both
 * field and click target, while the save view gets only a click listener. References to both
 * clickable views are kept so that unbind can remove their listeners.
 */
package com.zalnetro.community.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetro.R;
import com.zalnetro.views.CircleImageView;

public class CommunityEditActivity_ViewBinding implements Unbinder {
  private CommunityEditActivity target;

  private View viewCreateCircleImg;

  private View viewCreateCircleSave;

  public CommunityEditActivity_ViewBinding(final CommunityEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.create_circle_img, "field 'mCommunityImage' and method 'onBtnClick'");
    target.mCommunityImage = Utils.castView(view, R.id.create_circle_img, "field 'mCommunityImage'", CircleImageView.class);
    viewCreateCircleImg = view;
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself, and
    // otherwise passes the view to onBtnClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.mCommunityNameView = Utils.findRequiredViewAsType(source, R.id.create_circle_name, "field 'mCommunityNameView'", EditText.class);
    target.mCommunityDescView = Utils.findRequiredViewAsType(source, R.id.create_circle_desc, "field 'mCommunityDescView'", EditText.class);
    target.mWordNum = Utils.findRequiredViewAsType(source, R.id.create_circle_desc_num, "field 'mWordNum'", TextView.class);
    // The save button has no field in the activity, so the description string names only the
    // method.
    view = Utils.findRequiredView(source, R.id.create_circle_save, "method 'onBtnClick'");
    viewCreateCircleSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * Throws if called twice. Otherwise it clears the fields and removes both listeners, so the
   * views no longer call into the activity.
   */
  @Override
  public void unbind() {
    CommunityEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommunityImage = null;
    target.mCommunityNameView = null;
    target.mCommunityDescView = null;
    target.mWordNum = null;

    viewCreateCircleImg.setOnClickListener(null);
    viewCreateCircleImg = null;
    viewCreateCircleSave.setOnClickListener(null);
    viewCreateCircleSave = null;
  }
}
