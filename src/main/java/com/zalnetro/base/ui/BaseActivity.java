package com.zalnetro.base.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Receives this activity's lifecycle events for bindToLifecycle.
     */
    private final a.a.j.a_2<com.h.a.a.a_2> lifecycleSubject = a.a.j.a_2.a();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start-side events are sent after super, and PAUSE, STOP and DESTROY before super. Bound
        // streams therefore end before teardown runs.
        lifecycleSubject.onNext(com.h.a.a.a_2.CREATE);
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(com.h.a.a.a_2.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(com.h.a.a.a_2.PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(com.h.a.a.a_2.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.h.a.a.a_2.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(com.h.a.a.a_2.STOP);
        super.onStop();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the binding from this activity's own lifecycleSubject.
     */
    public final <T> com.h.a.b_2<T> bindToLifecycle() {
        return com.h.a.a.c_2.a(lifecycleSubject);
    }
}
