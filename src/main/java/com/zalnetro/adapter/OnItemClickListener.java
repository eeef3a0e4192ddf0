/*
 * Callback for a click on a whole row of BaseHeaderFooterAdapter.
 */
package com.zalnetro.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position);
}
