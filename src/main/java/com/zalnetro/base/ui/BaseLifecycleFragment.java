/*
 * Support Fragment base that publishes each lifecycle callback, from ATTACH to DETACH, to a
 * BehaviorSubject, and offers bindToLifecycle so Rx streams end with the fragment. Events that
 * open a phase are emitted after the super call and those that close one before it, so a
 * subscriber reacting to them sees the fragment in that state. PermissionFragment extends it.
 */
package com.zalnetro.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class BaseLifecycleFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * Holds only the latest FragmentEvent and replays it to each new subscriber; bindFragment
     * reads it to choose the ending event.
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
        // Emitted once the view exists, so a stream bound here ends at DESTROY_VIEW.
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
     * Builds the binding from this fragment's own lifecycleSubject through bindFragment. BaseActivity
     * uses bindActivity.
     */
    public final <T> com.trello.rxlifecycle2.LifecycleTransformer<T> bindToLifecycle() {
        return com.trello.rxlifecycle2.android.RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * Does nothing; a subclass set as a View's listener must override it to react to clicks.
     */
    @Override
    public void onClick(View v) {

    }

}
