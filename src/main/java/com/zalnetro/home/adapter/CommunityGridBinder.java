package com.zalnetro.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetro.R;
import com.zalnetro.adapter.BaseHeaderFooterAdapter;
import com.zalnetro.adapter.BaseViewHolder;
import com.zalnetro.home.model.CircleBean;
import com.zalnetro.utils.AuditStatus;
import com.zalnetro.utils.ImageLoader;

/**
 * Binds one circle cell. Every position uses the same grid layout, and the status badge appears
 * only for circles whose audit is pending or has failed.
 */
public class CommunityGridBinder extends BaseHeaderFooterAdapter<CircleBean> {

    @Override
    public void convert(BaseViewHolder holder, CircleBean item, int position) {
        TextView nameView = (TextView) holder.getView(R.id.mine_community_name);
        ImageView picView = (ImageView) holder.getView(R.id.mine_community_pic);
        TextView statusView = (TextView) holder.getView(R.id.circle_status);

        // status -100 marks the placeholder entry for creating a circle
        if (item.getStatus() == -100) {
            ImageLoader.loadResId(picView, R.drawable.img_create_circle);
        } else {
            ImageLoader.loadUrl(picView, item.getImage());
        }

        // Every branch sets the badge's visibility, so what is shown never depends on what the
        // view held before.
        if (item.getStatus() == AuditStatus.NOT_AUDIT.getCode()) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("正在审核");
        } else if (item.getStatus() == AuditStatus.AUDIT_NOT_PASS.getCode()) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("审核未通过");
        } else {
            statusView.setVisibility(View.GONE);
        }

        nameView.setText(item.getName());

    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_grid_community;
    }
}
