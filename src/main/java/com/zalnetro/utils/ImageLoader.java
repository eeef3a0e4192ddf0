/*
 * Static helpers that load images into views through ImageRequestManager, chained with Glide
 * options and transformations. Every helper that takes an ImageView first calls isViewAlive, so a
 * null view, or a view whose Activity is destroyed, gets no request. loadIntoImageTarget is the
 * exception and skips that check. The short forms fill in default_icon as placeholder and error
 * image, and a radius of 10 where they take one. They then delegate to a WithOptions, Transformed
 * or NoCache variant that adds cropping, rounding, thumbnail and cross-fade.
 */
package com.zalnetro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalnetro.utils.image.ImageRequestManager;

import java.io.File;

public class ImageLoader {



	/**
	 * Sets no placeholder, error image or transform. The given context, not the view's, starts the
	 * request.
	 */
	public static void load(Context context, String url, ImageView imageView) {
		if (!isViewAlive(imageView)) {
			return;
		}

		ImageRequestManager.with(context).load(url).into(imageView);
	}

	/**
	 * override fixes the decoded size at targetWidth by targetHeight, whatever the view's size.
	 */
	public static void loadWithSize(Context context, String url, ImageView imageView, int placeholderId, int errorId,
									int targetWidth, int targetHeight) {
		if (!isViewAlive(imageView)) {
			return;
		}

		ImageRequestManager.with(context).load(url).placeholder(placeholderId).error(errorId)
				.override(targetWidth, targetHeight).into(imageView);
	}

	/**
	 * Resource Id
	 */
	public static void loadResId(ImageView imageView, int resId) {
		loadResIdWithOptions(imageView, resId, R.drawable.default_icon, R.drawable.default_icon);
	}

	public static void loadResIdRounded(ImageView imageView, int resId, int cornerRadius) {
		loadResIdTransformed(imageView, resId, R.drawable.default_icon, R.drawable.default_icon, cornerRadius);
	}

	public static void loadResIdWithOptions(ImageView imageView, int resId, int placeholderResId, int errorResId) {
		if (!isViewAlive(imageView)) {
			return;
		}

		// thumbnail(0.2f) first shows a copy at a fifth of full size while the full image loads;
		// centerCrop fills the view.
		ImageRequestManager.with(imageView.getContext()).load(resId).placeholder(placeholderResId).error(errorResId)
				.centerCrop().thumbnail(0.2f).crossFade().into(imageView);
	}

	private static void loadResIdTransformed(ImageView imageView, int resId, int placeholderResId, int errorResId,
			int cornerRadius) {
		if (!isViewAlive(imageView)) {
			return;
		}

		// CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped shape.
		// In the other order, the crop would cut the rounded corners away.
		ImageRequestManager.with(imageView).load(resId)
				.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius))
				.placeholder(placeholderResId).error(errorResId).crossFade().into(imageView);
	}

	/**
	 * Bitmap
	 */
	public static void loadBitmap(ImageView imageView, Bitmap bitmap, int cornerRadius) {
		loadBitmapTransformed(imageView, bitmap, R.drawable.default_icon,
				R.drawable.default_icon, cornerRadius);
	}

	private static void loadBitmapTransformed(ImageView imageView, Bitmap bitmap, int placeholderResId, int errorResId,
			int cornerRadius) {
		if (!isViewAlive(imageView)) {
			return;
		}

		ImageRequestManager.with(imageView).load(bitmap)
				.transform( new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius))
				.placeholder(placeholderResId).error(errorResId).crossFade().into(imageView);
	}

	/**
	 * Url
	 */
	public static void loadUrl(ImageView imageView, String url) {
		loadUrlWithOptions(imageView, url, R.drawable.default_icon, R.drawable.default_icon);
	}

	public static void loadUrlRounded(ImageView imageView, String url, int cornerRadius) {
		loadUrlTransformed(imageView, url, R.drawable.default_icon, R.drawable.default_icon, cornerRadius);
	}

	public static void loadUrlWithOptions(ImageView imageView, String url, int placeholderResId, int errorResId) {
		if (!isViewAlive(imageView)) {
			return;
		}

		ImageRequestManager.with(imageView.getContext()).load(url).placeholder(placeholderResId).error(errorResId)
				.centerCrop().thumbnail(0.2f).crossFade().into(imageView);
	}

	private static void loadUrlTransformed(ImageView imageView, String url, int placeholderResId, int errorResId,
			int cornerRadius) {
		if (!isViewAlive(imageView)) {
			return;
		}

		ImageRequestManager.with(imageView).load(url)
				.transform( new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius))
				.placeholder(placeholderResId).error(errorResId).crossFade().into(imageView);
	}

	/**
	 * Fetches the URL as a file and decodes it at full size with sample size 1 into the
	 * large-image view. There is no alive check and no placeholder.
	 */
	public static void loadIntoImageTarget(final com.shizhefei.view.largeimage.LargeImageView target, String url) {
		ImageRequestManager.with(target).load(url).into(new SimpleTarget<File>() {
			@Override
			public void onResourceReady(File resource, Transition<? super File> transition) {
				Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath(), buildDecodeOptions(1));
				target.setImage(bitmap);
			}
		});
	}

	/**
	 * Context
	 */

	public static boolean isActivityAlive(Activity activity) {
		return !KeyboardUtils.isDestroyed(activity);
	}

	public static boolean isContextAlive(Context context) {
		// A null context counts as dead. A non-Activity context, such as the application, always
		// counts as alive. An Activity is judged by KeyboardUtils.isDestroyed.
		if (context == null) {
			return false;
		}

		if (!(context instanceof Activity)) {
			return true;
		}

		return isActivityAlive((Activity) context);
	}

	public static boolean isViewAlive(View view) {
		return view != null && isContextAlive(view.getContext());
	}

	/**
	 * Requests a garbage collection before a decode. inSampleSize 1 keeps full resolution; 2 would
	 * halve each side.
	 */
	private static BitmapFactory.Options buildDecodeOptions(int inSampleSize) {
		System.gc();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		opts.inSampleSize = inSampleSize;
		return opts;
	}

	public static void loadResIdRoundedDefault(ImageView imageView, int resId) {
		loadResIdTransformed(imageView, resId, R.drawable.default_icon, R.drawable.default_icon, 10);
	}


	public static void loadCircleUrl(ImageView imageView, String url) {
		loadCircleUrlWithOptions(imageView, url, R.drawable.default_icon, R.drawable.default_icon);
	}

	public static void loadCircleUrlWithOptions(ImageView imageView, String url, int placeholderResId, int errorResId) {
		if (!isViewAlive(imageView)) {
			return;
		}
		// circleCrop both crops and masks to a circle, so no separate centerCrop is chained.
		ImageRequestManager.with(imageView).load(url)
				.circleCrop()
				.placeholder(placeholderResId).error(errorResId).crossFade().into(imageView);
	}

	public static void loadPlainUrl(ImageView imageView, String url) {
		loadPlainUrlWithOptions(imageView, url, R.drawable.default_icon, R.drawable.default_icon);
	}

	public static void loadPlainUrlWithOptions(ImageView imageView, String url, int placeholderResId, int errorResId) {
		if (!isViewAlive(imageView)) {
			return;
		}

		// With no crop transform, scaling follows the ImageView's own scaleType.
		ImageRequestManager.with(imageView).load(url)
				.placeholder(placeholderResId).error(errorResId).crossFade().into(imageView);
	}


	/**
	 * Same path as loadUrlRounded with radius 10; nothing here sets a caching option.
	 */
	public static void loadUrlRoundedDefault(ImageView imageView, String url) {
		loadUrlTransformed(imageView, url, R.drawable.default_icon, R.drawable.default_icon, 10);
	}


	private static void loadUrlNoCache(ImageView imageView, String url, int placeholderResId, int errorResId) {
		if (!isViewAlive(imageView)) {
			return;
		}
		// DiskCacheStrategy.NONE skips the disk cache for this request only; the memory cache is
		// still used, and no cross-fade is set.
		ImageRequestManager.with(imageView)
				.asBitmap()
				.load(url).placeholder(placeholderResId)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).error(errorResId).into(imageView);
	}

	public static void loadUrlNoCacheDefault(ImageView imageView, String url) {
		loadUrlNoCache(imageView, url, R.drawable.default_icon, R.drawable.default_icon);
	}

}
