/*
 * Builds a row holder; viewType is the node's depth from TreeAdapter.
 */
package com.j.a.a.tree;

import android.view.ViewGroup;

public interface NodeViewHolderFactory {

    NodeViewHolder onCreateViewHolder(TreeController controller, ViewGroup parent, int viewType);

}
