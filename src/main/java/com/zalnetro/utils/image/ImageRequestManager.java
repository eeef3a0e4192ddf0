/*
 * Wraps a Glide RequestManager in a builder. Options such as placeholder and crop collect in a
 * RequestOptions, while thumbnail and crossFade change the RequestBuilder itself. The options are
 * applied only when into is called. The asBitmap flag must be set before load, since load picks
 * the builder type from it.
 */
package com.zalnetro.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * The app's entry to Glide: with(...) picks the request manager, load(...) starts a request that
 * takes its options in a chain and ends in an ImageView or, for a downloaded file, a target.
 */
public class ImageRequestManager {

    private final RequestManager manager;
    /**
     * Sticky: once set, every later load from this instance decodes to a bitmap.
     */
    private boolean asBitmap;

    private ImageRequestManager(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageRequestManager with(Context context) {
        // Glide.with ties the request's lifetime to the activity or fragment behind the context
        // when it is one.
        return new ImageRequestManager(Glide.with(context));
    }

    public static ImageRequestManager with(View view) {
        return new ImageRequestManager(Glide.with(view));
    }

    public ImageRequestManager asBitmap() {
        asBitmap = true;
        return this;
    }

    public Request load(Object model) {
        // Example: with(ctx).asBitmap().load(url) builds manager.asBitmap().load(url). Without
        // asBitmap it is manager.load(url), a Drawable request.
        return new Request(asBitmap ? manager.asBitmap().load(model) : manager.load(model), model);
    }

    /**
     * One image request; each option returns the request for chaining.
     */
    public class Request {
        private RequestBuilder builder;
        /**
         * Kept so the file path can start a separate download request for the same source.
         */
        private final Object model;
        /**
         * Each setter stores the options Glide returns, which works whether that is this object or
         * a copy.
         */
        private RequestOptions options = new RequestOptions();

        Request(RequestBuilder builder, Object model) {
            this.builder = builder;
            this.model = model;
        }

        public Request placeholder(int resId) {
            options = options.placeholder(resId);
            return this;
        }

        public Request error(int resId) {
            options = options.error(resId);
            return this;
        }

        public Request override(int width, int height) {
            options = options.override(width, height);
            return this;
        }

        public Request centerCrop() {
            options = options.centerCrop();
            return this;
        }

        public Request circleCrop() {
            options = options.circleCrop();
            return this;
        }

        public Request diskCacheStrategy(DiskCacheStrategy strategy) {
            options = options.diskCacheStrategy(strategy);
            return this;
        }

        @SafeVarargs
        public final Request transform(Transformation<Bitmap>... transformations) {
            // MultiTransformation applies the given transformations in order, each to the output
            // of the one before.
            options = options.transform(new MultiTransformation<>(transformations));
            return this;
        }

        public Request thumbnail(float sizeMultiplier) {
            // Also loads the same source at sizeMultiplier times the target size and shows it
            // until the full image arrives; 0.1 means a tenth.
            builder = builder.thumbnail(sizeMultiplier);
            return this;
        }

        @SuppressWarnings("unchecked")
        public Request crossFade() {
            // The builder's raw type is why this needs the unchecked suppression.
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
            return this;
        }

        @SuppressWarnings("unchecked")
        public void into(ImageView view) {
            // The options are applied only here, so where the option calls fall in the chain
            // relative to thumbnail or crossFade does not matter.
            builder.apply(options).into(view);
        }

        /**
         * Downloads the image to a file and hands the file to the target.
         */
        public void into(Target<File> target) {
            // Starts from model, not builder: a fresh download request that takes the same options
            // but not thumbnail, crossFade or asBitmap.
            manager.downloadOnly().load(model).apply(options).into(target);
        }
    }
}
