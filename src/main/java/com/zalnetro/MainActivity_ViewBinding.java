/*
 * Connects MainActivity to its layout: the constructor looks up each annotated view under a root
 * view, stores it in the activity's field and routes clicks on the four tab views to onTabClick.
 * unbind undoes this once, clearing the fields and click listeners so the views and the activity
 * no longer refer to each other; a second call throws.
 */
package com.zalnetro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetro.views.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; non-null from construction until unbind, which also uses it as the
   * already-cleared flag.
   */
  private MainActivity target;

  private View homeTabView;

  private View communityTabView;

  private View messageTabView;

  private View mineTabView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the view is missing or of the wrong
    // type, so a layout change shows up at binding time rather than later as a null.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mPager'", NoScrollViewPager.class);
    target.mHomeTabImage = Utils.findRequiredViewAsType(source, R.id.home_img, "field 'mHomeTabImage'", ImageView.class);
    target.mHomeTabName = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'mHomeTabName'", TextView.class);
    target.mCommunityTabImage = Utils.findRequiredViewAsType(source, R.id.community_img, "field 'mCommunityTabImage'", ImageView.class);
    target.mCommunityTabName = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'mCommunityTabName'", TextView.class);
    target.mMessageTabImage = Utils.findRequiredViewAsType(source, R.id.message_img, "field 'mMessageTabImage'", ImageView.class);
    target.mMessageTabName = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageTabName'", TextView.class);
    target.mMineTabImage = Utils.findRequiredViewAsType(source, R.id.mine_img, "field 'mMineTabImage'", ImageView.class);
    target.mMineTabName = Utils.findRequiredViewAsType(source, R.id.mine_text, "field 'mMineTabName'", TextView.class);
    target.mMessageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'mMessageCount'", TextView.class);
    target.mNetworkError = Utils.findRequiredView(source, R.id.network_error, "field 'mNetworkError'");
    // The same local is reused for each tab; the description names the target method and only
    // appears in the error for a missing view.
    view = Utils.findRequiredView(source, R.id.home_tab, "method 'onTabClick'");
    // Each tab view is kept so that unbind() can detach its click listener later.
    homeTabView = view;
    // The debouncing listener drops a second click that arrives before the main thread has handled
    // the first, so a quick double tap calls onTabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.community_tab, "method 'onTabClick'");
    communityTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_tab, "method 'onTabClick'");
    messageTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tab, "method 'onTabClick'");
    mineTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Taking and nulling target first makes a repeat call fail here instead of acting on fields
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners drops their references to the activity captured through target.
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
