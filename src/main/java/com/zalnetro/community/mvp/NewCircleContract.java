package com.zalnetro.community.mvp;

import com.zalnetro.community.model.NewCircleResponse;

public class NewCircleContract {
    /**
     * Receives null when the request fails or yields no response.
     */
    public interface NewCircleView {
        void onCircleCreated(NewCircleResponse newCircleResponse);
    }
}
