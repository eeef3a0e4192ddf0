/*
 * Stacks a cover image over a VideoView. A tap on the cover hides it and starts playback, and the
 * completion listener shows it again. setMediaController hooks the controller's full-screen button
 * so each tap tells the FullScreenListener which state to switch to. That state is read from the
 * activity window's full-screen flag.
 */
package com.zalnetro.views.videoview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zalnetro.utils.ImageLoader;

/**
 * A video with a cover image: tapping the cover starts playback, and the cover comes back when
 * the video ends. The controller's full-screen toggle is reported to the FullScreenListener; the
 * screen itself does the resizing.
 */
public class MyVideoView extends FrameLayout {

    public interface FullScreenListener {
        void onFullScreenChanged(boolean fullScreen);
    }

    private VideoView videoView;
    private ImageView cover;
    private FullScreenListener listener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // The video is added first and the cover second, so the cover lies on top and hides the
        // video until tapped.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        cover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A GONE cover no longer takes taps, so later touches reach the video and its
                // controller.
                cover.setVisibility(GONE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the cover comes back; the next cover tap calls start again.
                cover.setVisibility(VISIBLE);
            }
        });
    }

    public void setCover(String imageUrl) {
        ImageLoader.loadUrl(cover, imageUrl);
    }

    public void setMediaController(VideoMediaController controller) {
        // The toggle forwards to the listener only through this hook, and the listener is read at
        // click time, so setListener may come before or after.
        controller.setOnFullScreenClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The screen's own full-screen flag tells the current state, so a screen that
                    // left full screen by itself (back key) stays in step.
                    listener.onFullScreenChanged(!isWindowFullScreen());
                }
            }
        });
        // VideoView anchors the controller to itself here, which calls setAnchorView, where the
        // toggle is built.
        videoView.setMediaController(controller);
    }

    private boolean isWindowFullScreen() {
        // A context that is not an Activity always reads as not full screen, so every tap then
        // asks for full screen (true).
        return getContext() instanceof Activity && (((Activity) getContext()).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public void setVideoPath(String path) {
        // The cover stays up over the new video until it is tapped.
        videoView.setVideoPath(path);
    }

    public void setListener(FullScreenListener listener) {
        this.listener = listener;
    }
}
