/*
 * Gives fragments layout inflation, an empty-view helper and request helpers, like the activity
 * base does. A subclass returns inflateView's result from onCreateView; the root is kept for the
 * empty-view helpers. onViewCreated then calls initViews once the view hierarchy exists. A request
 * goes through getDataManager and buildRequestBody, then mapResponse or checkResponse, which tie
 * the stream to this fragment's lifecycle.
 */
package com.zalnetro.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnetro.R;
import com.zalnetro.api.ApiFactory;
import com.zalnetro.api.ApiService;
import com.zalnetro.base.http.RequestBodies;
import com.zalnetro.base.ui.PermissionFragment;
import com.zalnetro.net.filter.ResDataExtractor;
import com.zalnetro.net.filter.ResEntityChecker;
import com.zalnetro.net.model.ResEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * Base of the app's fragments: layout inflation with an initViews() hook that runs once the
 * subclass has bound its views, request helpers bound to this fragment's lifecycle, and the
 * empty view (a TextView with id empty_view in the fragment's layout).
 */
public class BaseFragment extends PermissionFragment {

    private View rootView;

    protected View inflateView(int layoutId, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super, so the base class's own view set-up has already run.
        initViews();
    }

    /**
     * Does nothing by default.
     */
    protected void initViews() {
    }

    protected void setEmptyVisibility(int visibility) {
        // Requires inflateView to have run and the layout to contain empty_view.
        rootView.findViewById(R.id.empty_view).setVisibility(visibility);
    }

    protected void setEmptyMessage(String message) {
        ((TextView) rootView.findViewById(R.id.empty_view)).setText(message);
    }

    protected void openActivity(Class<?> cls) {
        // No extras can be passed, unlike BaseActivity.openActivity.
        startActivity(new Intent(getContext(), cls));
    }

    protected ApiService getDataManager() {
        return ApiFactory.getApiService();
    }

    protected RequestBody buildRequestBody(Map<String, Object> params) {
        // Builds the same JSON body as BaseActivity does.
        return RequestBodies.fromJson(new Gson().toJson(params));
    }

    /**
     * Ends the stream with this fragment; the caller picks the threads.
     */
    protected <T> Observable<T> applyLifecycle(Observable<T> observable) {
        return observable.compose(this.<T>bindToLifecycle());
    }

    /**
     * Checks the envelope's code and hands on its payload.
     */
    protected <T> Observable<T> mapResponse(Observable<ResEntity<T>> observable) {
        // The subscriber receives only the payload, not the envelope.
        return applyLifecycle(observable.map(new ResDataExtractor<T>()));
    }

    /**
     * Checks the envelope's code and hands on the envelope itself.
     */
    protected <T extends ResEntity> Observable<T> checkResponse(Observable<T> observable) {
        // The subscriber receives the whole envelope.
        return applyLifecycle(observable.map(new ResEntityChecker<T>()));
    }
}
