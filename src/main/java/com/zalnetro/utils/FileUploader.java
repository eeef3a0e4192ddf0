/*
 * Uploads one file as a multipart part named "file" through the API service, on the io scheduler.
 * The result is delivered to the callback on the main thread. On success the callback gets the
 * parsed response; on an error it gets null after the throwable is logged, so callers can treat
 * null as failure. The lazily created singleton holds no per-upload state.
 */
package com.zalnetro.utils;

import android.util.Log;

import com.zalnetro.api.ApiFactory;
import com.zalnetro.utils.model.UploadFileResponse;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUploader {

    private static FileUploader instance;

    public static FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    public interface UploadCallback {
        void onUploadResult(UploadFileResponse response);
    }

    public void upload(File file, UploadCallback callback) {

        // The whole file is the part body, and its multipart filename is file.getName().
        RequestBody pictureBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), pictureBody);

        ApiFactory.getApiService().uploadFile(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadFileResponse>() {
                    @Override
                    public void accept(UploadFileResponse response) throws Exception {
                        callback.onUploadResult(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.v("logger-http", "throwable:  " + throwable.toString());
                        callback.onUploadResult(null);
                    }
                });
    }


}
