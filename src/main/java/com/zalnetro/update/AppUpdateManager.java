/*
 * Checks the server for a newer app build, asks the user whether to install it, downloads the APK
 * with FileDownloader while a progress dialog shows the percentage, then hands the file to the
 * system installer. Everything is static: checkUpdateVersion stores the caller's context in
 * activityContext, and every later step reads it, including the shared download listener. Control
 * runs from checkUpdateVersion to showUpdateDialog on the main thread. On confirm it goes to
 * showInstallDialog, then startDownloadApk, and ends in the listener's completed or error
 * callback. mInstallDlg must exist before any download starts, because the listener and the
 * storage-check branch update and dismiss it.
 */
package com.zalnetro.update;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.zalnetro.R;
import com.zalnetro.api.ApiFactory;
import com.zalnetro.base.BaseApplication;
import com.zalnetro.utils.FileOpener;
import com.zalnetro.utils.DeviceInfo;
import com.zalnetro.utils.KeyboardUtils;
import com.zalnetro.utils.StoragePaths;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.utils.ToastUtils;
import com.zalnetro.views.ConfirmDialog;

import java.io.File;
import java.net.UnknownHostException;
import java.text.NumberFormat;

public class AppUpdateManager {

    /**
     * Context from the latest checkUpdateVersion call, used for dialogs, resources, toasts and the
     * install intent. A later call replaces it, and a download still running then reports through
     * the new one.
     */
    private static Context activityContext;
    public static void checkUpdateVersion(Context context) {

        activityContext = context;
        // The request runs on the io scheduler and delivers on the main thread, because the result
        // path builds and shows dialogs. A null model or a non-zero code shows nothing. Errors are
        // only printed, so a failed check is silent to the user.
        ApiFactory.getApiService().getAppUpdate(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppUpdateModel>() {
                    @Override
                    public void accept(AppUpdateModel appUpdateModel) throws Exception {
                        if (appUpdateModel != null) {
                            if (appUpdateModel.getCode() == 0) { // 请求成功
                                showUpdateDialog(appUpdateModel);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }


    /**
     * Progress dialog created by showInstallDialog and shared with apkDownloadListener, which
     * updates its text and dismisses it.
     */
    private static ConfirmDialog mInstallDlg;

    /**
     * One listener shared by every download; FileDownloader's callbacks drive mInstallDlg through
     * it and, on success, start the install.
     */
    private static FileDownloadListener apkDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int current, int total) {
            // Fraction done, capped at 0.99 so the dialog never shows 100% before completed runs.
            // For example, 512 of 1024 bytes gives 0.5, shown as 50%, and 1023 of 1024 gives
            // 0.999, capped and shown as 99%.
            double value = current * 1.0 / total * 1.0;
            if (value > 0.99) {
                value = 0.99;
            }
            // The percent format scales by 100 and follows the default locale, so the sign and
            // spacing can differ by device.
            NumberFormat nf = NumberFormat.getPercentInstance();
            mInstallDlg.setProgressText(nf.format(value));
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // When the task or its target path is missing, nothing happens here and the progress
            // dialog stays open.
            if (task != null && !StringUtils.isEmpty(task.getTargetFilePath())) {
                mInstallDlg.setProgressText("99%");
                mInstallDlg.dismiss();
                // The install is started first. Only then is StoragePaths.deleteOtherFiles called
                // with the save directory and the file just handed to the installer.
                installApk(new File(task.getTargetFilePath()));
                StoragePaths.deleteOtherFiles(new File(getApkSavePath()), new File(task.getTargetFilePath()));
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable throwable) {
            // Closes the progress dialog and hides the keyboard before picking a message. HTTP
            // failures and a full disk have their own texts, UnknownHostException gets the
            // no-network text, and anything else gets the generic failure text.
            mInstallDlg.dismiss();
            KeyboardUtils.hideKeyboard(BaseApplication.getInstance());
            if (throwable instanceof FileDownloadHttpException) {
                ToastUtils.show(activityContext, R.string.update_download_fail);
            } else if (throwable instanceof FileDownloadOutOfSpaceException) {
                ToastUtils.show(activityContext, R.string.update_sd_full);
            } else {
                if (throwable instanceof UnknownHostException) {
                    ToastUtils.show(activityContext, R.string.update_error_unnetwork);
                } else {
                    ToastUtils.show(activityContext, R.string.update_fail);
                }
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }
    };

    /**
     * Opens the progress dialog that the listener updates: no button texts, false for the
     * cancelable flag and "0%" as the starting text. The model argument is not read.
     */
    private static void showInstallDialog(AppUpdateModel appUpdateModel) {
        String title = activityContext.getResources().getString(R.string.update_installing);
        mInstallDlg = new ConfirmDialog(activityContext,
                title, "0%", null, null, false);
        mInstallDlg.show();
    }

    /**
     * Returns StoragePaths.newApkDir as a String; both the download target path and the cleanup
     * after completion are built from it.
     */
    private static String getApkSavePath() {
        StringBuilder sb = new StringBuilder(StoragePaths.newApkDir);
        return sb.toString();
    }

    private static void startDownloadApk(String url) {
        if (Environment.isExternalStorageEmulated()) {
            // The file name is everything after the last slash, so a URL ending in
            // /files/app-3.apk saves as app-3.apk in the APK directory. A URL with no slash is
            // used whole, and any query string stays part of the name.
            String apkName = url.substring(url.lastIndexOf("/") + 1);
            String pathStr = String.format("%s/%s",
                    getApkSavePath(), apkName);
            FileDownloader.getImpl()
                    .create(url)
                    .setPath(pathStr)
                    .setListener(apkDownloadListener)
                    .start();
        } else {
            // No download starts on this path, so the progress dialog opened by the confirm
            // handler has to be closed here.
            mInstallDlg.dismiss();
            ToastUtils.show(activityContext, R.string.update_sd_unavailable);
        }
    }

    private static void installApk(File apkFile) {

        // From Android O the user must allow this app as an install source; if that is not allowed
        // yet, the matching settings screen for this package is opened. FileOpener.openFile then
        // runs right away either way, without waiting for the user to come back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = activityContext.getPackageManager().canRequestPackageInstalls();
            if (!installAllowed) {
                Uri packageUri = Uri.parse("package:" + activityContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                activityContext.startActivity(intent);
            }
        }
        FileOpener.openFile(activityContext, apkFile);
    }

    private static void showUpdateDialog(AppUpdateModel model) {
        // The prompt appears only when the server flags an update (isUpdate 1) and offers a higher
        // versionCode than the installed one: server 42 against installed 41 prompts, 41 against
        // 41 does not. updateType 1 forces the update: no cancel button and the dialog is not
        // cancelable.
        if (model.getData().getVersion().getIsUpdate() == 1) {
            if (model.getData().getVersion().getVersionCode() > DeviceInfo.getInstance().getVersionCode()) {
                boolean isForceUpdate = false;
                if (model.getData().getVersion().getUpdateType() == 1) {
                    isForceUpdate = true;
                }
                String title = activityContext.getResources().getString(R.string.update_dialog_title);
                String body = model.getData().getVersion().getContent();
                String confirmText = activityContext.getResources().getString(R.string.update_now);
                String cancelText = isForceUpdate ? null : activityContext.getResources().getString(R.string.update_later);
                boolean isCancelable = !isForceUpdate;
                ConfirmDialog dialog = new ConfirmDialog(activityContext,
                        title, body, confirmText, cancelText, isCancelable);
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void doConfirm() {
                        // The progress dialog is shown before the download starts, because
                        // startDownloadApk and the listener both use mInstallDlg.
                        showInstallDialog(model);
                        startDownloadApk(model.getData().getVersion().getDownloadUrl());
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }
}
