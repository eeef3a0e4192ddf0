/*
 * Acts as a relay screen. When the incoming intent carries a data URI, it starts MainActivity and
 * closes itself.
 */
package com.zalnetro.relay;

import android.content.Intent;
import android.os.Bundle;

import com.zalnetro.MainActivity;
import com.zalnetro.base.BaseActivity;

/**
 * Description：wap跳转app中转页
 */
public class WapJumpAppTransferActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    redirectToMain(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // An intent delivered to an already running instance is redirected in the same way.
    super.onNewIntent(intent);
    redirectToMain(intent);
  }

  private void redirectToMain(Intent intent) {
    // When there is no data URI, the activity neither redirects nor finishes.
    if (null != intent.getData()) {
      startActivity(new Intent(this, MainActivity.class));
      finish();
    }
  }
}
