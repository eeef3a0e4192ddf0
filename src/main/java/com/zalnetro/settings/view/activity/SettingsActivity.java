/*
 * Builds the settings screen from its layout and routes two clicks. One sends the trimmed feedback
 * text to the server; the other logs out and closes the screen. Feedback is sent on an IO thread
 * and its result handled on the main thread. The input is cleared only after a response with code
 * 0, so a failed send leaves the text in place for another try.
 */
package com.zalnetro.settings.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.settings.model.ApiResult;
import com.zalnetro.user.AccountManager;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置页面: sends feedback and logs the user out. Opened from the Mine tab.
 */
public class SettingsActivity extends BaseActivity {

    private EditText mFeedbackInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_layout);
        // Must be set before any click can reach sendFeedback, which reads it.
        mFeedbackInput = (EditText) findViewById(R.id.settings_feedback_input);

        // Runs only after setContentView, because initClicks looks up the commit and logout views,
        // which exist only once the layout is set.
        initClicks();
    }

    @Override
    protected void initClicks() {
        super.initClicks();

        setTitle(R.string.settings_title);
        findViewById(R.id.settings_feedback_commit).setOnClickListener(this);
        findViewById(R.id.settings_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity see every click before the switch below handles this screen's two ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.settings_feedback_commit:
                sendFeedback();
                break;
            case R.id.settings_logout:
                // The LOGOUT broadcast lets the tabs reload; the Mine tab refreshes on resume.
                AccountManager.getInstance().logout();
                ToastUtils.show(this, R.string.settings_logout_done);
                // Closes settings right after logout, so the user returns to the screen that
                // opened it.
                finish();
                break;
        }
    }

    private void sendFeedback() {
        // Trimming first means whitespace-only input counts as empty and is never sent.
        String content = mFeedbackInput.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.settings_feedback_empty);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // subscribeOn runs the request on an IO thread. observeOn brings both callbacks to the
        // main thread, where setText and the toasts must run.
        applyLifecycle(getDataManager().saveFeedback(buildRequestBody(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // A null result or any nonzero code counts as failure and shows the same
                        // toast as a network error.
                        if (result != null && result.code == 0) {
                            mFeedbackInput.setText("");
                            ToastUtils.show(SettingsActivity.this, R.string.settings_feedback_done);
                        } else {
                            ToastUtils.show(SettingsActivity.this, R.string.settings_feedback_fail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Handling errors here keeps them from reaching RxJava's global error
                        // handler. The typed text stays in the input.
                        ToastUtils.show(SettingsActivity.this, R.string.settings_feedback_fail);
                    }
                });
    }
}
