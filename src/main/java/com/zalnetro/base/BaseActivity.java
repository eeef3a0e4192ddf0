/*
 * Gives every screen the same title-bar handling, request helpers and navigation helpers. The
 * title-bar getters look up their views by id on every call, so on a screen whose layout lacks the
 * bar they return null. initClicks and setTitle check for that, but the visibility and icon
 * setters expect the views to exist. A network call goes through getDataManager and
 * buildRequestBody, then mapResponse or checkResponse, which run the envelope check and tie the
 * stream to this screen through applyLifecycle.
 */
package com.zalnetro.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnetro.R;
import com.zalnetro.api.ApiFactory;
import com.zalnetro.api.ApiService;
import com.zalnetro.base.http.RequestBodies;
import com.zalnetro.base.ui.BasePermissionActivity;
import com.zalnetro.net.filter.ResDataExtractor;
import com.zalnetro.net.filter.ResEntityChecker;
import com.zalnetro.net.model.ResEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * Base of the app's screens: the shared title bar (layout_title_bar, included by the screens that
 * show it), request helpers bound to this screen's lifecycle, and small navigation helpers.
 */
public class BaseActivity extends BasePermissionActivity {

    /**
     * Wires the title bar: back closes the screen, the action icon calls onActionClicked().
     * Subclasses call it after their views are bound.
     */
    protected void initClicks() {
        if (getBackImageView() != null) {
            getBackImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (getActionImageView() != null) {
            getActionImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClicked();
                }
            });
        }
    }

    /**
     * Does nothing by default; a screen that shows an action icon overrides it.
     */
    protected void onActionClicked() {
    }

    @Override
    public void setTitle(CharSequence title) {
        // The platform title is set as well, so it and the title bar stay the same.
        super.setTitle(title);
        TextView titleText = findViewById(R.id.title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected LinearLayout getTitleView() {
        return findViewById(R.id.title_bar);
    }

    protected ImageView getBackImageView() {
        return findViewById(R.id.title_back);
    }

    protected ImageView getActionImageView() {
        return findViewById(R.id.title_action);
    }

    /**
     * Shows or hides the title text; the bar with its back and action icons stays.
     */
    protected void setTitleVisibility(int visibility) {
        // Requires the layout to contain the title view.
        findViewById(R.id.title).setVisibility(visibility);
    }

    protected void setActionVisibility(int visibility) {
        // Requires the layout to contain the action icon.
        getActionImageView().setVisibility(visibility);
    }

    protected void setActionIcon(int drawableRes) {
        getActionImageView().setImageResource(drawableRes);
    }

    public Activity getSelf() {
        return this;
    }

    protected CharSequence getTitleText(int resId) {
        return getText(resId);
    }

    protected int getResColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    protected void openActivity(Class<?> cls) {
        // Same as passing null extras: the Intent carries none.
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public ApiService getDataManager() {
        // Asks ApiFactory on every call; this class keeps no service of its own.
        return ApiFactory.getApiService();
    }

    protected RequestBody buildRequestBody(Map<String, Object> params) {
        // Builds a new Gson on each call, and each entry of the map becomes a field of the JSON
        // object.
        return RequestBodies.fromJson(new Gson().toJson(params));
    }

    /**
     * Ends the stream with this screen; the caller picks the threads.
     */
    public <T> Observable<T> applyLifecycle(Observable<T> observable) {
        return observable.compose(this.<T>bindToLifecycle());
    }

    /**
     * Checks the envelope's code and hands on its payload.
     */
    public <T> Observable<T> mapResponse(Observable<ResEntity<T>> observable) {
        // The subscriber gets only the payload of type T, so the envelope's own fields do not
        // reach it.
        return applyLifecycle(observable.map(new ResDataExtractor<T>()));
    }

    /**
     * Checks the envelope's code and hands on the envelope itself.
     */
    public <T extends ResEntity> Observable<T> checkResponse(Observable<T> observable) {
        // The type bound keeps the full envelope type, so the subscriber gets the envelope rather
        // than only its payload.
        return applyLifecycle(observable.map(new ResEntityChecker<T>()));
    }
}
