/*
 * Adds a full-screen toggle to the platform MediaController each time it is anchored, and forwards
 * taps on it to a listener that MyVideoView sets.
 */
package com.zalnetro.views.videoview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.zalnetro.views.R;

/**
 * The platform media controller plus a full-screen toggle in its top right corner.
 */
public class VideoMediaController extends MediaController {

    private View.OnClickListener fullScreenClickListener;

    public VideoMediaController(Context context) {
        super(context);
    }

    /**
     * Package-private: only classes in this package, such as MyVideoView, set it.
     */
    void setOnFullScreenClickListener(View.OnClickListener listener) {
        this.fullScreenClickListener = listener;
    }

    @Override
    public void setAnchorView(View view) {
        // The platform rebuilds its controls here, so the toggle is added after it.
        super.setAnchorView(view);
        // A new toggle is built on every setAnchorView call, after the platform has rebuilt its
        // controls.
        TextView fullScreen = new TextView(getContext());
        fullScreen.setText(R.string.video_full_screen);
        fullScreen.setTextColor(Color.WHITE);
        // Black at about half opacity (alpha 0x80) behind white text.
        fullScreen.setBackgroundColor(0x80000000);
        // 8 dp in pixels, e.g. a density of 2.0 gives 16 px on each side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        fullScreen.setPadding(padding, padding, padding, padding);
        // The listener is read at click time, so it may be set after anchoring.
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenClickListener != null) {
                    fullScreenClickListener.onClick(v);
                }
            }
        });
        // Added last, so it is drawn above the controls in the top end corner, which is the right
        // side in left-to-right layouts.
        addView(fullScreen, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
