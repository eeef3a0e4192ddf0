/*
 * Sends a caller-built create-circle request on the IO scheduler and hands the response to the
 * view on the main thread. onCircleCreated receives the response itself on success. It receives
 * null for both a null response and any request error.
 */
package com.zalnetro.community.mvp;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.util.Log;

import com.zalnetro.community.model.NewCircleResponse;

/**
 * Creates a new circle for the view; failures are reported as a null response rather than through
 * a separate callback.
 */
public class NewCirclePresenter {
    private NewCircleContract.NewCircleView view;

    public NewCirclePresenter(NewCircleContract.NewCircleView view) {
        this.view = view;
    }

    public void createCircle(Observable<NewCircleResponse> request) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewCircleResponse>() {
                    @Override
                    public void accept(NewCircleResponse newCircleResponse) throws Exception {
                        if(newCircleResponse != null) {
                            // Only non-null responses are logged, at verbose level under the tag
                            // logger-http, using the response's toString.
                            Log.v("logger-http", "newCircleResponse:  " + newCircleResponse.toString());
                            view.onCircleCreated(newCircleResponse);
                        } else {
                            view.onCircleCreated(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is discarded without logging.
                        view.onCircleCreated(null);
                    }
                });
    }
}
