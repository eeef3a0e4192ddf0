/*
 * Builds fixed directory paths under the external storage root once, when the class loads. It also
 * has helpers that prune a directory down to one file and read a stream or descriptor fully into
 * memory. The paths are only strings; nothing here creates the directories.
 */
package com.zalnetro.utils;

import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StoragePaths {

	public static final String imageDir;
	public static final String fileDir;
	public static final String imLogDir;
	public static final String newApkDir;
	public static final String downloadDir;

	static {
		// getStorageRoot already ends in a separator, so the subfolder is appended directly.
		// imLogDir keeps a trailing slash while the other paths don't.
		imageDir = getStorageRoot() + "com.zhangyu.sns/image";
		fileDir = getStorageRoot() + "com.zhangyu.sns/file";
		imLogDir = getStorageRoot() + "com.zhangyu.sns/imlog/";
		downloadDir = getStorageRoot() + "com.zhangyu.sns/download";
		newApkDir = downloadDir + File.separator + "new_apk";
	}

	
	public static String getStorageRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	/**
	 * Deletes the direct children of rootDir whose name differs from excludeFile's name. The match
	 * is by name only. Nothing is deleted if either argument is null or missing. File.delete
	 * removes a subdirectory only if it is empty.
	 */
	public static void deleteOtherFiles(File rootDir, File excludeFile) {
		if (rootDir == null || !rootDir.exists()) {
			return;
		}
		if (excludeFile == null || !excludeFile.exists()) {
			return;
		}

		File[] files = rootDir.listFiles();
		if (files == null) {
			return;
		}

		for (File file : files) {
			if (file.exists()) {
				if (!TextUtils.equals(file.getName(), excludeFile.getName())) {
					try {
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Returns null if pfd is null or reading fails, since the exception is caught and printed.
	 */
	public static final byte[] readBytes(ParcelFileDescriptor pfd) {
		byte[] bytes = null;
		try {
			FileDescriptor fd = pfd.getFileDescriptor();
			InputStream in = new FileInputStream(fd);
			bytes = readAll(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1 and returns the bytes, or null
	 * after an IOException. The stream is closed in finally either way.
	 */
	public static final byte[] readAll(InputStream in) {
		byte[] bytes = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = in.read(buf)) != -1) {
				baos.write(buf, 0, bytesRead);
			}
			baos.close();
			bytes = baos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

}
