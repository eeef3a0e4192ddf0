/*
 * Drives a two-step flow through startActivityForResult: first a camera capture or gallery pick,
 * then the crop screen. The camera route may first ask for its permission and resume from
 * onRequestPermissionsResult. Each step returns through onActivityResult, keyed by request code,
 * and ends in one callback method. The callback and the camera's photo file are kept in fields
 * between those calls, so the same helper instance must receive the activity's results.
 */
package com.zalnetro.views.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zalnetro.views.utils.ImagePicker;

import java.io.File;

/**
 * Takes a photo with the camera app or picks one from the gallery, then has it cropped square
 * (ImagePicker's crop screen). The activity forwards its onActivityResult and
 * onRequestPermissionsResult here; the callback hears the picked image, then the cropped file.
 */
public class CropHelper {

    /**
     * These codes tell the helper's own results apart in onActivityResult and
     * onRequestPermissionsResult; any other code is ignored, so they must not clash with the
     * activity's own codes.
     */
    private static final int REQUEST_TAKE_PHOTO = 7101;
    private static final int REQUEST_PICK_IMAGE = 7102;
    private static final int REQUEST_CROP = 7103;
    private static final int REQUEST_CAMERA_PERMISSION = 7104;

    /**
     * Set by takePhoto or pickFromAlbum and used by the result methods without a null check, so
     * one of those must be called first.
     */
    private Callback callback;
    /** Where the camera app writes the photo. */
    private File photoFile;

    public static class Callback {

        /**
         * Only errors have a default, a log line; the other methods do nothing unless overridden.
         */
        public void onCropError(CropResult.Error error) {
            Log.w("CropHelper", "crop error: " + error);
        }

        public void onImagePicked(Uri uri) {
        }

        /** result is a file Uri of the cropped image. */
        public void onCropSuccess(Uri result) {
        }

        public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    /** The camera needs its permission first; it is asked for when missing. */
    public void takePhoto(Activity activity, Callback callback) {
        this.callback = callback;
        // When the permission is missing the flow pauses here, and startCamera runs later from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        startCamera(activity);
    }

    public void pickFromAlbum(Activity activity, Callback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, REQUEST_PICK_IMAGE);
    }

    private void startCamera(Activity activity) {
        // Photos go into a "crop" folder under the cache dir; mkdirs returns false when the folder
        // already exists, and its result is not checked.
        File folder = new File(activity.getCacheDir(), "crop");
        folder.mkdirs();
        // A timestamped name gives each capture a new, empty file, so a zero length after the
        // camera returns means nothing was written.
        photoFile = new File(folder, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriConverter.toShareableUri(activity, Uri.fromFile(photoFile)));
        // Lets the camera app read and write the Uri it is given for the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, REQUEST_TAKE_PHOTO);
    }

    private void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No app answers the intent: this is reported as NO_APP instead of the exception
            // escaping.
            callback.onCropError(CropResult.Error.NO_APP);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The camera writes into photoFile and returns no image data, so a missing or
                // empty file (File.length gives 0 for both) means no photo.
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCropError(CropResult.Error.CANCELED);
                } else if (photoFile == null || photoFile.length() == 0) {
                    callback.onCropError(CropResult.Error.NO_IMAGE);
                } else {
                    crop(activity, Uri.fromFile(photoFile), photoFile.getPath());
                }
                break;
            case REQUEST_PICK_IMAGE:
                // A non-OK result, or one without a data Uri, counts as canceled before any path
                // is looked up.
                if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                    callback.onCropError(CropResult.Error.CANCELED);
                    break;
                }
                // getImagePath may copy a content Uri into the cache; null means nothing readable
                // came back.
                String path = ImagePicker.getImagePath(data, activity);
                if (path == null) {
                    callback.onCropError(CropResult.Error.NO_IMAGE);
                } else {
                    // onImagePicked gets the gallery's own Uri, while the crop screen gets the
                    // local path.
                    crop(activity, data.getData(), path);
                }
                break;
            case REQUEST_CROP:
                // The extra is read with a null guard because a canceled crop can return no
                // Intent; a missing path counts as canceled even with RESULT_OK.
                String cropped = data == null ? null : data.getStringExtra("path");
                if (resultCode != Activity.RESULT_OK || cropped == null) {
                    callback.onCropError(CropResult.Error.CANCELED);
                } else {
                    // The cropped path is wrapped as a file Uri before it is handed on.
                    callback.onCropSuccess(Uri.fromFile(new File(cropped)));
                }
                break;
            default:
                break;
        }
    }

    private void crop(Activity activity, Uri picked, String path) {
        // onImagePicked always fires before the crop screen opens, for both the camera and the
        // gallery route.
        callback.onImagePicked(picked);
        ImagePicker.cropImage(activity, path, REQUEST_CROP);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Other permission requests are left to the activity.
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // The callback hears the raw permission result before the camera starts or the error is
        // reported.
        callback.onPermissionResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which Android gives when the request is interrupted, counts
        // as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera(activity);
        } else {
            callback.onCropError(CropResult.Error.PERMISSION_DENIED);
        }
    }
}
