/*
 * Shows a profile tab that switches between a logged-out panel and a logged-in panel with the
 * user's name and round avatar, and sends taps on the login view or the settings row to other
 * screens. ButterKnife binds the views in onCreateView and releases them in onDestroyView.
 * initViews wires both clicks to this fragment and starts in the logged-out state. onResume
 * re-reads AccountManager each time, so the panel follows login changes made while another screen
 * was on top.
 */
package com.zalnetro.home.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseFragment;
import com.zalnetro.entity.User;
import com.zalnetro.settings.view.activity.SettingsActivity;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.user.view.UserInfoActivity;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.views.CircleImageView;

/**
 * description: “我的”
 */
public class MineTabFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.login)
    TextView tv_login;
    @BindView(R.id.unlogin)
    View mUnlogin;
    @BindView(R.id.logined)
    View mLogined;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.head_portrait)
    CircleImageView head_portrait;
    @BindView(R.id.rl_mine_settings)
    RelativeLayout rl_mine_settings;

    /**
     * Returned by ButterKnife.bind. unbind() nulls every bound view field, so those fields must
     * not be touched after onDestroyView.
     */
    private Unbinder unbinder;

    public static Fragment newInstance() {
        return new MineTabFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.inflateView(R.layout.fragment_mine_tab_layout, layoutInflater, viewGroup, bundle);
        // Binding must follow inflation because the fields are looked up in the returned view; the
        // Unbinder is kept so onDestroyView() can clear them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The logged-in panel needs both the login flag and a non-null user. Otherwise the name is
     * cleared and the avatar is reset to the default image, so an earlier account's data is not
     * left on screen.
     */
    public void refreshUserInfo() {
        User user = AccountManager.getInstance().getUser();
        if (AccountManager.getInstance().isLoggedIn() && user != null) {
            mUnlogin.setVisibility(View.GONE);
            mLogined.setVisibility(View.VISIBLE);
            user_name.setText(user.name);
            ImageLoader.loadCircleUrl(head_portrait, user.image);
        } else {
            mUnlogin.setVisibility(View.VISIBLE);
            mLogined.setVisibility(View.GONE);
            user_name.setText("");
            // The cast requires the default avatar resource to be a bitmap drawable. getActivity()
            // is dereferenced, so this needs an attached activity.
            Bitmap bitmap = ((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.avatar_default)).getBitmap();
            head_portrait.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initViews() {
        tv_login.setOnClickListener(this);
        rl_mine_settings.setOnClickListener(this);
        mUnlogin.setVisibility(View.VISIBLE);
        mLogined.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Picks a target class for the view id and opens it once at the end. Unknown ids return first,
     * so openActivity never gets null. The settings row also records an analytics event before
     * navigating.
     */
    @Override
    public void onClick(View view) {
        Class<?> target = null;
        switch (view.getId()) {
            case R.id.login:
                if (AccountManager.getInstance().isLoggedIn()) {
                    target = UserInfoActivity.class;
                } else {
                    target = LoginActivity.class;
                }

                break;
            case R.id.rl_mine_settings:
                AnalyticsManager.getInstance().trackEvent(getContext(), "setting_pcenterp", "导航页_我的", null,null,null);
                target = SettingsActivity.class;
                break;
            default:
                return;
        }
        openActivity(target);
    }
}
