package com.zalnetro.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class BaseLifecycleFragment extends android.support.v4.app.g implements View.OnClickListener {

    /**
     * Receives this fragment's lifecycle events for bindToLifecycle, from ATTACH through DETACH.
     */
    private final a.a.j.a_2<com.h.a.a.b_2> lifecycleSubject = a.a.j.a_2.a();

    @Override
    public void a(Context context) {
        super.a(context);
        // Setup events are sent after super and teardown events before it, so bound work stops
        // before the view or fragment goes away.
        lifecycleSubject.onNext(com.h.a.a.b_2.ATTACH);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        lifecycleSubject.onNext(com.h.a.a.b_2.CREATE);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        lifecycleSubject.onNext(com.h.a.a.b_2.CREATE_VIEW);
    }

    @Override
    public void h() {
        super.h();
        lifecycleSubject.onNext(com.h.a.a.b_2.START);
    }

    @Override
    public void A() {
        super.A();
        lifecycleSubject.onNext(com.h.a.a.b_2.RESUME);
    }

    @Override
    public void B() {
        lifecycleSubject.onNext(com.h.a.a.b_2.PAUSE);
        super.B();
    }

    @Override
    public void i() {
        lifecycleSubject.onNext(com.h.a.a.b_2.STOP);
        super.i();
    }

    @Override
    public void j() {
        lifecycleSubject.onNext(com.h.a.a.b_2.DESTROY_VIEW);
        super.j();
    }

    @Override
    public void C() {
        lifecycleSubject.onNext(com.h.a.a.b_2.DESTROY);
        super.C();
    }

    @Override
    public void A_() {
        lifecycleSubject.onNext(com.h.a.a.b_2.DETACH);
        super.A_();
    }

    /**
     * Builds the binding from this fragment's own lifecycleSubject through c_2.b. BaseActivity
     * uses c_2.a.
     */
    public final <T> com.h.a.b_2<T> bindToLifecycle() {
        return com.h.a.a.c_2.b(lifecycleSubject);
    }

    @Override
    public void onClick(View v) {

    }

}
