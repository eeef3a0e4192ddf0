/*
 * Fills LoginActivity's ButterKnife fields from a root view and clears them again on unbind. The
 * constructor looks each id up in source and casts it, using the quoted field name in the error if
 * a view is absent. unbind nulls the same eight fields.
 */
package com.zalnetro.user.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnetro.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
        target.user_password = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'user_password'", TextView.class);
        target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", TextView.class);
        target.wx_login_btn = Utils.findRequiredViewAsType(source, R.id.wx_login_btn, "field 'wx_login_btn'", ImageView.class);
        target.sina_login_btn = Utils.findRequiredViewAsType(source, R.id.sina_login_btn, "field 'sina_login_btn'", ImageView.class);
        target.qq_login_btn = Utils.findRequiredViewAsType(source, R.id.qq_login_btn, "field 'qq_login_btn'", ImageView.class);
        // The register button is kept as a plain View, so no cast is applied.
        target.mRegisterBtn = Utils.findRequiredView(source, R.id.regist_btn, "field 'mRegisterBtn'");
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind finds target null and throws, so each binding can be released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared.
        this.target = null;

        target.mTitle = null;
        target.user_name = null;
        target.user_password = null;
        target.login_btn = null;
        target.wx_login_btn = null;
        target.sina_login_btn = null;
        target.qq_login_btn = null;
        target.mRegisterBtn = null;
    }
}
