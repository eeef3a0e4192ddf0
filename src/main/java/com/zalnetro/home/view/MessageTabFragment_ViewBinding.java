package com.zalnetro.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetro.R;

public class MessageTabFragment_ViewBinding implements Unbinder {
    private MessageTabFragment target;

    public MessageTabFragment_ViewBinding(MessageTabFragment target, View source) {
        this.target = target;

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.load_more_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mMessageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mMessageList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MessageTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mMessageList = null;
    }
}
