/*
 * Declares the two view callbacks that report whether a post operation succeeded.
 */
package com.zalnetro.communitymanage.presenter;

public class PostResultContract {

    public interface PostResultView{
        void onPostOperationSuccess();
        void onPostOperationFailure();
    }
}
