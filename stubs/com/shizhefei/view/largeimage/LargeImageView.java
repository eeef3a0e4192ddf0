package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for LargeImageView (com.shizhefei.view.largeimage, not served by any registry): an ImageView
 * that shows a bitmap fitted to the view and zooms it by pinch or double tap, between the minimum and
 * maximum the hook gives (both relative to the fitted size); a zoomed image pans with the finger. A tap is
 * a click and a long press a long click.
 */
public class LargeImageView extends ImageView {

    public interface CriticalScaleValueHook {
        float getMinScale(LargeImageView imageView, int contentWidth, int contentHeight, float displayScale);

        float getMaxScale(LargeImageView imageView, int contentWidth, int contentHeight, float displayScale);
    }

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Matrix matrix = new Matrix();
    private CriticalScaleValueHook hook;
    private Bitmap bitmap;
    /** Scale that fits the whole bitmap in the view. */
    private float fitScale = 1f;
    /** Zoom relative to the fitted size, and where the image's top-left corner sits in the view. */
    private float zoom = 1f;
    private float left;
    private float top;

    /**
     * This stub has only the one-argument constructor, so it cannot be inflated from a layout
     * file. LargeImageView can be.
     */
    public LargeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed out goes to the maximum, anything else back to the minimum.
                zoomTo(zoom > getMinZoom() ? getMinZoom() : getMaxZoom(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom <= getMinZoom()) {
                    return false;
                }
                // A zoomed image keeps the drag, so an enclosing pager does not turn the page.
                getParent().requestDisallowInterceptTouchEvent(true);
                left -= distanceX;
                top -= distanceY;
                applyMatrix();
                return true;
            }
        });
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        this.hook = hook;
        resetZoom();
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private float getMinZoom() {
        return hook == null || bitmap == null ? 1f : hook.getMinScale(this, bitmap.getWidth(), bitmap.getHeight(), fitScale);
    }

    private float getMaxZoom() {
        return hook == null || bitmap == null ? 1f : hook.getMaxScale(this, bitmap.getWidth(), bitmap.getHeight(), fitScale);
    }

    private void resetZoom() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        fitScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        zoom = getMinZoom();
        left = (getWidth() - bitmap.getWidth() * fitScale * zoom) / 2;
        top = (getHeight() - bitmap.getHeight() * fitScale * zoom) / 2;
        applyMatrix();
    }

    /** Zooms within the hook's bounds, keeping the point under (focusX, focusY) in place. */
    private void zoomTo(float newZoom, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        newZoom = Math.max(getMinZoom(), Math.min(getMaxZoom(), newZoom));
        float ratio = newZoom / zoom;
        left = focusX - (focusX - left) * ratio;
        top = focusY - (focusY - top) * ratio;
        zoom = newZoom;
        applyMatrix();
    }

    /** Keeps the image centred on an axis where it is smaller than the view, else covering the view. */
    private void applyMatrix() {
        if (bitmap == null) {
            return;
        }
        float scale = fitScale * zoom;
        left = clamp(left, getWidth(), bitmap.getWidth() * scale);
        top = clamp(top, getHeight(), bitmap.getHeight() * scale);
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        setImageMatrix(matrix);
    }

    private static float clamp(float position, int viewSize, float imageSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2;
        }
        return Math.max(viewSize - imageSize, Math.min(0, position));
    }
}
