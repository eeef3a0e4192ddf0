/*
 * Fills UserInfoActivity's four view fields by looking up each id in the content view with a type
 * check, and clears them on unbind. ButterKnife.bind returns an instance of this class as the
 * activity's Unbinder.
 */
package com.zalnetro.user.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnetro.R;
import com.zalnetro.views.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {

	private UserInfoActivity target;

	public UserInfoActivity_ViewBinding(UserInfoActivity target, View contentView) {
		this.target = target;
		// The lookup throws if the id is missing or the view has another type; the quoted field
		// name is used in that error.
		target.user_info_pic = Utils.findRequiredViewAsType(contentView, R.id.user_info_pic, "field 'user_info_pic'", CircleImageView.class);
		target.user_info_nick = Utils.findRequiredViewAsType(contentView, R.id.user_info_nick, "field 'user_info_nick'", TextView.class);
		target.rl_user_info_pic = Utils.findRequiredViewAsType(contentView, R.id.rl_user_info_pic, "field 'rl_user_info_pic'", RelativeLayout.class);
		target.rl_user_info_nick = Utils.findRequiredViewAsType(contentView, R.id.rl_user_info_nick, "field 'rl_user_info_nick'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		UserInfoActivity target = this.target;
		// target is nulled first, so unbinding is one-shot and a second call throws
		// IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.user_info_pic = null;
		target.user_info_nick = null;
		target.rl_user_info_pic = null;
		target.rl_user_info_nick = null;
	}
}
