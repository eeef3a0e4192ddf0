/*
 * Hosts the app's four main tabs in a pager whose page fragments are built once into a shared list
 * that the inner adapter reads by position. Tab taps, bound through ButterKnife, restyle the tab
 * bar, switch the page and log an analytics event, while page selection updates the header title.
 * onCreate sets up push registration and binds views before building the pager. It then runs an
 * update check now or after storage permission is granted, and starts a network poll that toggles
 * an error view each second until onDestroy removes it. A "page" intent extra picks the starting
 * tab.
 */
package com.zalnetro;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.home.view.CommunityTabFragment;
import com.zalnetro.home.view.HomeTabFragment;
import com.zalnetro.home.view.MessageTabFragment;
import com.zalnetro.home.view.MineTabFragment;
import com.zalnetro.service.GeTuiPushService;
import com.zalnetro.service.GeTuiReceiveMsgService;
import com.zalnetro.update.AppUpdateManager;
import com.zalnetro.utils.NetworkUtils;
import com.zalnetro.views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own pager so onPageSelected can keep the header title matching the visible page.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.view_content)
    NoScrollViewPager mPager;
    /**
     * Page fragments in Tab order, filled by setupViewPager and read by the adapter, so index i
     * must hold the fragment for the tab whose value is i.
     */
    private List<Fragment> fragments;

    @BindView(R.id.home_img)
    ImageView mHomeTabImage;
    @BindView(R.id.home_text)
    TextView mHomeTabName;
    @BindView(R.id.community_img)
    ImageView mCommunityTabImage;
    @BindView(R.id.community_text)
    TextView mCommunityTabName;
    @BindView(R.id.message_img)
    ImageView mMessageTabImage;
    @BindView(R.id.message_text)
    TextView mMessageTabName;
    @BindView(R.id.mine_img)
    ImageView mMineTabImage;
    @BindView(R.id.mine_text)
    TextView mMineTabName;
    @BindView(R.id.message_count)
    TextView mMessageCount;
    @BindView(R.id.network_error)
    View mNetworkError;

    /**
     * Index of the page shown on start, read from the "page" extra in onCreate; the default 0 is
     * the home page.
     */
    private int currentPage = 0;

    /**
     * Maps each tab to its pager index; the values 0 to 3 must match the order in which
     * setupViewPager adds the fragments.
     */
    enum Tab {
        HOME(0),
        COMMUNITY(1),
        MESSAGE(2),
        MINE(3);
        private int value;
        Tab(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }


    /**
     * Picks the title resource by comparing the index with each tab value in turn; any index other
     * than 0, 1 or 2 falls to the mine title, so 3 gives it and so would an out-of-range 7.
     */
    private String tabTitle(int index) {
        return getTitleText(Tab.HOME.getValue() == index ? R.string.home_title :
                Tab.COMMUNITY.getValue() == index ? R.string.community_title :
                        Tab.MESSAGE.getValue() == index ? R.string.message_title :
                                R.string.mine_title).toString();
    }

    /**
     * Must run after ButterKnife.bind, since it uses mPager, mTitle and mMessageCount. Clearing
     * the list first means a second call rebuilds the four fragments instead of appending four
     * more.
     */
    private void setupViewPager() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (fragments.size() != 0) fragments.clear();
        fragments.add(HomeTabFragment.newInstance());
        fragments.add(CommunityTabFragment.newInstance());
        fragments.add(MessageTabFragment.newInstance());
        fragments.add(MineTabFragment.newInstance());
        // Keeps up to two pages on each side of the current one alive, so from page 1 or 2 all
        // four fragments stay created, while from page 0 the mine page may be released.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        mPager.addOnPageChangeListener(this);
        // Set directly because starting on page 0 does not change the selection, so onPageSelected
        // would not fire to set it.
        mTitle.setText(tabTitle(Tab.HOME.getValue()));
        mPager.setSwipeEnabled(false);
        mMessageCount .setVisibility(View.GONE);
    }

    /**
     * Zero or a negative count hides the badge; 1 to 99 show the number, e.g. 42 gives "42";
     * anything larger, e.g. 150, shows "99+".
     */
    public void updateMessageCount(int count) {
        if (count <= 0) {
            mMessageCount.setVisibility(View.GONE);
        } else {
            mMessageCount.setVisibility(View.VISIBLE);
            if (count > 99) {
                mMessageCount.setText("99+");
            } else {
                mMessageCount.setText(String.valueOf(count));
            }
        }
    }

    private void showNetworkError() {
        mNetworkError.setVisibility(View.VISIBLE);
    }

    private void hideNetworkError() {
        mNetworkError.setVisibility(View.GONE);
    }

    // 每秒检查一次网络状态
    private Runnable networkCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtils.isNetworkAvailable(getSelf())) {
                hideNetworkError();
            } else {
                showNetworkError();
            }
            mNetworkError.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push SDK is set up with the application context rather than this activity.
        PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiReceiveMsgService.class);
        setContentView(R.layout.activity_main_layout);
        // Fills every @BindView field and wires the tab click handler, so any use of those views
        // must come after this call.
        ButterKnife.bind(this);
        setupViewPager();
        // Without storage permission the update check is deferred to onRequestPermissionsResult,
        // which runs it once the request is granted.
        if (hasStoragePermission()) {
            AppUpdateManager.checkUpdateVersion(this);
        } else {
            requestStoragePermission();
        }
        mNetworkError.post(networkCheckRunnable);

        // A "page" value other than 0 moves the pager, and the listener added in setupViewPager
        // then sets the matching title.
        currentPage = getIntent().getIntExtra("page", 0);
        mPager.setCurrentItem(currentPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops page callbacks from reaching the destroyed activity.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(this);
        }
        // The network check re-posts itself, so it is stopped here.
        if (mNetworkError != null) mNetworkError.removeCallbacks(networkCheckRunnable);
    }

    /**
     * Serves fragments from the shared list by position; getCount reports 0 while the list is
     * unset, so the pager shows no pages instead of reading a null list.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * One handler for all four tab views: the clicked tab gets its selected icon and the dark
     * color 333333, the other three get unselected icons and grey 808080, then the pager moves to
     * that tab's index and an analytics event named for the tab is sent.
     */
    @OnClick({R.id.home_tab, R.id.community_tab, R.id.message_tab, R.id.mine_tab})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.home_tab:
                mHomeTabImage.setImageResource(R.drawable.home_tab_select_icon);
                mHomeTabName.setTextColor(getResColor(R.color.color_333333));
                mCommunityTabImage.setImageResource(R.drawable.community_tab_unselect_icon);
                mCommunityTabName.setTextColor(getResColor(R.color.color_808080));
                mMessageTabImage.setImageResource(R.drawable.message_tab_unselect_icon);
                mMessageTabName.setTextColor(getResColor(R.color.color_808080));
                mMineTabImage.setImageResource(R.drawable.mine_tab_unselect_icon);
                mMineTabName.setTextColor(getResColor(R.color.color_808080));
                mPager.setCurrentItem(Tab.HOME.getValue());
                // Only the event name and a display label are passed; the remaining arguments are
                // null.
                AnalyticsManager.getInstance().trackEvent(this, "nav_idx", null, null, "首页", null);
                break;
            case R.id.community_tab:
                mHomeTabImage.setImageResource(R.drawable.home_tab_unselect_icon);
                mHomeTabName.setTextColor(getResColor(R.color.color_808080));
                mCommunityTabImage.setImageResource(R.drawable.community_tab_select_icon);
                mCommunityTabName.setTextColor(getResColor(R.color.color_333333));
                mMessageTabImage.setImageResource(R.drawable.message_tab_unselect_icon);
                mMessageTabName.setTextColor(getResColor(R.color.color_808080));
                mMineTabImage.setImageResource(R.drawable.mine_tab_unselect_icon);
                mMineTabName.setTextColor(getResColor(R.color.color_808080));
                mPager.setCurrentItem(Tab.COMMUNITY.getValue());
                AnalyticsManager.getInstance().trackEvent(this, "nav_topic", null, null, "圈子", null);
                break;
            case R.id.message_tab:
                mHomeTabImage.setImageResource(R.drawable.home_tab_unselect_icon);
                mHomeTabName.setTextColor(getResColor(R.color.color_808080));
                mCommunityTabImage.setImageResource(R.drawable.community_tab_unselect_icon);
                mCommunityTabName.setTextColor(getResColor(R.color.color_808080));
                mMessageTabImage.setImageResource(R.drawable.message_tab_select_icon);
                mMessageTabName.setTextColor(getResColor(R.color.color_333333));
                mMineTabImage.setImageResource(R.drawable.mine_tab_unselect_icon);
                mMineTabName.setTextColor(getResColor(R.color.color_808080));
                mPager.setCurrentItem(Tab.MESSAGE.getValue());
                AnalyticsManager.getInstance().trackEvent(this, "nav_msg", null, null, "消息", null);
                break;
            case R.id.mine_tab:
                mHomeTabImage.setImageResource(R.drawable.home_tab_unselect_icon);
                mHomeTabName.setTextColor(getResColor(R.color.color_808080));
                mCommunityTabImage.setImageResource(R.drawable.community_tab_unselect_icon);
                mCommunityTabName.setTextColor(getResColor(R.color.color_808080));
                mMessageTabImage.setImageResource(R.drawable.message_tab_unselect_icon);
                mMessageTabName.setTextColor(getResColor(R.color.color_808080));
                mMineTabImage.setImageResource(R.drawable.mine_tab_select_icon);
                mMineTabName.setTextColor(getResColor(R.color.color_333333));
                mPager.setCurrentItem(Tab.MINE.getValue());
                AnalyticsManager.getInstance().trackEvent(this, "nav_pcenter", null, null, "个人中心", null);
                break;
        }
    }

    /**
     * Fires for pager changes made by tab taps or by the start page chosen in onCreate, keeping
     * the title in step.
     */
    @Override
    public void onPageSelected(int position) {
        mTitle.setText(tabTitle(position));
    }

    /**
     * Required by the listener interface; scroll progress and scroll state are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only request code 60002 with a granted first result starts the update check; the null and
     * length checks keep an empty result, as from a cancelled request, from being indexed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 60002 && grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppUpdateManager.checkUpdateVersion(this);
        }
    }
}
