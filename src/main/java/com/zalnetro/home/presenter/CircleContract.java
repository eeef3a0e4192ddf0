/*
 * Defines the three callbacks CircleRequester uses to hand back circle results, one for each
 * request method.
 */
package com.zalnetro.home.presenter;

import com.zalnetro.home.model.CircleResponse;

public class CircleContract {

    public interface CircleCallback {
        void onLoaded(CircleResponse response);
        void onMyCirclesLoaded(CircleResponse response);
        void onLoadedPage(CircleResponse response, boolean success);
    }

}
