/*
 * Shows one community's details and its post lists. initClicks reads the id from the launch intent
 * and asks the presenter to load the community. onCommunityLoaded then fills the header, uses the
 * viewer's role to decide whether joining or posting is offered, and builds two post-list
 * fragments in a non-swipeable pager. Tab clicks switch the pager and record currentTab, which the
 * refresh and load-more listener reads to pick the fragment to reload. Scrolling fades the title
 * bar from transparent to opaque white and cross-fades its icons.
 */
package com.zalnetro.community.view.activity;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.community.MemberRole;
import com.zalnetro.community.model.CommunityEntity;
import com.zalnetro.community.mvp.CommunityContract;
import com.zalnetro.community.mvp.CommunityPresenterImpl;
import com.zalnetro.community.view.dialog.ApplyJoinDialog;
import com.zalnetro.community.view.fragement.CommunityPostListFragment;
import com.zalnetro.communitymanage.view.activity.CommunityManageInfoActivity;
import com.zalnetro.post.view.activity.PostCreateActivity;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.utils.AuditStatus;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.Logger;
import com.zalnetro.utils.PostPermission;
import com.zalnetro.utils.StatusBarUtil;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.utils.ToastUtils;
import com.zalnetro.views.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view side of the community contract: the presenter built in initClicks receives
 * the load and join requests, and the overridden callbacks below update the screen.
 */
public class CommunityInfoActivity extends BaseActivity implements CommunityContract.CommunityView {

    @BindView(R.id.community_name)
    TextView mCommunityName;

    @BindView(R.id.community_create_time)
    TextView mCreatedTime;

    @BindView(R.id.community_member_count)
    TextView mMemberCount;

    @BindView(R.id.community_description)
    TextView mCommunityDes;

    @BindView(R.id.community_owner_portrait)
    ImageView mPortrait;

    @BindView(R.id.essence_line)
    View mEssenceBaseLine;

    @BindView(R.id.all_line)
    View mAllBaseLine;

    @BindView(R.id.join_community)
    TextView mJoinCommunity;

    @BindView(R.id.post_message)
    TextView mPostMessage;

    @BindView(R.id.all_text)
    TextView mAllText;

    @BindView(R.id.essence_text)
    TextView mEssenceText;

    @BindView(R.id.view_pager)
    WrapContentHeightViewPager mViewPager;

    @BindView(R.id.load_more)
    SmartRefreshLayout mLoadMore;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.community_desc_area)
    View mCommunityDescArea;

    @BindView(R.id.padding)
    View mPadding;


    private Unbinder unbinder;

    /**
     * Read from the launch intent, or 0 when the extra is absent, then overwritten with the id
     * from the loaded entity; join requests, post creation, the fragments and the manage screen
     * all use it.
     */
    private int communityId;

    private String communityName;

    private String masterName;

    private CommunityContract.CommunityPresenter presenter;

    /**
     * Both fragments stay null until onCommunityLoaded runs, so the refresh listener returns early
     * if the user pulls before the community has loaded.
     */
    private CommunityPostListFragment allPostsFragment;

    private CommunityPostListFragment essencePostsFragment;

    /**
     * Pager positions; they match the order in which onCommunityLoaded adds the fragments, all
     * first and essence second.
     */
    private final int TAB_ALL = 0;

    private final int TAB_ESSENCE = 1;

    /**
     * Stays NOT_MEMBER unless the loaded entity carries a circle user; it drives the join and post
     * buttons and blocks load-more.
     */
    private MemberRole memberRole = MemberRole.NOT_MEMBER;

    /**
     * The adapter keeps a reference to the fragments list below rather than a snapshot, so items
     * added to that list show through it.
     */
    private CommunityPagerAdapter pagerAdapter;

    private List<Fragment> fragments = new ArrayList<>();

    private int currentTab = TAB_ALL;

    /**
     * Blends from fully transparent white to opaque white as scale goes from 0 to 1, so scale 0.5
     * gives roughly half-opaque white. The same color goes to both the title bar and the padding
     * view so they read as one strip.
     */
    private void updateBackgroundColor(float scale) {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int start = 0x00FFFFFF;
        int end = 0xFFFFFFFF;
        int color = (int) evaluator.evaluate(scale, start, end);
        getTitleView().setBackgroundColor(color);
        mPadding.setBackgroundColor(color);
    }

    // Fades the title icons out and back in while scrolling, swapping them between the two fades.
    private void updateTitleAlpha(float scale, boolean isUp) {
        // Doubling maps the 0..1 scroll scale onto 0..2. Up to 0.8 the icons fade out, so scale
        // 0.2 gives alpha 0.6. From 1.2 to 2.0 they fade back in, so scale 0.8 gives alpha 0.6. In
        // the gap between, around scale 0.5, the images are swapped while they are nearly
        // invisible.
        double doubledScale = scale * 2;
        if (doubledScale <= 0.8 && doubledScale >= 0) {
            float alpha = (float) (1 - doubledScale);
            getBackImageView().setAlpha(alpha);
            getActionImageView().setAlpha(alpha);
        } else if (doubledScale <= 2.0 && doubledScale >= 1.2) {
            float alpha = (float) (doubledScale - 1.0);
            getBackImageView().setAlpha(alpha);
            getActionImageView().setAlpha(alpha);
        } else {
            // isUp is true when scrollY shrank, meaning the page moves back toward the top where
            // the bar is transparent, so the white icons are used; otherwise the dark icons suit
            // the whiter bar.
            if (isUp) {
                getBackImageView().setImageResource(R.mipmap.back_white);
                getActionImageView().setImageResource(R.drawable.white_more);
            } else {
                getBackImageView().setImageResource(R.mipmap.title_back);
                getActionImageView().setImageResource(R.drawable.black_more);
            }
        }
    }

    /**
     * The extra key must match the one initClicks reads; without it the screen loads community id
     * 0.
     */
    public static void launch(Context context, int communityId) {
        Intent intent = new Intent(context, CommunityInfoActivity.class);
        intent.putExtra("communityId", communityId);
        context.startActivity(intent);
    }

    /**
     * Non-members can never post. For members, the community's post-type code decides: ALL admits
     * any member, MANAGER admits managers and the master, and any other code admits only the
     * master. For example, a MANAGER role under a master-only code returns false.
     */
    private boolean canPostInRole(MemberRole memberRole, int postType) {
        if (memberRole == MemberRole.NOT_MEMBER) {
            return false;
        } else if (PostPermission.ALL == PostPermission.fromCode(postType)) {
            return true;
        } else if (PostPermission.MANAGER == PostPermission.fromCode(postType)) {
            return memberRole == MemberRole.MANAGER || memberRole == MemberRole.MASTER;
        } else return memberRole == MemberRole.MASTER;
    }

    /**
     *
     * 申请加入圈子弹出框
     *
     */
    private void showApplyJoinDialog() {
        ApplyJoinDialog dialog = new ApplyJoinDialog();
        dialog.setListener(new ApplyJoinDialog.OnApplyListener() {
            @Override
            public void onApply(String desc) {
                // The typed introduction is sent together with the community id under the keys
                // circleId and intro, and the request is handed to the presenter's applyJoin.
                Map<String, Object> params = new HashMap<>();
                params.put("circleId", communityId);
                params.put("intro", desc);
                presenter.applyJoin(mapResponse(getDataManager().applyJoinCircle(buildRequestBody(params))));
            }
        });
        // The activity's class name serves as the dialog's fragment tag.
        dialog.show(getSupportFragmentManager(), CommunityInfoActivity.class.getName());
    }

    @Override
    public void onCommunityLoaded(CommunityEntity communityEntity) {
        Logger.log("showCommunityInfoSuccess");
        // The intent id is replaced with the server's id, and the name is kept for analytics
        // events and post creation.
        communityId = communityEntity.getCircle().getCircleId();
        communityName = communityEntity.getCircle().getName();
        masterName = communityEntity.getCircle().getMaster().getName();
        // A missing circle user means the viewer has no membership record, so memberRole keeps its
        // NOT_MEMBER default.
        if (communityEntity.getCircleUser() != null) {
            memberRole = MemberRole.fromValue(communityEntity.getCircleUser().getRole());
        }
        mCommunityName.setText(communityEntity.getCircle().getName());
        mCreatedTime.setText(communityEntity.getCircle().getCreateTime());
        mMemberCount.setText(communityEntity.getCircle().getMemberCount() + "个");
        // An empty description leaves whatever text the layout already shows.
        if (StringUtils.isNotEmpty(communityEntity.getCircle().getDesc())) {
            mCommunityDes.setText(communityEntity.getCircle().getDesc());
        }

        ImageLoader.loadUrl(mPortrait, communityEntity.getCircle().getImage());
        // Members lose the join button (INVISIBLE keeps its space in the layout) and get the more
        // action. Posting stays hidden while the community is still NOT_AUDIT, or when the role
        // may not post under the community's post type.
        if (memberRole != MemberRole.NOT_MEMBER) {
            mJoinCommunity.setVisibility(View.INVISIBLE);
            if (AuditStatus.NOT_AUDIT.getCode() == communityEntity.getCircle().getStatus()) {
                mPostMessage.setVisibility(View.GONE);
            } else if (canPostInRole(memberRole, communityEntity.getCircle().getPostType())) {
                mPostMessage.setVisibility(View.VISIBLE);
            } else {
                mPostMessage.setVisibility(View.GONE);
            }
            setActionVisibility(View.VISIBLE);
            setActionIcon(R.drawable.white_more);

        } else {
            // Non-members see only the join button; the post button and the more action are
            // hidden.
            mJoinCommunity.setVisibility(View.VISIBLE);
            mPostMessage.setVisibility(View.INVISIBLE);
            setActionVisibility(View.INVISIBLE);
        }
        // Both fragments receive the same role value and id; the leading boolean is the only
        // difference between them.
        allPostsFragment = (CommunityPostListFragment) CommunityPostListFragment.newInstance(false, memberRole.getValue(), communityId);
        essencePostsFragment = (CommunityPostListFragment) CommunityPostListFragment.newInstance(true, memberRole.getValue(), communityId);
        fragments.add(allPostsFragment);
        fragments.add(essencePostsFragment);
        // The adapter is created only once and wraps the shared fragments list.
        if (pagerAdapter == null) {
            pagerAdapter = new CommunityPagerAdapter(getSupportFragmentManager(), fragments);
        }
        mViewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so the page changes only through tab clicks, which keep currentTab
        // in step with the pager.
        mViewPager.setSwipeEnabled(false);

    }

    public void stopLoading(boolean refresh) {
        // The refresh flag picks which of the two layout calls ends the current load.
        if (refresh) {
            mLoadMore.finishRefresh();
        } else {
            mLoadMore.finishLoadMore();
        }
    }

    @Override
    public void onJoinApplied() {
        ToastUtils.show(this, R.string.apply_join_community_success);
        mJoinCommunity.setText("申请已发送，等待圈主确认");
        mJoinCommunity.setBackgroundResource(R.drawable.shape_gray_round_bg);
    }

    @Override
    public void onJoinFailed() {
        ToastUtils.show(this, R.string.apply_join_community_fail);
    }

    @Override
    protected void initClicks() {
        super.initClicks();
        setTitleVisibility(View.INVISIBLE);
        getTitleView().setBackgroundResource(android.R.color.transparent);
        StatusBarUtil.setLightStatusBar(this, true);
        getTitleView().setDividerDrawable(null);
        getBackImageView().setImageResource(R.mipmap.back_white);
        // Defaults to 0 when the extra is missing; onCommunityLoaded replaces it with the server's
        // id.
        communityId = getIntent().getIntExtra("communityId", 0);
        presenter = new CommunityPresenterImpl(this);
        presenter.loadCommunity(mapResponse(getDataManager().getCircleInfo(communityId)));
        // Both callbacks route to the fragment for currentTab and do nothing before the fragments
        // exist. Load-more is also skipped for non-members, while refresh is not.
        mLoadMore.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (currentTab == TAB_ALL) {
                    if (allPostsFragment == null) {
                        return;
                    }
                    if(memberRole == MemberRole.NOT_MEMBER){
                        return;
                    }
                    allPostsFragment.loadPosts(false);
                } else {
                    if (essencePostsFragment == null) {
                        return;
                    }
                    if(memberRole == MemberRole.NOT_MEMBER){
                        return;
                    }
                    essencePostsFragment.loadPosts(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (currentTab == TAB_ALL) {
                    if (allPostsFragment == null) {
                        return;
                    }
                    allPostsFragment.loadPosts(true);
                } else {
                    if (essencePostsFragment == null) {
                        return;
                    }
                    essencePostsFragment.loadPosts(true);
                }
            }
        });

        // The title bar turns opaque as the description area scrolls up under it.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scale is the scroll offset relative to the description area's top; scrollY 150
                // with a top of 300 gives 0.5. Beyond 1 nothing is updated, so the last applied
                // color and alpha remain.
                float scale = (float) scrollY / (float) mCommunityDescArea.getTop();
                if (scale <= 1) {
                    updateBackgroundColor(scale);
                    updateTitleAlpha(scale, scrollY < oldScrollY);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joined_community_layout);
        // Binding must come before initClicks, which touches the bound views right away.
        unbinder = ButterKnife.bind(this);
        initClicks();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCommunityLoadFailed() {
        ToastUtils.show(this, "圈子信息获取失败");
    }

    @OnClick({R.id.all, R.id.essence, R.id.post_message, R.id.join_community})
    public void tabChange(View view) {
        switch (view.getId()) {
            case R.id.all:
                mAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mAllText.setTypeface(Typeface.DEFAULT_BOLD);
                mEssenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mEssenceText.setTypeface(Typeface.DEFAULT);
                mAllBaseLine.setVisibility(View.VISIBLE);
                mEssenceBaseLine.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(TAB_ALL);
                currentTab = TAB_ALL;
                AnalyticsManager.getInstance().trackEvent(this, "tab_all_topicdp", "圈子介绍页", null, null, communityName);
                break;
            case R.id.essence:
                mAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mAllText.setTypeface(Typeface.DEFAULT);
                mEssenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mEssenceText.setTypeface(Typeface.DEFAULT_BOLD);
                mAllBaseLine.setVisibility(View.INVISIBLE);
                mEssenceBaseLine.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(TAB_ESSENCE);
                currentTab = TAB_ESSENCE;
                AnalyticsManager.getInstance().trackEvent(this, "tab_top_topicdp", "圈子介绍页", null, null, communityName);
                break;
            case R.id.post_message:
                // Posting and joining require login, and the login screen opens otherwise; the
                // analytics event below is logged in either case.
                if (AccountManager.getInstance().isLoggedIn()) {
                    PostCreateActivity.start(this, communityId, communityName);
                } else {
                    openActivity(LoginActivity.class);
                }
                AnalyticsManager.getInstance().trackEvent(this, "pub_post_topicdp", "圈子介绍页", null, null, communityName);
                break;
            case R.id.join_community:
                if (AccountManager.getInstance().isLoggedIn()) {
                    showApplyJoinDialog();
                } else {
                    openActivity(LoginActivity.class);
                }
                AnalyticsManager.getInstance().trackEvent(this, "apply_join_topicdp", "圈子介绍页", null, null, communityName);
                break;
        }
    }

    @Override
    protected void onActionClicked() {
        // The more action opens the manage screen and passes the id under circleId, a different
        // key from the one launch uses.
        if (AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, CommunityManageInfoActivity.class);
            intent.putExtra("circleId", communityId);
            startActivity(intent);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    /**
     * Serves the fragments from the list it was given, so the count and items follow whatever that
     * list holds.
     */
    static class CommunityPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public CommunityPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
