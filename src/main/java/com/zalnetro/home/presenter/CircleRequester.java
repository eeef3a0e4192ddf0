/*
 * Runs circle requests built elsewhere and reports each outcome to one CircleCallback. Each method
 * subscribes on the io scheduler and delivers on the Android main thread, so the callbacks may
 * touch views. A response counts as success only when it is non-null with httpStatus 200. Any
 * other response, and any error, is reported as null, so callers need only a null check.
 */
package com.zalnetro.home.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.zalnetro.home.model.CircleResponse;

public class CircleRequester {

    /**
     * The single receiver for all three request methods, set once in the constructor.
     */
    private CircleContract.CircleCallback callback;

    public CircleRequester(CircleContract.CircleCallback callback) {
        this.callback = callback;
    }

    /**
     * Results go to onLoaded: the response itself on status 200, otherwise null. For example, a
     * response with httpStatus 500 arrives as null.
     */
    public void requestCircles(Observable<CircleResponse> request) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<CircleResponse>() {
                    @Override
                    public void accept(CircleResponse circleResponse) throws Exception {
                        if (circleResponse != null && circleResponse.httpStatus == 200) {
                            callback.onLoaded(circleResponse);
                        } else {
                            callback.onLoaded(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request, such as a network error, is reported the same way as a
                    // non-200 response.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onLoaded(null);
                    }
                });
    }

    /**
     * Results go to onLoadedPage, which gets a success flag as well as the response, so false
     * always comes with null.
     */
    public void requestCirclesPage(Observable<CircleResponse> request, boolean isAdd) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<CircleResponse>() {
                    @Override
                    public void accept(CircleResponse circleResponse) throws Exception {
                        if (circleResponse != null && circleResponse.httpStatus == 200) {
                            callback.onLoadedPage(circleResponse, true);
                        } else {
                            callback.onLoadedPage(null, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onLoadedPage(null, false);
                    }
                });
    }

    /**
     * Same success rule as requestCircles, but results go to onMyCirclesLoaded.
     */
    public void requestMyCircles(Observable<CircleResponse> request) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<CircleResponse>() {
                    @Override
                    public void accept(CircleResponse circleResponse) throws Exception {
                        if (circleResponse != null && circleResponse.httpStatus == 200) {
                            callback.onMyCirclesLoaded(circleResponse);
                        } else {
                            callback.onMyCirclesLoaded(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onMyCirclesLoaded(null);
                    }
                });
    }
}
