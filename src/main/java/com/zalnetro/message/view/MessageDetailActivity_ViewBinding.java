/*
 * Binds MessageDetailActivity's list, refresh layout, network-error view and empty view from the
 * given root, and nulls them on unbind. A missing id fails in the constructor. A second unbind
 * throws because target is already null.
 */
package com.zalnetro.message.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetro.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
    private MessageDetailActivity target;

    public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mList'", RecyclerView.class);
        target.mLoadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'mLoadMore'", SmartRefreshLayout.class);
        target.mNetError = Utils.findRequiredView(source, R.id.network_error, "field 'mNetError'");
        target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    }

    @Override
    public void unbind() {
        MessageDetailActivity target = this.target;
        // Clearing target first marks this binding as used up before the fields are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mLoadMore = null;
        target.mNetError = null;
        target.mEmpty = null;
    }
}
