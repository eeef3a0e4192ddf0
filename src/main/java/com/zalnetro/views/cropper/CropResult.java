/*
 * Holds only the Error enum that CropHelper passes to Callback.onCropError; success goes through
 * onCropSuccess instead.
 */
package com.zalnetro.views.cropper;

/**
 * What a CropHelper flow ended in when it gave no cropped image.
 */
public class CropResult {

    public enum Error {
        /** The camera, gallery or crop screen was left without a result. */
        CANCELED,
        /** The result held no readable image. */
        NO_IMAGE,
        /** The camera permission was refused. */
        PERMISSION_DENIED,
        /** No camera or gallery app is there to take the request. */
        NO_APP
    }
}
