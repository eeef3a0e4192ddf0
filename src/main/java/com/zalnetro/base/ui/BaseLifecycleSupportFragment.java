package com.zalnetro.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 将 Fragment 的生命周期事件发送到 lifecycleSubject
 */
public abstract class BaseLifecycleSupportFragment extends android.support.v7.app.h implements View.OnClickListener {

    /**
     * Receives this fragment's lifecycle events, from ATTACH through DETACH.
     */
    private final a.a.j.a_2<com.h.a.a.b_2> lifecycleSubject = a.a.j.a_2.a();

    @Override
    public void a(Context context) {
        super.a(context);
        // ATTACH, CREATE, CREATE_VIEW, START and RESUME are sent after super. Every later event is
        // sent before super, so listeners react before teardown begins.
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
     * Empty by default. Subclasses override it to handle clicks.
     */
    @Override
    public void onClick(View v) {

    }

}
