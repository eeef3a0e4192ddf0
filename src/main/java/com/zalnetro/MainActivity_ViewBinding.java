package com.zalnetro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.zalnetro.views.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View homeTabView;

  private View communityTabView;

  private View messageTabView;

  private View mineTabView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is by resource id within source. The quoted text names the field or method
    // being bound.
    target.mTitle = b_2.a(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPager = b_2.a(source, R.id.view_content, "field 'mPager'", NoScrollViewPager.class);
    target.mHomeTabImage = b_2.a(source, R.id.home_img, "field 'mHomeTabImage'", ImageView.class);
    target.mHomeTabName = b_2.a(source, R.id.home_text, "field 'mHomeTabName'", TextView.class);
    target.mCommunityTabImage = b_2.a(source, R.id.community_img, "field 'mCommunityTabImage'", ImageView.class);
    target.mCommunityTabName = b_2.a(source, R.id.community_text, "field 'mCommunityTabName'", TextView.class);
    target.mMessageTabImage = b_2.a(source, R.id.message_img, "field 'mMessageTabImage'", ImageView.class);
    target.mMessageTabName = b_2.a(source, R.id.message_text, "field 'mMessageTabName'", TextView.class);
    target.mMineTabImage = b_2.a(source, R.id.mine_img, "field 'mMineTabImage'", ImageView.class);
    target.mMineTabName = b_2.a(source, R.id.mine_text, "field 'mMineTabName'", TextView.class);
    target.mMessageCount = b_2.a(source, R.id.message_count, "field 'mMessageCount'", TextView.class);
    // mNetworkError is bound as a plain View, with no type argument.
    target.mNetworkError = b_2.a(source, R.id.network_error, "field 'mNetworkError'");
    view = b_2.a(source, R.id.home_tab, "method 'onTabClick'");
    // Each tab view is kept so that a() can detach its click listener later.
    homeTabView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = b_2.a(source, R.id.community_tab, "method 'onTabClick'");
    communityTabView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = b_2.a(source, R.id.message_tab, "method 'onTabClick'");
    messageTabView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = b_2.a(source, R.id.mine_tab, "method 'onTabClick'");
    mineTabView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onTabClick(clicked);
      }
    });
  }

  @Override
  public void a() {
    MainActivity target = this.target;
    // Bindings can be cleared only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated call fails before touching any field.
    this.target = null;

    target.mTitle = null;
    target.mPager = null;
    target.mHomeTabImage = null;
    target.mHomeTabName = null;
    target.mCommunityTabImage = null;
    target.mCommunityTabName = null;
    target.mMessageTabImage = null;
    target.mMessageTabName = null;
    target.mMineTabImage = null;
    target.mMineTabName = null;
    target.mMessageCount = null;
    target.mNetworkError = null;

    // Removing the listeners stops the tab views from calling back into the activity.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    communityTabView.setOnClickListener(null);
    communityTabView = null;
    messageTabView.setOnClickListener(null);
    messageTabView = null;
    mineTabView.setOnClickListener(null);
    mineTabView = null;
  }
}
