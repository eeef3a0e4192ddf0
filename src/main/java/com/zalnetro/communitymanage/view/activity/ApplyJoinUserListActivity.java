/*
 * Lists requests to join a community and lets a manager agree to or refuse each one. start passes
 * the community id as an extra. onCreate binds the views, then initClicks reads the id, hands the
 * list request to the presenter and attaches the adapter. The loaded list arrives in
 * showApplyJoinList, which fills the adapter and installs the agree/refuse handler. A tap sends an
 * audit request, and the success callbacks change that row's status in place and redraw it, so a
 * row with status 0 shows buttons and any other status shows the outcome text.
 */
package com.zalnetro.communitymanage.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.communitymanage.model.ApplyJoinListModel;
import com.zalnetro.communitymanage.presenter.ApplyJoinContract;
import com.zalnetro.communitymanage.presenter.ApplyJoinPresenterImpl;
import com.zalnetro.adapter.BaseHeaderFooterAdapter;
import com.zalnetro.adapter.BaseViewHolder;
import com.zalnetro.adapter.OnItemChildClickListener;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyJoinUserListActivity extends BaseActivity implements ApplyJoinContract.ApplyJoinView {

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.load_more)
    SmartRefreshLayout mLoadMore;
    private Unbinder unbinder;

    private ApplyJoinAdapter adapter;
    private ApplyJoinContract.ApplyJoinPresenter presenter;

    private int communityId;

    /**
     * Open the screen through this method so the id travels under the communityId key that
     * initClicks reads back.
     */
    public static void start(Context context, int communityId) {
        Intent intent = new Intent(context, ApplyJoinUserListActivity.class);
        intent.putExtra("communityId", communityId);
        context.startActivity(intent);
    }

    @Override
    public void showApplyJoinList(final List<ApplyJoinListModel.DataBean> list) {
        adapter.updateData(true, list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseHeaderFooterAdapter adapter, BaseViewHolder helper, View view, int position) {

                // The tapped row's own bean is passed on, so the success callbacks can change its
                // status without reloading the list.
                final ApplyJoinListModel.DataBean item = ((ApplyJoinListModel.DataBean) adapter.getItem(position));
                Map<String, Object> map = null;
                final boolean isAgree;
                switch (view.getId()) {
                    case R.id.agree:
                        map = new HashMap<>();
                        map.put("circleUserId", item.getCircleUserId());
                        // Status 1 means agree and 9 means refuse (AuditStatus). convert reads status 0 as a row
                        // still waiting for a decision.
                        map.put("status", 1);
                        isAgree = true;
                        // The request body carries only circleUserId and status, and the presenter
                        // receives the mapped request together with the row and whether it was an
                        // agree.
                        presenter.handleApplyJoinResult(mapResponse(getDataManager().auditCircleUser(buildRequestBody(map))), item, isAgree);
                        break;
                    case R.id.refuse:
                        map = new HashMap<>();
                        map.put("circleUserId", item.getCircleUserId());
                        // Same request as the agree branch. The two branches differ only in the
                        // status value and isAgree.
                        map.put("status", 9);
                        isAgree = false;
                        presenter.handleApplyJoinResult(mapResponse(getDataManager().auditCircleUser(buildRequestBody(map))), item, isAgree);
                        break;
                }

            }
        });
    }

    @Override
    public void onApproveSuccess(ApplyJoinListModel.DataBean data) {
        // Setting status 1 on the shared bean and refreshing makes convert hide this row's buttons
        // and show the agreed text.
        data.setStatus(1);
        adapter.refresh();
        ToastUtils.show(this, "同意");
    }

    @Override
    public void onApproveFailed() {
        ToastUtils.show(this, "操作失败");
    }

    @Override
    public void onRejectSuccess(ApplyJoinListModel.DataBean data) {
        // Status 9 makes convert hide the buttons and print the refused text for this row.
        data.setStatus(9);
        adapter.refresh();
        ToastUtils.show(this, "拒绝");
    }

    @Override
    public void onRejectFailed() {

    }

    @Override
    public void showLoadError() {

    }


    @Override
    protected void initClicks() {
        super.initClicks();
        // When the extra is missing, the id is 0 and the list request still goes out with 0.
        communityId = getIntent().getIntExtra("communityId", 0);
        presenter = new ApplyJoinPresenterImpl(this);
        presenter.loadApplyJoinList(applyLifecycle(getDataManager().getCircleJoinList(communityId)));
        mList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ApplyJoinAdapter();
        mList.setAdapter(adapter);
        setTitle("申请请求");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_join_user_list_layout);
        unbinder = ButterKnife.bind(this);
        // initClicks runs after ButterKnife.bind because it uses mList.
        initClicks();
    }

    /**
     * Static nested adapter, so it holds no reference to the activity. Clicks reach the activity
     * only through the listener set in showApplyJoinList.
     */
    static class ApplyJoinAdapter extends BaseHeaderFooterAdapter<ApplyJoinListModel.DataBean> {

        @Override
        public void convert(final BaseViewHolder helper, final ApplyJoinListModel.DataBean item, int position) {
            TextView time = helper.getView(R.id.time);
            ImageView portrait = helper.getView(R.id.user_portrait);
            TextView name = helper.getView(R.id.user_name);
            TextView desc = helper.getView(R.id.desc);

            View handle_apply = helper.getView(R.id.handle_apply);
            TextView agree_info = helper.getView(R.id.agree_info);
            // Registers both buttons for child clicks, so a tap reaches the listener with this
            // row's position.
            helper.bindChildClickById(R.id.agree);
            helper.bindChildClickById(R.id.refuse);
            // The time column shows the value of getBanEndTime.
            time.setText(item.getBanEndTime());
            ImageLoader.loadUrlRoundedDefault(portrait, item.getImage());

            name.setText(item.getNickname() + "申请加入圈子");
            desc.setText(item.getIntro());//加入圈子的申请
            // Status 0 shows the agree/refuse buttons, and any other status shows a text line
            // instead. Only status 1 gives 已同意, and every other non-zero status gives 已拒绝. For
            // example, status 9 prints 已拒绝 followed by the nickname and 加入圈子.
            if (item.getStatus()==0){
                handle_apply.setVisibility(View.VISIBLE);
                agree_info.setVisibility(View.GONE);
            }else{
                handle_apply.setVisibility(View.GONE);
                agree_info.setVisibility(View.VISIBLE);
                agree_info.setText( (item.getStatus()==1? "已同意" : "已拒绝")+ item.getNickname()+"加入圈子");
            }
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.adapter_apply_user_list_item_layout;
        }
    }
}
