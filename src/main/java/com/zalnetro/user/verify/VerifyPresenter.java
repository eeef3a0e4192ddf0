/*
 * Runs captcha picture and SMS code requests built elsewhere and reports their outcomes to the
 * CaptchaView given at construction. Each request is subscribed on the io scheduler and observed
 * on the Android main thread, so every view callback runs on the UI thread. The captcha path also
 * saves the y_id cookie from the response into CookieStore, which is where the cookie header for
 * RegisterActivity's later SMS request is read from.
 */
package com.zalnetro.user.verify;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnetro.cookie.CookieStore;
import com.zalnetro.cookie.YIdParser;
import com.zalnetro.user.model.PhoneCodeModel;
import com.zalnetro.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class VerifyPresenter implements VerifyContract.CaptchaSmsApi {

    /**
     * Receives every outcome; the presenter keeps no other state.
     */
    private VerifyContract.CaptchaView view;

    public VerifyPresenter(VerifyContract.CaptchaView captchaView) {
        view = captchaView;
    }

    @Override
    public void fetchCaptcha(Observable<Response<ResponseBody>> observable) {

        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> response) throws Exception {
                        handleResponse(response);
                    }

                    private void handleResponse(Response<ResponseBody> response) throws IOException {
                        // Each Set-Cookie value that yields a non-empty y_id is stored under
                        // "y_id" in turn, before the image is decoded.
                        List<String> cookieList = response.headers().values("Set-Cookie");
                        for (String cookie : cookieList) {
                            if (StringUtils.isNotEmpty(YIdParser.extractYId(cookie))) {
                                CookieStore.putCookie("y_id", YIdParser.extractYId(cookie));
                            }
                        }
                        // Reads the whole body into memory; decodeByteArray returns null for bytes
                        // that are not an image, and that null goes to showCaptcha as is.
                        byte[] responseBytes = response.body().bytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(responseBytes,
                                0, responseBytes.length);
                        view.showCaptcha(bitmap);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        // A failed request or a response with no body: the view says so.
                        view.onCaptchaError("获取图片验证码失败");
                    }
                });

    }

    @Override
    public void sendPhoneCode(Observable<PhoneCodeModel> observable) {

        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhoneCodeModel>() {

                    @Override
                    public void accept(PhoneCodeModel phoneCodeModel) throws Exception {
                        handleModel(phoneCodeModel);
                    }

                    private void handleModel(PhoneCodeModel phoneCodeModel) {
                        // A ret of 0 means the code was sent; any other value passes desc from the
                        // reply to the view as the error text.
                        if (phoneCodeModel.getRet() == 0) {
                            // The message is empty; the screen supplies its own success text.
                            view.onSendSuccess("");
                        } else {
                            view.onSendError(phoneCodeModel.getDesc());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        // Network or parse failures get a fixed message instead of the throwable's
                        // text.
                        view.onSendError("获取短信验证码失败");
                    }
                });

    }

}
