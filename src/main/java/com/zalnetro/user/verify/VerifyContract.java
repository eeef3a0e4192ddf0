/*
 * Pairs the captcha and SMS request interface with the screen callbacks it reports to: the
 * implementor subscribes to observables it is handed and answers through CaptchaView.
 */
package com.zalnetro.user.verify;

import io.reactivex.Observable;

import android.graphics.Bitmap;

import com.zalnetro.user.model.PhoneCodeModel;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class VerifyContract {

    public interface CaptchaSmsApi {
        /**
         * Takes a raw response so that both the headers and the image bytes can be read.
         */
        void fetchCaptcha(Observable<Response<ResponseBody>> observable);

        void sendPhoneCode(Observable<PhoneCodeModel> observable);
    }

    public interface CaptchaView {
        void showCaptcha(Bitmap bm);

        /**
         * The captcha picture could not be had; no new one is fetched.
         */
        void onCaptchaError(String message);

        void onSendSuccess(String message);

        void onSendError(String message);
    }

}
