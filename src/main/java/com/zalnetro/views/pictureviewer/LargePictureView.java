/*
 * Shows a list of image URLs as swipeable full-size pages, with a position indicator and previous
 * and next buttons. setImages records the URLs and their count, then show() builds one page view
 * per URL in order and attaches a pager adapter that serves those prebuilt views by index. GIFs go
 * into plain image views and other images into zoomable views. Page selection drives the button
 * visibility and the "n/N" text, and taps and long presses report the page index to one listener.
 */
package com.zalnetro.views.pictureviewer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shizhefei.view.largeimage.LargeImageView;
import com.zalnetro.utils.GifUtil;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.views.R;

import java.util.ArrayList;
import java.util.List;

public class LargePictureView extends FrameLayout implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface OnPageActionListener {
        void onPageClick(int index);

        void onPageLongClick(View view, int index);
    }

    private Context context;

    private ViewPager viewPager;

    private TextView indicator;

    private ImageView previousButton;
    private ImageView nextButton;

    private OnPageActionListener listener;

    private ImagePagerAdapter adapter;

    /**
     * Page total shown in the indicator and used by the button modulo. setImages sets it, and it
     * is reset to the existing page count when show() gets an empty list.
     */
    private int count;

    /**
     * Only read by resetIndicator: show() starts on page 0, so the indicator starts as "1/N".
     */
    private int currentIndex = 1;

    private List<String> imageUrls = new ArrayList<>();
    /**
     * setImageList builds this in URL order and the adapter reads it directly, so it must be
     * filled before setupViewPager attaches the adapter.
     */
    private List<View> pageViews = new ArrayList<>();

    public LargePictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.picture_view_layout, this, true);
        previousButton = (ImageView) view.findViewById(R.id.previous);
        // Both buttons start hidden, and setImageList shows next only when there are two or more
        // pages.
        previousButton.setVisibility(GONE);
        nextButton = (ImageView) view.findViewById(R.id.next);
        nextButton.setVisibility(GONE);
        indicator = (TextView) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        previousButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() - 1) % count);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The modulo wraps past the end: with count 3, page 2 goes to 0, though
                // onPageSelected hides this button on the last page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
        });
    }

    private void setupViewPager() {
        // One adapter is kept across show() calls, and it reads pageViews live, so rebuilt pages
        // appear once it is set again.
        if (adapter == null) {
            adapter = new ImagePagerAdapter();
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    private void resetIndicator() {
        // Clearing first makes a repeat show() replace the pages instead of appending to them.
        pageViews.clear();
        indicator.setText(currentIndex + "/" + count);
    }

    private void setImageList(List<String> imageList) {
        if (imageList == null || imageList.size() <= 0) {
            // The earlier pages stay, and the buttons and indicator count them.
            count = pageViews.size();
            return;
        }
        resetIndicator();

        for (int i = 0; i < imageList.size(); i++) {
            View view;
            // GIFs go into a plain ImageView, other images into the zoomable view
            if (GifUtil.isGif(imageList.get(i))) {
                view = new ImageView(context);
                ImageLoader.loadUrlNoCacheDefault((ImageView) view, imageList.get(i));
            } else {
                view = new LargeImageView(context);
                ((LargeImageView) view).setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
                    @Override
                    public float getMinScale(LargeImageView imageView, int contentWidth, int contentHeight, float displayScale) {
                        return 1F;
                    }

                    @Override
                    public float getMaxScale(LargeImageView imageView, int contentWidth, int contentHeight, float displayScale) {
                        return 4F;
                    }
                });
                ImageLoader.loadIntoImageTarget((LargeImageView) view, imageList.get(i));
            }

            // Captured per page so each listener reports its own index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPageClick(position);
                    }
                }
            });

            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        // The view passed on is this picture view, so the receiver can call
                        // getImageUrl with the index.
                        listener.onPageLongClick(LargePictureView.this, position);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            pageViews.add(view);
        }

        int nextVisibility = View.VISIBLE;
        // With one page both buttons stay hidden. Otherwise next is shown and previous is left for
        // onPageSelected to set.
        if (pageViews.size() <= 1) {
            nextVisibility = GONE;
            previousButton.setVisibility(GONE);
        }
        nextButton.setVisibility(nextVisibility);
    }

    public LargePictureView setImages(List<String> imageList) {
        this.imageUrls = imageList;
        count = imageList.size();
        return this;
    }

    public void show() {
        setImageList(imageUrls);
        setupViewPager();
    }

    @Override
    public void onPageSelected(int index) {
        // With 3 pages, index 0 hides previous, index 2 hides next, index 1 shows both, and the
        // indicator reads 2/3.
        if (index == 0) {
            previousButton.setVisibility(GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (index == pageViews.size() - 1) {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        indicator.setText((index + 1) + "/" + count);
    }

    public String getImageUrl(int index) {
        return imageUrls.get(index);
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt, so the view itself is returned as the key and isViewFromObject
            // compares by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view, which stays in pageViews and is added again when the pager
            // needs it.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View pageView, Object pageKey) {
            return pageView == pageKey;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }
    }

    public void setOnPageActionListener(OnPageActionListener listener) {
        this.listener = listener;
    }

    public void setPage(int index) {
        viewPager.setCurrentItem(index);
    }
}
