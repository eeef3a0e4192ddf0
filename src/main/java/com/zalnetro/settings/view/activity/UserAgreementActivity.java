/*
 * Shows a fixed layout and a title, with no data loading. initClicks runs after the content view
 * is in place and only sets the title here.
 */
package com.zalnetro.settings.view.activity;

import android.os.Bundle;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;

/**
 * 用户协议: shows the agreement text from the layout.
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement_layout);

        initClicks();
    }

    @Override
    protected void initClicks() {
        super.initClicks();

        setTitle(R.string.user_agreement_title);
    }
}
