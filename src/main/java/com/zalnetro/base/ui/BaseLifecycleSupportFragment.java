/*
 * Abstract AppCompatDialogFragment base that sends each lifecycle callback to a BehaviorSubject in
 * the same order as BaseLifecycleFragment: phase-opening events after super, closing events before
 * it. Unlike BaseLifecycleFragment it offers no bindToLifecycle, and the subject is private, so no
 * member here reads the recorded events.
 */
package com.zalnetro.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 将 Fragment 的生命周期事件发送到 lifecycleSubject
 */
public abstract class BaseLifecycleSupportFragment extends android.support.v7.app.AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Keeps only the latest event; each callback overwrites it.
     */
    private final io.reactivex.subjects.BehaviorSubject<com.trello.rxlifecycle2.android.FragmentEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog fragment may have no view; then onViewCreated is not called and CREATE_VIEW is
        // not emitted.
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(com.trello.rxlifecycle2.android.FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * No-op click handler for subclasses to override.
     */
    @Override
    public void onClick(View v) {

    }

}
