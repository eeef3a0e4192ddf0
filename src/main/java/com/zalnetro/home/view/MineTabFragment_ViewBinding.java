/*
 * Binds MineTabFragment's annotated view fields by looking up each id in the inflated root, and
 * clears them on unbind. The constructor fails through findRequiredView if the layout lacks any of
 * the ids. A second unbind throws IllegalStateException because target is already null.
 */
package com.zalnetro.home.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnetro.R;
import com.zalnetro.views.CircleImageView;

public class MineTabFragment_ViewBinding implements Unbinder {
    private MineTabFragment target;

    public MineTabFragment_ViewBinding(MineTabFragment target, View source) {
        this.target = target;

        target.tv_login = Utils.findRequiredViewAsType(source, R.id.login, "field 'tv_login'", TextView.class);
        target.mUnlogin = Utils.findRequiredView(source, R.id.unlogin, "field 'mUnlogin'");
        target.mLogined = Utils.findRequiredView(source, R.id.logined, "field 'mLogined'");
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
        target.head_portrait = Utils.findRequiredViewAsType(source, R.id.head_portrait, "field 'head_portrait'", CircleImageView.class);
        target.rl_mine_settings = Utils.findRequiredViewAsType(source, R.id.rl_mine_settings, "field 'rl_mine_settings'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MineTabFragment target = this.target;
        // The target reference doubles as the bound/unbound flag, so it is nulled before the
        // fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_login = null;
        target.mUnlogin = null;
        target.mLogined = null;
        target.user_name = null;
        target.head_portrait = null;
        target.rl_mine_settings = null;
    }
}
