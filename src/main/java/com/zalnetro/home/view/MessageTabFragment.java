package com.zalnetro.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseFragment;
import com.zalnetro.event.UnreadCountEvent;
import com.zalnetro.home.model.MessageCategoryEntity;
import com.zalnetro.home.presenter.MessageContract;
import com.zalnetro.home.presenter.MessagePresenter;
import com.zalnetro.message.view.MessageDetailActivity;
import com.zalnetro.adapter.BaseHeaderFooterAdapter;
import com.zalnetro.adapter.BaseViewHolder;
import com.zalnetro.adapter.OnItemClickListener;
import com.zalnetro.user.AccountManager;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageTabFragment extends BaseFragment implements MessageContract.MessageView {

    @BindView(R.id.load_more_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.message_list)
    RecyclerView mMessageList;

    private Unbinder unbinder;
    private CategoryAdapter adapter;
    private MessageContract.MessageLoader presenter;

    private List<MessageCategoryEntity.UserBean.ListBean> categories;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCategories(true);
        }
    };

    public static Fragment newInstance() {
        return new MessageTabFragment();
    }

    private void loadCategories(boolean refresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("product", 2);
        params.put("platform", 2);
        if(AccountManager.getInstance().isLoggedIn()) {
            params.put("userId", AccountManager.getInstance().getUserId());
        }
        presenter.loadMessages(mapResponse(getDataManager().getNoticeCategories(params)), refresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_message_tab_layout, inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        Logger.log("message tab");
        registerReceivers();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void showMessages(List<MessageCategoryEntity.UserBean.ListBean> messages, boolean refresh) {
        categories = messages;
        ((MainActivity) getActivity()).updateMessageCount(sumUnreadCount(messages));
        if (refresh) {
            mSmartRefreshLayout.finishRefresh(true);
            adapter.updateData(true, messages);
        } else {
            mSmartRefreshLayout.finishLoadMore(true);
            adapter.updateData(false, messages);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position) {
                MessageCategoryEntity.UserBean.ListBean category = (MessageCategoryEntity.UserBean.ListBean) adapter.getItem(position);
                AnalyticsManager.getInstance().trackEvent(getContext(), "click_msg_msgp", "导航页_消息", null, null, category.getTitle());
                MessageDetailActivity.start(getContext(), category.getItemId(), category.getItemType(), category.isSysMessage(), category.getTitle());
            }
        });
    }

    @Override
    public void showEmpty(boolean refresh) {
        mSmartRefreshLayout.finishRefresh(false);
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        presenter = new MessagePresenter(this);
        loadCategories(true);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) { // 刷新数据
                loadCategories(true);
            }
        });

        mSmartRefreshLayout.setEnableLoadMore(false);
        if(adapter == null) {
            adapter = new CategoryAdapter();
        }
        mMessageList.setLayoutManager(new LinearLayoutManager(getContext())); // 列表默认用的线性布局
        mMessageList.setAdapter(adapter);

    }

    static class CategoryAdapter extends BaseHeaderFooterAdapter<MessageCategoryEntity.UserBean.ListBean> {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.adapter_message_category_list_item_layout;
        }

        @Override
        public void convert(BaseViewHolder holder, final MessageCategoryEntity.UserBean.ListBean t, int position) {
            ImageView categoryImage = holder.getView(R.id.category_image);
            TextView categoryName = holder.getView(R.id.category_name);
            TextView categoryContent = holder.getView(R.id.category_content);
            TextView messageCount = holder.getView(R.id.message_count);
            if (t.isSysMessage()) {
                ImageLoader.loadResId(categoryImage, R.drawable.system_message_icon);
            } else {
                ImageLoader.loadUrl(categoryImage, t.getImage());
            }
            categoryName.setText(t.getTitle());
            if(t.getLatestRecord() != null) {
                categoryContent.setText(t.getLatestRecord().getContent());
            }

            if (t.getUnreadCount() <= 0) {
                messageCount.setVisibility(View.GONE);
            } else {
                messageCount.setVisibility(View.VISIBLE);
                messageCount.setText(t.getUnreadCount() > 99 ? "99+" : String.valueOf(t.getUnreadCount()));
            }
        }
    }

    private int sumUnreadCount(List<MessageCategoryEntity.UserBean.ListBean> messages) {
        int unreadCount = 0;
        for (MessageCategoryEntity.UserBean.ListBean message : messages) {
            unreadCount += message.getUnreadCount();
        }
        return unreadCount;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessageCount(UnreadCountEvent event) {
        if(categories == null) {
            return;
        }
        for (MessageCategoryEntity.UserBean.ListBean category : categories) {
            if (category.getItemId() == event.itemId && category.getItemType() == event.itemType) {
                category.setUnreadCount(category.getUnreadCount() - event.readCount);
            }
        }
        adapter.updateData(true, categories);
        ((MainActivity) getActivity()).updateMessageCount(sumUnreadCount(categories));
    }
}
