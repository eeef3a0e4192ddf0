/*
 * Static helpers around the laojiang picker and crop activities. openPicker checks the
 * read-storage permission first and opens nothing without it. getImagePath turns either a picker
 * result or a plain gallery result into a local file path, copying content into the cache when
 * needed. cropImage then takes that path, which is how CropHelper chains them.
 */
package com.zalnetro.views.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.laojiang.imagepickers.ImageCropActivity;
import com.laojiang.imagepickers.ImagePickerActivity;
import com.laojiang.imagepickers.data.MediaDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the laojiang picker and crop screens. Their results come back to the activity's
 * onActivityResult: the picker's as the "ImageBeans" list, the crop's as the "path" extra.
 */
public class ImagePicker {

    /**
     * Asked for when reading storage is not allowed yet; the caller reopens the picker once it is
     * granted (PostCreateActivity).
     */
    private static final int REQUEST_READ_STORAGE = 60003;

    /**
     * mediaType: -1 images and videos, 0 images only, 1 videos only. At most maxCount can be
     * ticked.
     */
    public static void openPicker(Activity activity, int requestCode, int mediaType, int maxCount) {
        // Without the permission nothing opens and requestCode goes unused; the answer reaches the
        // activity under REQUEST_READ_STORAGE.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
            return;
        }
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_MEDIA_TYPE, mediaType);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /** One video. */
    public static void openVideoPicker(Activity activity, int requestCode) {
        openPicker(activity, requestCode, MediaDataBean.TYPE_VIDEO, 1);
    }

    /**
     * The first picked image's path: from the picker's list, or from a gallery result's Uri (a
     * content Uri is copied into the cache). Null when the result holds none.
     */
    public static String getImagePath(Intent data, Activity activity) {
        // Picker results carry this bean list; a plain gallery pick, such as CropHelper's, carries
        // only a data Uri and falls through to it.
        ArrayList<MediaDataBean> beans = data.getParcelableArrayListExtra(ImagePickerActivity.RESULT_IMAGE_BEANS);
        if (beans != null) {
            // Only the first bean's path is used; an empty list gives null.
            return beans.isEmpty() ? null : beans.get(0).getMediaPath();
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // A file Uri's path is returned as is, with no copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Every call writes a new timestamped cache file without an extension, and the copy stays
        // in the cache.
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream is treated as no image.
            if (in == null) {
                return null;
            }
            // Copied in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // A failed open, read or write gives null, which CropHelper reports as NO_IMAGE.
            return null;
        }
        // Returned after the try block, so both streams are closed and the copy is complete.
        return file.getPath();
    }

    /** A square crop of the image; the result's "path" extra is the cropped file. */
    public static void cropImage(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        // The path comes from getImagePath or the camera's photo file.
        intent.putExtra(ImageCropActivity.EXTRA_SOURCE, path);
        activity.startActivityForResult(intent, requestCode);
    }
}
