package com.zalnetro.adapter;

import android.view.View;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position);
}
