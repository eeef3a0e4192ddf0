/*
 * Shows a splash screen and then opens MainActivity: onCreate finds the views, hides the ad and
 * form views and starts a countdown handler on the main looper that posts a finish message after
 * 3000 ms. Tapping the skip view opens MainActivity at once. Both routes first remove the
 * handler's pending messages, so only one MainActivity is started, and onDestroy removes them too.
 */
package com.zalnetro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetro.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {


    private ImageView welcomeView;
    private TextView skipView;
    private LinearLayout adLayout;
    private ImageView adView;//广告图
    private View bottomLogo;
    private TextView formView;
    private final long splashDuration = 3000;
    private final long tickInterval = 1000;
    private WelcomeActivity.CountdownHandler countdownHandler;
    /**
     * Distinct message codes for the handler: MSG_FINISH is 1 and MSG_TICK is 2.
     */
    private final int MSG_FINISH = 1;
    private final int MSG_TICK = MSG_FINISH + 1;
    /**
     * Milliseconds left, lowered by tickInterval for each MSG_TICK handled.
     */
    private long remainingTime = splashDuration;

    /**
     * Shows whole seconds by integer division, so 2000 gives "2s" and 1500 gives "1s"; negative
     * values leave the text unchanged.
     */
    private void updateSkipText() {
        if (skipView != null && remainingTime >= 0) {
            if (skipView.getVisibility() != View.VISIBLE) {
                skipView.setVisibility(View.VISIBLE);
            }
            skipView.setText("跳过 " + (remainingTime/1000) + "s");
        }
    }
    /**
     * 展示欢迎图片
     */
    private void showWelcomeImage() {
        welcomeView = (ImageView) findViewById(R.id.welcome_view);
        //设置欢迎图片
        welcomeView.setImageResource(R.drawable.welcome_img);
    }

    private void startSplash() {
        // Queues only MSG_FINISH, delayed by splashDuration, before the views are set up; the skip
        // listener is attached right after.
        countdownHandler = new WelcomeActivity.CountdownHandler();
        countdownHandler.startCountdown();

        formView.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToMain();
            }
        });
    }
    public void skipToMain() {
        if (countdownHandler != null) countdownHandler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_layout);
        showWelcomeImage();
        adView = (ImageView) findViewById(R.id.iv_ad);
        skipView = (TextView) findViewById(R.id.tv_skip);
        formView = (TextView) findViewById(R.id.tv_form);
        adLayout = (LinearLayout) findViewById(R.id.ll_ad);
        bottomLogo = findViewById(R.id.bottom_logo);
        adLayout.setVisibility(View.GONE);

        startSplash();
    }
    public class CountdownHandler extends Handler {

        /**
         * Bound to the main looper so messages are handled on the UI thread, where starting
         * activities and changing views is allowed.
         */
        public CountdownHandler() {
            super(Looper.getMainLooper());
        }

        private void startCountdown() {
            sendEmptyMessageDelayed(MSG_FINISH, splashDuration);
        }

        public void goToMain() {
            removeCallbacksAndMessages(null);
            // A splash the user has left (back) opens nothing, though it is not destroyed yet.
            if (isFinishing()) return;
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }

        @Override
        public void handleMessage(Message msg) {
            // A tick lowers remainingTime and re-posts itself while time is left; from 3000 it
            // goes to 2000, then 1000, then 0, where it falls through into MSG_FINISH and opens
            // the main screen.
            switch (msg.what) {
                case MSG_TICK:
                    remainingTime -= tickInterval;
                    updateSkipText();
                    if (remainingTime  > 0) {
                        sendEmptyMessageDelayed(MSG_TICK, tickInterval);
                        break;
                    }
                    // 倒计时结束后进入主页
                case MSG_FINISH:
                    goToMain();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash (back) drops the pending start of the main screen.
        if (countdownHandler != null) countdownHandler.removeCallbacksAndMessages(null);
    }
}
