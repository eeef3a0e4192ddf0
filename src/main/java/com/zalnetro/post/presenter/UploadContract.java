package com.zalnetro.post.presenter;

public class UploadContract {
  /**
   * onUploadedPaths receives server material ids joined by commas, not file paths.
   */
  public interface UploadView {
    void onUploadStarted();

    void onUploadFailed();

    void onUploadedPaths(String paths);

    void onUploadSucceeded();

    void onUploadEmpty();

    void hideLoading();
  }
}
