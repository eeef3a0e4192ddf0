/*
 * Callback for a click on a child view bound through bindChildClick.
 */
package com.zalnetro.adapter;

import android.view.View;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position);
}
