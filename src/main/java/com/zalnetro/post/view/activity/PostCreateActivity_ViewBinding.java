/*
 * Binds PostCreateActivity's six view fields and its three click sources to an inflated layout.
 * The constructor looks up each required view by id, casting it where the field has a type. Clicks
 * on release, close and message_area are forwarded to the activity's onBtnClick through debouncing
 * listeners. unbind runs once after that, nulling the fields and detaching the three listeners.
 */
package com.zalnetro.post.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetro.R;

public class PostCreateActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, and a second unbind throws on it.
   */
  private PostCreateActivity target;

  /**
   * Clicked views are kept only so unbind can remove their listeners; close and message_area have
   * no field in the activity.
   */
  private View viewRelease;

  private View viewClose;

  private View viewMessageArea;

  public PostCreateActivity_ViewBinding(final PostCreateActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'mVideoContent'", RelativeLayout.class);
    target.mImageContent = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'mImageContent'", RecyclerView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", EditText.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    // release is both a field and a click source, so it is found first and then cast, letting one
    // object serve both purposes.
    view = Utils.findRequiredView(source, R.id.release, "field 'mRelease' and method 'onBtnClick'");
    target.mRelease = Utils.castView(view, R.id.release, "field 'mRelease'", TextView.class);
    viewRelease = view;
    // The listener is debounced, so a quick double tap on release calls onBtnClick once and does
    // not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onBtnClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_area, "method 'onBtnClick'");
    viewMessageArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PostCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated call fails at the check above.
    this.target = null;

    target.mVideoContent = null;
    target.mImageContent = null;
    target.mVideoView = null;
    target.mMessage = null;
    target.mTextCount = null;
    target.mRelease = null;

    // Removing each listener drops the anonymous listener's hold on the activity.
    viewRelease.setOnClickListener(null);
    viewRelease = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewMessageArea.setOnClickListener(null);
    viewMessageArea = null;
  }
}
