/*
 * Opens an existing file with an ACTION_VIEW intent in a new task, and does nothing for a null
 * context, a null file or a missing file.
 */
package com.zalnetro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileOpener {

	public static void openFile(Context context, File file) {
		if (null == context || null == file) {
			return;
		}
		if(!file.exists()) return;

		Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = null;
		String type = null;
		// From API 24 a FileProvider content URI is used with a read grant, and its type comes
		// from the resolver. Below that a plain file URI is sent with the type fixed to an APK
		// package archive, whatever the file is.
		if (Build.VERSION.SDK_INT >= 24) {
			openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(context, "com.zalnetro.utils.provider", file);
			type = context.getContentResolver().getType(uri);

		} else {
			uri = Uri.fromFile(file);
			type = "application/vnd.android.package-archive";
		}
		openIntent.setDataAndType(uri, type);
		context.startActivity(openIntent);

	}

}
