/*
 * Fills CommunityCreateActivity's six view fields from a source view by id and type, and clears
 * them in unbind; the activity's ButterKnife.bind call uses it, while the click listeners are set
 * separately in initClicks.
 */
package com.zalnetro.community.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnetro.R;
import com.zalnetro.views.CircleImageView;

public class CommunityCreateActivity_ViewBinding implements Unbinder {
  private CommunityCreateActivity target;

  /**
   * Each lookup is required: a view missing from the layout, or of another type, makes
   * construction throw with the quoted field name in the message.
   */
  public CommunityCreateActivity_ViewBinding(CommunityCreateActivity target, View source) {
    this.target = target;

    target.create_circle_img = Utils.findRequiredViewAsType(source, R.id.create_circle_img, "field 'create_circle_img'", CircleImageView.class);
    target.circle_add_on_off = Utils.findRequiredViewAsType(source, R.id.circle_add_on_off, "field 'circle_add_on_off'", ImageView.class);
    target.create_circle_name = Utils.findRequiredViewAsType(source, R.id.create_circle_name, "field 'create_circle_name'", EditText.class);
    target.create_circle_desc = Utils.findRequiredViewAsType(source, R.id.create_circle_desc, "field 'create_circle_desc'", EditText.class);
    target.create_circle_start = Utils.findRequiredViewAsType(source, R.id.create_circle_start, "field 'create_circle_start'", TextView.class);
    target.create_circle_desc_num = Utils.findRequiredViewAsType(source, R.id.create_circle_desc_num, "field 'create_circle_desc_num'", TextView.class);
  }

  /**
   * Works only once: it forgets the target, so a second call throws IllegalStateException, and
   * then it nulls every field it set.
   */
  @Override
  public void unbind() {
    CommunityCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.create_circle_img = null;
    target.circle_add_on_off = null;
    target.create_circle_name = null;
    target.create_circle_desc = null;
    target.create_circle_start = null;
    target.create_circle_desc_num = null;
  }
}
