/*
 * Shows a paged, pull-to-refresh list of notices: system notices or user notices, chosen by the
 * isSysMessage extra. It marks the unread notices on each received page as read. Loading goes
 * through MessagePresenterImpl, which calls back into showList, showEmpty, finishLoading or
 * showNetError. currentPage and totalPage, updated in showList, decide whether load-more sends
 * another request. Tapping a notice opens its link in a web page or, without a link, a screen
 * chosen by its event type. A successful mark-read is posted on EventBus as an UnreadCountEvent.
 */
package com.zalnetro.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.communitymanage.view.activity.ApplyJoinUserListActivity;
import com.zalnetro.event.UnreadCountEvent;
import com.zalnetro.adapter.BaseHeaderFooterAdapter;
import com.zalnetro.adapter.BaseViewHolder;
import com.zalnetro.adapter.OnItemClickListener;
import com.zalnetro.message.model.MessageListEntity;
import com.zalnetro.message.presenter.MessageContract;
import com.zalnetro.message.presenter.MessagePresenterImpl;
import com.zalnetro.user.AccountManager;
import com.zalnetro.utils.MessageType;
import com.zalnetro.utils.RecyclerDividers;
import com.zalnetro.utils.ReadStatusUtils;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.web.WebActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 消息详情 //Todo 暂时只处理社团审核  后面扩展
 */
public class MessageDetailActivity extends BaseActivity implements MessageContract.MessageView {


    @BindView(R.id.message_list)
    RecyclerView mList;
    @BindView(R.id.load_more)
    SmartRefreshLayout mLoadMore;
    @BindView(R.id.network_error)
    View mNetError;
    @BindView(R.id.empty)
    View mEmpty;

    private Unbinder unbinder;
    private MessageListAdapter adapter;
    /**
     * Page number sent with the next request. It is reset to 0 on refresh and set to the
     * response's current page plus one after each loaded page.
     */
    private int currentPage = 0;
    /**
     * Page count from the last response, compared with currentPage before each load-more.
     */
    private int totalPage;
    /**
     * Read from the launching intent, -1 when absent. Together with itemType it filters the
     * user-notice request and goes into the unread-count event.
     */
    private int itemId;
    private int itemType;
    private MessageContract.MessagePresenter presenter;
    /**
     * Defaults to true when the extra is missing, which selects the system-notice request.
     */
    private boolean isSysMessage;

    /**
     * Only CIRCLE_USER_APPLY leads anywhere, opening the join-request list for itemId; every other
     * type does nothing.
     */
    private void openMessageTarget(int noticeType, int itemId) {
        MessageType messageType = MessageType.fromCode(noticeType);
        switch (messageType) {
            case CIRCLE_USER_APPLY:
                ApplyJoinUserListActivity.start(this, itemId);
                break;
            default:
                break;
        }
    }

    /**
     * These extra keys must match the ones read back in onCreate.
     */
    public static void start(Context context, int itemId, int itemType, boolean isSysMessage, String title) {
        Intent starter = new Intent(context, MessageDetailActivity.class);
        starter.putExtra("itemId", itemId);
        starter.putExtra("itemType", itemType);
        starter.putExtra("isSysMessage", isSysMessage);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void initClicks() {
        super.initClicks();

        adapter = new MessageListAdapter();
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(RecyclerDividers.create(this, true));
        mList.setAdapter(adapter);

        mLoadMore.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            // load more
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Example: a response with currPage 2 and totalPage 3 leaves currentPage 3, so 3
                // <= 3 loads again. After currPage 3, currentPage is 4, and the spinner is simply
                // stopped.
                if (currentPage <= totalPage) {
                    loadMessages(false);
                } else {
                    mLoadMore.finishLoadMore();
                }
            }

            // refresh
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Reset before loading so the request starts again from page 0.
                currentPage = 0;
                loadMessages(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail_layout);
        unbinder = ButterKnife.bind(this);
        itemId = getIntent().getIntExtra("itemId", -1);
        itemType = getIntent().getIntExtra("itemType", -1);
        isSysMessage = getIntent().getBooleanExtra("isSysMessage", true);
        setTitle(getIntent().getStringExtra("title"));
        // The presenter must exist before loadMessages. The adapter that showList uses is only
        // created in initClicks, called just after. The first result cannot arrive sooner because
        // it is delivered by a later main-thread message.
        presenter=new MessagePresenterImpl(this);
        loadMessages(true);
        initClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void showEmpty() {
        mEmpty.setVisibility(View.VISIBLE);
        mNetError.setVisibility(View.GONE);
        mList.setVisibility(View.GONE);
    }

    @Override
    public void updateUnreadCount(int readCount, int itemId, int itemType) {
        EventBus.getDefault().post(new UnreadCountEvent(readCount, itemId,itemType));
    }

    @Override
    public void showList(MessageListEntity messageListEntity, boolean isRefresh) {
        // Example: a response with currPage 0 and totalPage 3 sets currentPage to 1 and totalPage
        // to 3 for the next load-more.
        currentPage = messageListEntity.getCurrPage() + 1;
        totalPage = messageListEntity.getTotalPage();
        mEmpty.setVisibility(View.GONE);
        mNetError.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        if (isRefresh) {
            mLoadMore.finishRefresh();
        } else {
            mLoadMore.finishLoadMore();
        }
        adapter.updateData(isRefresh, messageListEntity.getList());
        // The listener is set again for every page. It reads the tapped item back from the adapter
        // and prefers a non-empty link over the event-type route.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position) {
                MessageListEntity.ListBean notice = (MessageListEntity.ListBean) adapter.getItem(position);
                if (StringUtils.isNotEmpty(notice.getLink())) {
                    WebActivity.start(MessageDetailActivity.this, notice.getLink());
                } else {
                  openMessageTarget(notice.getEventType(), notice.getItemId());
                }

            }
        });
        // Every page shown triggers a mark-read request for its unread notices.
        markItemsRead(messageListEntity.getList());

    }

    @Override
    public void finishLoading(boolean isRefresh) {
        if (isRefresh) {
            mLoadMore.finishRefresh();
        } else {
            mLoadMore.finishLoadMore();
        }
    }

    @Override
    public void showNetError() {
        mEmpty.setVisibility(View.GONE);
        mNetError.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
    }

    /**
     * An empty page, or one with no unread notices, returns before itemList.get(0) is reached, so
     * no request is sent. readIds.size() is passed on as the read count.
     */
    private void markItemsRead(List<MessageListEntity.ListBean> itemList) {
        List<Integer> readIds = collectUnreadIds(itemList);
        if (readIds == null || readIds.size() == 0) {
            return;
        }
        String idsStr = joinIds(readIds);
        Map<String, Object> params = new HashMap<>();
        params.put("ids", idsStr);
        // itemId is sent only for non-system messages. The first item of the page supplies
        // itemType; the unread-count event carries this screen's own itemId and itemType.
        if (!isSysMessage) {
            params.put("itemId", itemList.get(0).getItemId());
        }
        params.put("itemType", itemList.get(0).getItemType());
        params.put("userId", AccountManager.getInstance().getUserId());
        presenter.handleReadResult(
                applyLifecycle(getDataManager()
                        .markNoticeRead(buildRequestBody(params))
                ), readIds.size(), itemId, itemType);
    }



    /**
     * Example: [4, 7, 9] becomes "4,7,9", with no trailing comma.
     */
    private String joinIds(List<Integer> readIds) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < readIds.size(); i++) {
            builder.append(readIds.get(i));
            if (i != readIds.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private void loadMessages(boolean isRefresh) {
        // System messages go through handleSysNoticeResult, where an empty list counts as empty.
        // Others go through handleUserNoticeResult with itemId and itemType added to the request.
        if (isSysMessage) {
             presenter.handleSysNoticeResult(
                    mapResponse(
                            getDataManager().getSysNoticeList(AccountManager.getInstance().getUserId(), currentPage, 20, 2, 2)
                    ), isRefresh);
        } else {
            presenter.handleUserNoticeResult(
                    mapResponse(
                            getDataManager().getUserNoticeList(AccountManager.getInstance().getUserId(), currentPage, 20, 2, 2, itemId, itemType)
                    ), isRefresh);
        }
    }

    /**
     * Collects noticeIds, not itemIds, of entries whose status maps to NOT_READ, in list order.
     */
    private List<Integer> collectUnreadIds(List<MessageListEntity.ListBean> itemList) {
        List<Integer> readIds = new ArrayList<>();
        for (MessageListEntity.ListBean itemEntity : itemList) {
            if (ReadStatusUtils.fromCode(itemEntity.getStatus()) == ReadStatusUtils.NOT_READ) {
                readIds.add(itemEntity.getNoticeId());
            }
        }
        return readIds;
    }


    /**
     * Renders each notice's content and relative time. The detail marker is shown only when the
     * notice has a link, matching the click handler's choice to open a web page.
     */
    static class MessageListAdapter extends BaseHeaderFooterAdapter<MessageListEntity.ListBean> {


        @Override
        public int getLayoutId(int viewType) {
            return R.layout.adapter_message_list_item_layout;
        }

        @Override
        public void convert(BaseViewHolder holder, MessageListEntity.ListBean entity, int position) {
            TextView titleTv=holder.getView(R.id.content);
            TextView timeTv =holder.getView(R.id.time);
            TextView detailTv=holder.getView(R.id.detail);

            detailTv.setVisibility(StringUtils.isEmpty(entity.getLink())?View.GONE:View.VISIBLE);
            titleTv.setText(entity.getContent());
            timeTv.setText(entity.getTimeago());
        }

    }
}
