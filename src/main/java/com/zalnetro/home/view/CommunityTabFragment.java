/*
 * Builds the community tab: two horizontal strips for circles the user created and joined, and a
 * vertical list of recommended circles inside a pull-to-refresh layout. onCreateView binds the
 * views and registers a login/logout receiver, and initViews wires layout managers, adapters and
 * click listeners and creates the CircleRequester with this fragment as its CircleCallback.
 * onResume, pull-to-refresh and the login receiver each ask that presenter for data, and onLoaded,
 * onLoadedPage and onMyCirclesLoaded copy the responses into the three list fields and their
 * adapters. onDestroyView releases the bindings and unregisters the receiver.
 */
package com.zalnetro.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseFragment;
import com.zalnetro.community.view.activity.CommunityCreateActivity;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.home.adapter.CommunityGridBinder;
import com.zalnetro.home.adapter.CommunityListAdapter;
import com.zalnetro.home.model.CircleBean;
import com.zalnetro.home.model.CircleResponse;
import com.zalnetro.home.presenter.CircleContract;
import com.zalnetro.home.presenter.CircleRequester;
import com.zalnetro.decoration.GridSpacingItemDecoration;
import com.zalnetro.adapter.BaseHeaderFooterAdapter;
import com.zalnetro.adapter.BaseViewHolder;
import com.zalnetro.adapter.OnItemClickListener;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.views.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class CommunityTabFragment extends BaseFragment implements View.OnClickListener, CircleContract.CircleCallback {

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView, which clears every bound
     * view field below.
     */
    private Unbinder unbinder;
    @BindView(R.id.gv_mine_community)
    RecyclerView mMineCreatedCommunity;
    @BindView(R.id.lv_hot_community)
    NoScrollListView mHotCommunity;
    @BindView(R.id.community_load_more_layout)
    SmartRefreshLayout mLoadMore;
    @BindView(R.id.gv_join_community)
    RecyclerView mMineJoinedCommunity;
    @BindView(R.id.hot_community_head)
    RelativeLayout hot_community_head;
    @BindView(R.id.joined_community)
    View mJoinedCommunityView;
    @BindView(R.id.i_created_community)
    View mICreatedCommunity;
    @BindView(R.id.i_joined_community)
    View mIJoinedCommunity;
    /**
     * Created in initViews; the refresh listener, onResume and the login receiver all dereference
     * it, so each relies on initViews having already run.
     */
    private CircleRequester presenter;
    private CommunityGridBinder createdAdapter;
    private CommunityGridBinder joinedAdapter;
    private CommunityListAdapter hotAdapter;
    /**
     * createdCircles is cleared and refilled in place on each load, so createdAdapter keeps
     * working on the same list object.
     */
    private List<CircleBean> createdCircles;//我创建的圈子
    /**
     * joinedCircles is replaced by the response's list rather than copied into, unlike the other
     * two lists.
     */
    private List<CircleBean> joinedCircles;//我加入的圈子
    /**
     * hotCircles is cleared on a refresh and extended by later pages, and click positions in the
     * hot list index straight into it.
     */
    private List<CircleBean> hotCircles;//热门圈子列表

    public static Fragment newInstance() {
        return new CommunityTabFragment();
    }


    @Override
    protected void initViews() {
        createdCircles = new ArrayList();
        joinedCircles = new ArrayList();
        hotCircles = new ArrayList<>();
        createdAdapter = new CommunityGridBinder();
        joinedAdapter = new CommunityGridBinder();
        hotAdapter = new CommunityListAdapter(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // One decoration instance is shared by both horizontal strips, so they get the same item
        // spacing.
        GridSpacingItemDecoration spacesItemDecoration = new GridSpacingItemDecoration(getContext(),
                R.dimen.dp_33, R.dimen.dp_0, Integer.MAX_VALUE);
        mMineCreatedCommunity.setLayoutManager(layoutManager);
        mMineCreatedCommunity.addItemDecoration(spacesItemDecoration);

        LinearLayoutManager joinedLayoutManager = new LinearLayoutManager(getContext());
        joinedLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mMineJoinedCommunity.setLayoutManager(joinedLayoutManager);
        mMineJoinedCommunity.addItemDecoration(spacesItemDecoration);

        mMineCreatedCommunity.setAdapter(createdAdapter);
        mMineJoinedCommunity.setAdapter(joinedAdapter);
        mHotCommunity.setAdapter(hotAdapter);

        // Only pull-to-refresh is enabled, and every refresh re-requests the recommended list from
        // its first page.
        mLoadMore.setEnableLoadMore(false);
        mLoadMore.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Issues the same three requests as onResume, with true marking the recommended
                // request as a refresh so onLoadedPage clears hotCircles before filling it.
                presenter.requestCircles(applyLifecycle(getDataManager().getCreatedCircles()));
                presenter.requestCirclesPage(applyLifecycle(getDataManager().getRecommendCircles()), true);
                presenter.requestMyCircles(applyLifecycle(getDataManager().getJoinedCircles()));

            }

        });
        presenter = new CircleRequester(this);
        mHotCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into hotCircles, which assumes hotAdapter
                // shows that list in the same order with no extra rows.
                AnalyticsManager.getInstance().trackEvent(getContext(), "click_recommend_topicp", "导航页_圈子", null,
                        null, hotCircles.get(position).getName());
                CommunityInfoActivity.launch(getContext(), hotCircles.get(position).getId());
            }
        });
        // Sets the first visibility of the two personal sections; the login receiver and
        // onMyCirclesLoaded change it later.
        if (AccountManager.getInstance().isLoggedIn()) {
            mICreatedCommunity.setVisibility(View.VISIBLE);
            mIJoinedCommunity.setVisibility(View.VISIBLE);
        } else {
            mIJoinedCommunity.setVisibility(View.GONE);
            mICreatedCommunity.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all three lists on every resume, so returning from the create or info screens
        // shows fresh data.
        presenter.requestCircles(applyLifecycle(getDataManager().getCreatedCircles()));
        presenter.requestCirclesPage(applyLifecycle(getDataManager().getRecommendCircles()), true);
        presenter.requestMyCircles(applyLifecycle(getDataManager().getJoinedCircles()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_community_tab_layout, inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // This is paired with unregisterReceiver in onDestroyView(). Both calls use getActivity(), so the same receiver
        // instance is removed.
        registerLoginReceiver();
        return view;
    }

    /**
     * Rebuilds the created strip with a placeholder appended after the real circles. For example,
     * 3 circles from the server give 4 items with the placeholder last; a null or empty list gives
     * the placeholder alone.
     */
    @Override
    public void onLoaded(CircleResponse response) {
        if (response != null && response.code == 0) {
            CircleBean circleBean = null;
            if (response.data != null && response.data.size() > 0) {
                createdCircles.clear();
                createdCircles.addAll(response.data);
                circleBean = new CircleBean();
            } else {
                createdCircles.clear();
                circleBean = new CircleBean();
            }
            // trailing placeholder item that opens circle creation
            circleBean.setName("创建圈子");
            // The status -100 is how the click listener below tells the placeholder apart from
            // real circles.
            circleBean.setStatus(-100);
            circleBean.setImage("create");
            createdCircles.add(circleBean);
            createdAdapter.updateData(true, createdCircles);
            // A new listener replaces the previous one on each successful load.
            createdAdapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position) {
                    CircleBean circleBean = (CircleBean) adapter.getItem(position);
                    if (circleBean.getStatus() == -100) {
                        // A logged-out user tapping the placeholder is sent to login instead of
                        // circle creation.
                        if (AccountManager.getInstance().isLoggedIn()) {
                            AnalyticsManager.getInstance().trackEvent(getContext(), "create_topicp", "导航页_圈子", null, null, null);
                            openActivity(CommunityCreateActivity.class);
                        } else {
                            openActivity(LoginActivity.class);
                        }
                    } else {
                        circleBean.getStatus();
                        AnalyticsManager.getInstance().trackEvent(getContext(), "click_created_topicp", "导航页_圈子", null, null, circleBean.getName());
                        Bundle bundle = new Bundle();
                        bundle.putInt("circleId", circleBean.getId());
                        Log.v("logger-http", "mCircles:  " + circleBean.toString());
                        CommunityInfoActivity.launch(getContext(), circleBean.getId());
                    }
                }
            });
        } else {
            onLoadFailed();
        }
    }

    @Override
    public void onLoadedPage(CircleResponse response, boolean isRefresh) {
        // Ends the refresh spinner first, so it stops on failure as well as success.
        mLoadMore.finishRefresh();
        if (response != null && response.code == 0) {
            if (isRefresh) {
                hotCircles.clear();
                // A refresh refills the same list with response.data, which may be null or empty.
                // Later pages are then appended into that same list.
                if (response.data != null) hotCircles.addAll(response.data);
            } else {
                // For a later page an empty or null result leaves the list as it was.
                if (response.data != null && response.data.size() > 0) {
                    hotCircles.addAll(response.data);
                }
            }
            // On an empty or null result the header is hidden and the adapter only redraws the list
            // it holds, which a refresh has just cleared.
            if (hotCircles != null && hotCircles.size() > 0) {
                hot_community_head.setVisibility(View.VISIBLE);
                hotAdapter.setCircles(hotCircles);
            } else {
                hot_community_head.setVisibility(View.GONE);
                hotAdapter.notifyDataSetChanged();
            }
        } else {
            // A failed response hides the header but leaves the adapter's current rows untouched.
            hot_community_head.setVisibility(View.GONE);
            onLoadFailed();
        }
    }

    /**
     * Reacts to both the login and logout broadcasts. On login it shows the personal sections and
     * reloads created and joined circles; on logout it only hides them, and in either case the
     * recommended list is reloaded from its first page.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AccountManager.getInstance().isLoggedIn()) {
                mICreatedCommunity.setVisibility(View.VISIBLE);
                mIJoinedCommunity.setVisibility(View.VISIBLE);

                presenter.requestCircles(applyLifecycle(getDataManager().getCreatedCircles()));
                presenter.requestMyCircles(applyLifecycle(getDataManager().getJoinedCircles()));
            } else {
                mIJoinedCommunity.setVisibility(View.GONE);
                mICreatedCommunity.setVisibility(View.GONE);
            }
            presenter.requestCirclesPage(applyLifecycle(getDataManager().getRecommendCircles()), true);
        }
    };

    /**
     * Registered on the activity rather than the fragment, so the receiver lives from each
     * onCreateView until the matching onDestroyView.
     */
    void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meal.grab.LOGOUT.SUCCESS");
        filter.addAction("com.meal.grab.LOGIN.SUCCESS");
        getActivity().registerReceiver(loginReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        // Bindings are cleared before the receiver is removed; a broadcast arriving after unbind
        // would touch the now-null view fields.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * Called from each callback on a failed response; the visible changes are made by the callers,
     * since this body does nothing.
     */
    public void onLoadFailed() {
    }

    @Override
    public void onMyCirclesLoaded(CircleResponse response) {
        // A successful but empty joined list hides the joined section even for a logged-in user,
        // and the strip keeps whatever items it had before.
        if (response != null && response.code == 0) {
            if (response.data != null && response.data.size() > 0) {
                joinedCircles = response.data;
                joinedAdapter.updateData(true, joinedCircles);
                mIJoinedCommunity.setVisibility(View.VISIBLE);
                joinedAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position) {
                        CircleBean circleBean = (CircleBean) adapter.getItem(position);
                        AnalyticsManager.getInstance().trackEvent(getContext(), "click_joined_topicp", "导航页_圈子", null, null, circleBean.getName());
                        CommunityInfoActivity.launch(getContext(), circleBean.getId());
                    }
                });
            } else {
                mIJoinedCommunity.setVisibility(View.GONE);
            }
        } else {
            mIJoinedCommunity.setVisibility(View.GONE);
            onLoadFailed();
        }
    }
}
