/*
 * Two media helpers: a GIF check by file extension and a video frame grab through ThumbnailUtils.
 */
package com.zalnetro.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class GifUtil {

    /**
     * True when the URL's path (query left out) ends in .gif.
     */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        // Example: "a/b.GIF?x=1" is cut to "a/b.GIF", which lowercased ends in ".gif", so the
        // result is true.
        return (query < 0 ? url : url.substring(0, query)).toLowerCase().endsWith(".gif");
    }

    /**
     * A frame of the video file as a bitmap; kind is a MediaStore.Video.Thumbnails kind.
     */
    public static Bitmap getVideoThumbnail(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}
