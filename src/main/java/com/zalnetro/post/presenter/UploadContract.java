package com.zalnetro.post.presenter;

public class UploadContract {
  /**
   * onMediaUploaded receives server material ids joined by commas, not file paths.
   */
  public interface UploadView {
    void onUploadStarted();

    void onPostSaveFailed();

    void onMediaUploaded(String materialIds);

    void onPostSaved();

    void onMediaUploadFailed();

    void hideLoading();
  }
}
