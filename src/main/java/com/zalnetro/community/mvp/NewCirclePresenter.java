package com.zalnetro.community.mvp;

import a.a.d.f;
import a.a.l;

import android.util.Log;

import com.zalnetro.community.model.NewCircleResponse;

/**
 * Loads new circle data for the view; failures are reported as a null response rather than through
 * a separate callback.
 */
public class NewCirclePresenter {
    private NewCircleContract.NewCircleView view;

    public NewCirclePresenter(NewCircleContract.NewCircleView view) {
        this.view = view;
    }

    public void loadNewCircle(l<NewCircleResponse> request) {
        request.subscribeOn(a.a.i.a_2.b())
                .observeOn(a.a.a.b.a_2.a())
                .subscribe(new f<NewCircleResponse>() {
                    @Override
                    public void accept(NewCircleResponse newCircleResponse) throws Exception {
                        if(newCircleResponse != null) {
                            Log.v("logger-http", "newCircleResponse:  " + newCircleResponse.toString());
                            view.onNewCircleLoaded(newCircleResponse);
                        } else {
                            view.onNewCircleLoaded(null);
                        }
                    }
                }, new f<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is dropped and reported as null, so the view cannot tell an
                        // error from an empty result.
                        view.onNewCircleLoaded(null);
                    }
                });
    }
}
