package com.zalnetro.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseFragment;
import com.zalnetro.home.model.CommunityContentListEntity;
import com.zalnetro.home.presenter.CommunityContentContract;
import com.zalnetro.home.presenter.CommunityContentPresenter;
import com.zalnetro.post.view.activity.LongPostDetailActivity;
import com.zalnetro.post.view.activity.PostDetailActivity;
import com.zalnetro.decoration.GridSpacingItemDecoration;
import com.zalnetro.adapter.BaseHeaderFooterAdapter;
import com.zalnetro.adapter.BaseViewHolder;
import com.zalnetro.adapter.OnItemClickListener;
import com.zalnetro.utils.DensityUtils;
import com.zalnetro.utils.GifUtil;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.MediaType;
import com.zalnetro.utils.PostLength;
import com.zalnetro.utils.ScreenUtil;
import com.zalnetro.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HomeTabFragment extends BaseFragment implements CommunityContentContract.ContentView {

    @BindView(R.id.home_content_list)
    RecyclerView mListView;

    @BindView(R.id.load_more_layout)
    SmartRefreshLayout mLoadMore;

    private Unbinder unbinder;
    private ContentAdapter adapter;
    private CommunityContentContract.ContentLoader presenter;
    private String nextCursor;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                presenter.loadContent(mapResponse(getDataManager().getFeedList(URLEncoder.encode(buildCreateTimeKey(), "utf-8"))), true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };

    public static Fragment newInstance() {
        return new HomeTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_home_tab_layout, inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        registerReceivers();
        return view;
    }

    @Override
    public void showContent(CommunityContentListEntity entity) {
        nextCursor = entity.getNextCursor();
    }

    @Override
    public void showList(List<CommunityContentListEntity.ListBean> data, boolean refresh) {
        if (refresh) {
            adapter.updateData(true, data);
            mLoadMore.finishRefresh();
        } else {
            adapter.updateData(false, data);
            mLoadMore.finishLoadMore();
        }
    }

    @Override
    public void showEmpty(boolean refresh) {
        if (refresh) {
            mLoadMore.finishRefresh();
        } else {
            mLoadMore.finishLoadMore();
        }
    }

    void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meal.grab.LOGOUT.SUCCESS");
        filter.addAction("com.meal.grab.LOGIN.SUCCESS");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void initViews() {
        presenter = new CommunityContentPresenter(this);
        try {
            presenter.loadContent(mapResponse(getDataManager().getFeedList(URLEncoder.encode(buildCreateTimeKey(), "utf-8"))), true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mLoadMore.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) { // 加载更多数据
                if (hasMore()) {
                    try {
                        presenter.loadContent(mapResponse(getDataManager().getFeedList(URLEncoder.encode(nextCursor, "utf-8"))), false);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    mLoadMore.finishRefresh();
                    mLoadMore.finishLoadMore();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) { // 刷新数据
                try {
                    presenter.loadContent(mapResponse(getDataManager().getFeedList(URLEncoder.encode(buildCreateTimeKey(), "utf-8"))), true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        if(adapter == null) {
            adapter = new ContentAdapter();
        }
        mListView.setLayoutManager(new LinearLayoutManager(getContext())); // 列表默认用的线性布局
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position) {
                CommunityContentListEntity.ListBean entity = (CommunityContentListEntity.ListBean) adapter.getItem(position);
                openPost(entity);
            }
        });

    }

    private void openPost(CommunityContentListEntity.ListBean entity) {
        if (entity.getItem().getPostType() == PostLength.LONG.ordinal()) {
            LongPostDetailActivity.start(getContext(), entity.getItem().getItemId());
        } else {
            PostDetailActivity.start(getContext(), entity.getItem().getItemId());
        }

        AnalyticsManager.getInstance().trackEvent(getContext(), "post_click_idx", "首页", String.valueOf(entity.getItem().getItemId()),
                entity.getItem().getUser() == null ? null : entity.getItem().getUser().getName(), entity.getItem().getCircle().getName());
    }

    private boolean hasMore() {
        return !com.zalnetro.utils.StringUtils.isEmpty(nextCursor) && !"noMore".equals(nextCursor);
    }

    static class ContentAdapter extends BaseHeaderFooterAdapter<CommunityContentListEntity.ListBean> {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.adapter_home_content_list_item_layout;
        }

        @Override
        public void convert(BaseViewHolder holder, final CommunityContentListEntity.ListBean t, int position) {
            ImageView headPortrait = holder.getView(R.id.head_portrait);
            if (t.getItem().getUser() != null) {
                ImageLoader.loadCircleUrl(headPortrait, t.getItem().getUser().getImage());
                ((TextView) holder.getView(R.id.user_name)).setText(t.getItem().getUser().getNickname());
            } else {
                ImageLoader.loadCircleUrl(headPortrait, null);
                ((TextView) holder.getView(R.id.user_name)).setText(null);
            }

            ((TextView) holder.getView(R.id.time)).setText(t.getTimeago());
            ((TextView) holder.getView(R.id.from)).setText(t.getItem().getCircle().getName());
            TextView contentText = holder.getView(R.id.content);
            TextView subContent = holder.getView(R.id.sub_content);
            if(StringUtils.isEmpty(t.getItem().getContent())) { // 显示标题
                subContent.setVisibility(View.GONE);
                if(!StringUtils.isEmpty(t.getItem().getTitle())) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(t.getItem().getTitle());
                } else {
                    contentText.setVisibility(View.GONE);
                }

            } else { // 显示内容
                subContent.setVisibility(View.VISIBLE);
                subContent.setText(Html.fromHtml(t.getItem().getContent()));
                contentText.setVisibility(View.GONE);
            }
            collectImageUrls(t.getItem().getImages());
            ImageView portraitImage = holder.getView(R.id.portrait_image);
            ImageView flag = holder.getView(R.id.flag);
            portraitImage.setVisibility(View.GONE);
            flag.setVisibility(View.GONE);
            portraitImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPost(t);
                }
            });
            RecyclerView imageArea = holder.getView(R.id.image_area);
            holder.bindChildClick(imageArea);
            imageArea.setVisibility(View.GONE);
            imageArea.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            GridSpacingItemDecoration itemDecoration = (GridSpacingItemDecoration) imageArea.getTag();
            if (itemDecoration == null) {
                imageArea.setTag(itemDecoration = new GridSpacingItemDecoration(getContext(), R.dimen.dp_0, R.dimen.dp_10, 3));
                imageArea.addItemDecoration(itemDecoration);
            }
            View videoArea = holder.getView(R.id.video_area);
            videoArea.setVisibility(View.GONE);
            if ((t.getItem().getPostShowType() == MediaType.MULTIPLE_IMAGES.ordinal() || t.getItem().getPostShowType() == MediaType.SINGLE_IMAGE.ordinal())
                    && t.getItem().getImages() != null && t.getItem().getImages().size() > 0) {
                if (t.getItem().getImages().size() == 1) {
                    imageArea.setVisibility(View.GONE);
                    portraitImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = portraitImage.getLayoutParams();
                    lp.width = t.getItem().getImages().get(0).getWidth() >= t.getItem().getImages().get(0).getHeight() ?
                            ScreenUtil.getScreenWidth(getContext()) / 5 * 3 : ScreenUtil.getScreenWidth(getContext()) / 2;
                    lp.height = t.getItem().getImages().get(0).getWidth() == 0 ? lp.width : t.getItem().getImages().get(0).getHeight() * lp.width / t.getItem().getImages().get(0).getWidth();
                    portraitImage.setLayoutParams(lp);
                    if(GifUtil.isGif(t.getItem().getImages().get(0).getUrl())) {
                        ImageLoader.loadPlainUrl(portraitImage, t.getItem().getImages().get(0).getUrl());
                        flag.setVisibility(View.VISIBLE);
                        flag.setImageResource(R.drawable.gif_icon);
                    } else {
                        ImageLoader.loadUrl(portraitImage, t.getItem().getImages().get(0).getUrl());
                        flag.setVisibility(View.GONE);
                    }
                } else {
                    imageArea.setVisibility(View.VISIBLE);
                    ImageAdapter adapter = new ImageAdapter();
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position) {
                            openPost(t);
                        }
                    });
                    adapter.updateData(true, t.getItem().getImages());
                    imageArea.setAdapter(adapter);
                }

            } else if (t.getItem().getPostShowType() == MediaType.VIDEO.ordinal() && t.getItem().getVideos() != null && t.getItem().getVideos().size() > 0) {
                videoArea.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(holder.getView(R.id.video), t.getItem().getImages() != null && t.getItem().getImages().size() > 0 ?
                        t.getItem().getImages().get(0).getUrl() : "");
            }
        }

        private List<String> collectImageUrls(List<CommunityContentListEntity.ListBean.ItemBean.ImagesBean> imagesBeans) {
            if (imagesBeans == null) {
                return null;
            }
            List<String> imageUrls = new ArrayList<>();
            for (CommunityContentListEntity.ListBean.ItemBean.ImagesBean imagesBean : imagesBeans) {
                imageUrls.add(imagesBean.getUrl());
            }
            return imageUrls;
        }

        private void openPost(CommunityContentListEntity.ListBean t) {
            if (t.getItem().getPostType() == PostLength.LONG.ordinal()) {
                LongPostDetailActivity.start(getContext(), t.getItem().getItemId());
            } else {
                PostDetailActivity.start(getContext(), t.getItem().getItemId());
            }

            AnalyticsManager.getInstance().trackEvent(getContext(), "post_click_idx", "首页", String.valueOf(t.getItem().getItemId()),
                    t.getItem().getUser() == null ? null : t.getItem().getUser().getName(), t.getItem().getCircle().getName());
        }
    }

    static class ImageAdapter extends BaseHeaderFooterAdapter<CommunityContentListEntity.ListBean.ItemBean.ImagesBean> {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.adapter_home_tab_image_item_layout;
        }

        @Override
        public void convert(BaseViewHolder holder, CommunityContentListEntity.ListBean.ItemBean.ImagesBean t, int position) {
            ImageView image = holder.getView(R.id.image);
            ImageView gif = holder.getView(R.id.gif);

            if(GifUtil.isGif(t.getUrl())) {
                gif.setVisibility(View.VISIBLE);
                ImageLoader.loadPlainUrl(image, t.getUrl());
            } else {
                gif.setVisibility(View.INVISIBLE);
                ImageLoader.loadUrlRounded(image, t.getUrl(), DensityUtils.dp2px(getContext(), 4));
            }

        }

    }

    private String buildCreateTimeKey() {
        return "createTime_" + System.currentTimeMillis();
    }
}
