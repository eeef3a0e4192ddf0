/*
 * Pages through a list of image URLs, one plain image view per URL, with an "n/N" indicator and
 * previous and next buttons. setImages stores the URLs and their count, and show() then rebuilds
 * the page views in URL order and attaches an adapter that hands those same views to the pager by
 * index. GIFs load without caching and other URLs load plainly. Selecting a page updates the
 * buttons and indicator, and taps and long presses pass the page index to the listener.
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

import com.zalnetro.utils.GifUtil;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.views.R;

import java.util.ArrayList;
import java.util.List;

public class PictureView extends FrameLayout implements ViewPager.OnPageChangeListener {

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
     * Total shown after the slash and used by the button modulo. setImages sets it, and an empty
     * list in show() falls back to the current page count.
     */
    private int count;

    /**
     * Only read by resetIndicator: show() starts on page 0, so the indicator starts as "1/N".
     */
    private int currentIndex = 1;

    private List<String> imageUrls = new ArrayList<>();
    /**
     * The adapter reads this list directly, so show() fills it before attaching the adapter.
     */
    private List<View> pageViews = new ArrayList<>();

    public PictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.picture_view_layout, this, true);
        previousButton = (ImageView) view.findViewById(R.id.previous);
        // Hidden until setImageList finds two or more pages.
        previousButton.setVisibility(GONE);
        nextButton = (ImageView) view.findViewById(R.id.next);
        nextButton.setVisibility(GONE);
        indicator = (TextView) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        previousButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back one page from the pager's current item, and onPageSelected hides this
                // button on the first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() - 1) % count);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps to the first page past the end: count 4 and page 3 give 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
        });
    }

    private void setupViewPager() {
        // Created once and reused on later show() calls.
        if (adapter == null) {
            adapter = new ImagePagerAdapter();
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    private void resetIndicator() {
        // Dropping old views first means a repeat show() replaces pages rather than adding to
        // them.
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
            ImageView touchableImageView = new ImageView(context);
            // Final copy so each page's listeners report that page's index.
            final int position = i;
            touchableImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPageClick(position);
                    }
                }
            });

            touchableImageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onPageLongClick(PictureView.this, position);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // Added in loop order, so page i shows URL i and its listeners report i.
            pageViews.add(touchableImageView);
            if (GifUtil.isGif(imageList.get(i))) {
                ImageLoader.loadUrlNoCacheDefault(touchableImageView, imageList.get(i));
            } else {
                ImageLoader.loadPlainUrl(touchableImageView, imageList.get(i));
            }
        }

        int nextVisibility = View.VISIBLE;
        // A single page keeps both buttons hidden. More pages show next, leaving previous to
        // onPageSelected.
        if (pageViews.size() <= 1) {
            nextVisibility = GONE;
            previousButton.setVisibility(GONE);
        }
        nextButton.setVisibility(nextVisibility);
    }

    public PictureView setImages(List<String> imageList) {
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
        // With 4 pages, index 0 hides previous, index 3 hides next, the others show both, and
        // index 2 reads 3/4.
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

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view is both added and returned as the key, which isViewFromObject
            // matches by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching keeps the view in pageViews for reuse when the pager comes back to it.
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
        // Call after show(), once the pager has its adapter and pages.
        viewPager.setCurrentItem(index);
    }
}
