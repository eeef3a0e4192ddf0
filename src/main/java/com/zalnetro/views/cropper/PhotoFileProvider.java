package com.zalnetro.views.cropper;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider behind FileUriConverter's authority (com.zalnetro.views.photo.provider), declared
 * in a provider element of its own: support 28's FileProvider finds its paths under one authority
 * only, so one element cannot serve two.
 */
public class PhotoFileProvider extends FileProvider {
}
