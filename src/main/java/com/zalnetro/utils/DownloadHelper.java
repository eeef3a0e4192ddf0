/*
 * Saves the file at a URL into StoragePaths.imageDir through FileDownloader and reports the
 * outcome with toasts. The file is named after the last path segment, with any query removed. One
 * static listener serves all downloads and uses the application context stored by the most recent
 * download call.
 */
package com.zalnetro.utils;

import android.content.Context;
import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.net.UnknownHostException;

public class DownloadHelper {

	private static Context appContext;

	private static FileDownloadListener downloadListener = new FileDownloadListener() {

		@Override
		protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

		}

		@Override
		protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

		}

		@Override
		protected void completed(BaseDownloadTask task) {
			// Only completion and error give feedback; the pending, progress, paused and warn
			// callbacks do nothing.
			if (task != null) {
				if (!StringUtils.isEmpty(task.getPath())) {
					ToastUtils.show(appContext, "文件已保存至" + task.getPath());
				}
			}
		}

		@Override
		protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

		}

		@Override
		protected void error(BaseDownloadTask task, Throwable e) {
			KeyboardUtils.hideKeyboard(appContext);
			int message = R.string.download_download_fail;
			// HTTP errors and any unmatched error share the generic failure text; only
			// out-of-space and unknown-host errors get their own text.
			if (e instanceof com.liulishuo.filedownloader.exception.FileDownloadHttpException) {
				message = R.string.download_download_fail;
			} else if (e instanceof com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException) {
				message = R.string.download_sd_full;
			} else if (e instanceof UnknownHostException) {
				message = R.string.download_error_unnetwork;
			}
			ToastUtils.show(appContext, message);
		}

		@Override
		protected void warn(BaseDownloadTask task) {
		}
	};

	public static void download(Context context, String url) {
		appContext = context.getApplicationContext();
		// Downloads start only when external storage is emulated; otherwise the user sees the
		// storage-unavailable toast.
		if (Environment.isExternalStorageEmulated()) {
			if (url.contains("?")) {
				url = url.substring(0, url.indexOf("?"));
			}
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			String path = String.format("%s/%s", getDownloadDir(), fileName);

			FileDownloader.getImpl().create(url).setPath(path).setListener(downloadListener).start();
		} else {
			ToastUtils.show(appContext, R.string.download_sd_unavailable);
		}
	}

	private static String getDownloadDir() {
		return StoragePaths.imageDir;
	}
}
