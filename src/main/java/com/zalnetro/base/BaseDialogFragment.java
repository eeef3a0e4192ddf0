/*
 * A subclass calls inflateView from its own onCreateView. The root view is kept so findView and
 * the click helpers can reach its children, and initViews runs right after inflation, before the
 * view is returned. setClickListener makes the fragment itself the click target, and
 * clearClickListener undoes that.
 */
package com.zalnetro.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnetro.base.ui.BaseLifecycleSupportFragment;

/**
 * Base of the app's dialog fragments: inflates the layout, lets the subclass look up its views
 * and register its clicks in initViews(), and gives it releaseListeners() to release them when the
 * view goes away.
 */
public abstract class BaseDialogFragment extends BaseLifecycleSupportFragment {

    private View rootView;

    protected View inflateView(int layoutId, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any find or click helper called before this throws, because rootView is still null.
        rootView = inflater.inflate(layoutId, container, false);
        initViews();
        return rootView;
    }

    protected abstract void initViews();

    /**
     * Called when the view is destroyed.
     */
    public void releaseListeners() {
    }

    @Override
    public void onDestroyView() {
        // Runs before super, while rootView is still held, so a subclass can clear listeners on
        // its views.
        releaseListeners();
        super.onDestroyView();
    }

    protected void setClickListener(int id) {
        findView(id).setOnClickListener(this);
    }

    protected void clearClickListener(int id) {
        findView(id).setOnClickListener(null);
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
