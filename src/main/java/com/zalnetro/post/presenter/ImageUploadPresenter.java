/*
 * Reports two jobs to one UploadView: the outcome of saving a post, and the upload of local files
 * or content URIs whose server material ids are joined into one comma-separated string. Both
 * methods subscribe to a stream, switch back to the main thread and talk to the view only through
 * its callbacks. Uploads run one after another, so ids come back in the order of the input paths,
 * and the view held from construction is the only shared state.
 */
package com.zalnetro.post.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.zalnetro.api.ApiFactory;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.entity.UploadFileEntity;
import com.zalnetro.base.http.RequestBodies;
import com.zalnetro.post.model.PostMessageResultEntity;
import com.zalnetro.utils.ContentUriHelper;
import com.zalnetro.utils.StoragePaths;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageUploadPresenter {
  private UploadContract.UploadView view;

  public ImageUploadPresenter(UploadContract.UploadView view) {
    this.view = view;
  }

  /**
   * Joins without a trailing separator: ["7", "9"] gives "7,9", a single element comes back alone,
   * and an empty list gives an empty string.
   */
  private String joinWithComma(List<String> strings) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < strings.size(); i++) {
      builder.append(strings.get(i));
      if (i < strings.size() - 1) {
        builder.append(",");
      }
    }
    return builder.toString();
  }

  /**
   * A non-null entity counts as saved, and a null one or a stream error counts as failed;
   * hideLoading follows in all three cases, after the result callback.
   */
  public void handlePostMessageResult(Observable<PostMessageResultEntity> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PostMessageResultEntity>() {
          @Override
          public void accept(PostMessageResultEntity postMessageResultEntity)
              throws Exception {
            if (postMessageResultEntity != null) {
              view.onPostSaved();
            } else {
              view.onPostSaveFailed();
            }
            view.hideLoading();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.onPostSaveFailed();
            view.hideLoading();
          }
        });
  }

  /**
   * Uploads the paths one after another and collects the server material ids in input order. Null
   * or empty paths, missing files and content URIs that cannot be read are skipped. An empty list
   * skips the upload step but still completes, so onMediaUploaded is called with no ids.
   */
  public void uploadFiles(final BaseActivity activity, List<String> paths) {
    final List<String> materialIds = new ArrayList<>();
    // Called synchronously on the caller's thread before the stream is built, so it precedes every
    // other callback of this upload.
    view.onUploadStarted();
    // With subscribeOn(newThread), the file reading and request building inside flatMap run on a
    // new thread rather than the caller's.
    Observable.just(paths)
        .filter(new Predicate<List<String>>() {
          @Override
          public boolean test(List<String> strings) throws Exception {
            // An empty list is dropped here, so the stream completes without emitting and
            // onComplete reports an empty id string.
            return !strings.isEmpty();
          }
        })
        .flatMap(new Function<List<String>, ObservableSource<UploadFileEntity>>() {
          @Override
          public ObservableSource<UploadFileEntity> apply(List<String> strings) throws Exception {
            List<Observable<UploadFileEntity>> streams = new ArrayList<>();
            for (int i = 0; i < strings.size(); i++) {
              String path = strings.get(i);
              if (!TextUtils.isEmpty(path)) {
                RequestBody body;
                // Content URIs have no file path, so the bytes are read fully into memory through
                // a read-only descriptor. The part is named after the URI's last segment, or after
                // a random UUID when that segment is empty.
                if (path.startsWith("content://")) {
                  Uri uri = Uri.parse(path);
                  try {
                    ParcelFileDescriptor fileDescriptor = ContentUriHelper.openReadOnly(activity, uri);
                    byte[] bytes = StoragePaths.readBytes(fileDescriptor);
                    body = RequestBodies.fromBytes(bytes);
                    path = uri.getLastPathSegment();
                    if (TextUtils.isEmpty(path)) {
                      path = UUID.randomUUID().toString();
                    }
                  } catch (Exception e) {
                    // Any failure opening or reading the URI skips just this entry; the rest are
                    // still uploaded.
                    continue;
                  }
                } else {
                  File file = new File(path);
                  if (!file.exists()) {
                    continue;
                  }
                  body = RequestBodies.fromFile(file);
                }
                // The form field is "file" and the file name is URL-encoded as UTF-8; for a plain
                // file that name is the whole path given, not just its last component.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", URLEncoder.encode(path, "utf-8"), body);
                streams.add(activity.mapResponse(ApiFactory.getApiService().uploadFileWithEntity(filePart)));
              }
            }
            // concat subscribes to each request only after the previous one completes, which keeps
            // the ids in input order; if every path was skipped, the list is empty and the stream
            // completes at once.
            return Observable.concat(streams);
          }
        })
        .compose(activity.bindToLifecycle())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new Observer<UploadFileEntity>() {
          @Override
          public void onSubscribe(Disposable disposable) {

          }

          @Override
          public void onNext(UploadFileEntity uploadFileEntity) {
            materialIds.add(String.valueOf(uploadFileEntity.getMaterialId()));
          }

          @Override
          public void onError(Throwable e) {
            // A single failed upload ends the whole stream. Ids already collected are not
            // reported, and onMediaUploaded is not called.
            view.onMediaUploadFailed();
            view.hideLoading();
          }

          @Override
          public void onComplete() {
            // Runs only after every request has succeeded; for example, paths [a.jpg, "", b.png]
            // with ids 12 and 34 report "12,34", because the empty path was skipped.
            String joinedIds = joinWithComma(materialIds);
            view.onMediaUploaded(joinedIds);
          }
        });
  }
}
