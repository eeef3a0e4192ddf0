/*
 * Serves the rows of a NodeFlattener to a RecyclerView and turns each toggle or insertion into the
 * matching RecyclerView change notifications. init must run first, since it creates the flattener
 * that every other method reads and sets the factory without which getItemCount reports zero. Each
 * node's depth doubles as its view type, so the factory receives the depth when a holder is
 * created.
 */
package com.j.a.a.tree;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends RecyclerView.Adapter implements TreeController {

    private NodeFlattener flattener;
    private NodeViewHolderFactory holderFactory;
    private RecyclerView recyclerView;
    private boolean toggleEnabled = true;

    TreeAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getItemCount() {
        if (holderFactory == null) return 0;
        return flattener.getVisibleCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return flattener.getNode(position).depth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNodeViewHolder(parent, viewType);
    }

    final TreeAdapter init(List<TreeNode> roots, NodeViewHolderFactory nodeViewHolderFactory){
        flattener = new NodeFlattener(roots);
        holderFactory = nodeViewHolderFactory;
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NodeViewHolder) holder, position);
    }

    public final void bindViewHolder(NodeViewHolder holder, int position) {
        holder.bind(flattener.getNode(position));
    }

    @Override
    public void insertChildren(TreeNode parent, int index, ArrayList<TreeNode> children) {
        if (index < 0 || children == null || children.size() <= 0) return;

        // Counted before insertion from each child's own flags: two expanded leaves give 2, one
        // collapsed node with children gives 1.
        int itemCount = 0;
        for (TreeNode child : children)
            itemCount += flattener.countVisible(child);

        List<TreeNode> openTargetNodes = flattener.insertChildren(parent, index, children);
        // Collapsed ancestors open outermost first, so each one already has a row when toggled.
        // The trailing marker is expanded and is skipped. Opening the parent announces the new
        // children with the rest of its rows.
        boolean opened = false;
        for (TreeNode target : openTargetNodes)
            if (!target.expanded)
                opened = toggleNode(flattener.getVisiblePosition(target));

        // Row positions, not allNodes indexes. A parent under a collapsed ancestor has no row,
        // and neither have the new children.
        int parentPosition = flattener.getVisiblePosition(parent);
        if (parentPosition == -1) return;
        // Example: an expanded parent at row 2 with no children gets two leaves, so rows 3 and 4
        // are announced as inserted and row 2 is rebound.
        if (!opened) notifyItemRangeInserted(flattener.getVisiblePosition(children.get(0)), itemCount);
        notifyItemChanged(parentPosition);
    }

    @Override
    public final void setData(List<TreeNode> roots) {
        // Notifies nothing; a caller follows it with refresh or refreshItem.
        bindData(roots, holderFactory);
    }

    @Override
    public final void setDataAndRefresh(List<TreeNode> roots, int refreshPosition) {
        bindData(roots, holderFactory);
        notifyItemInserted(refreshPosition);
    }

    void setToggleEnabled(boolean toggleEnabled) {
        this.toggleEnabled = toggleEnabled;
    }

    /**
     * Replaces the factory with the given one and reflattens the roots; needs init to have created
     * the flattener.
     */
    public final void bindData(List<TreeNode> roots, NodeViewHolderFactory nodeViewHolderFactory){
        this.holderFactory = nodeViewHolderFactory;
        flattener.setRoots(roots);
    }

    public final NodeViewHolder createNodeViewHolder(ViewGroup parent, int viewType) {
        return holderFactory.onCreateViewHolder(this, parent, viewType);
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    boolean isToggleEnabled() {
        return toggleEnabled;
    }

    @Override
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public boolean toggleNode(int position) {
        // Counts before and after tell expand from collapse; a leaf flips its flag but sends no
        // notification.
        TreeNode node = flattener.getNode(position);
        int oldCount = flattener.getVisibleCount();
        int[] visibleChildRange = flattener.toggle(node, position);
        int newCount = flattener.getVisibleCount();
        if (visibleChildRange[0] != -1) {
            notifyItemChanged(position);
            if (newCount > oldCount) {
                notifyItemRangeInserted(visibleChildRange[0], visibleChildRange[1]);
                // The cast relies on the LinearLayoutManager that TreeBuilder installs; scrolls
                // only when the first revealed row lies below the last row on screen.
                if (visibleChildRange[0] > ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition())
                    recyclerView.scrollToPosition(visibleChildRange[0]);
            } else if (newCount < oldCount) {
                // Example: collapsing B at row 1 with one visible child drops the count from 4 to
                // 3 and removes row 2.
                notifyItemRangeRemoved(visibleChildRange[0], visibleChildRange[1]);
            } else {
                notifyItemRangeChanged(visibleChildRange[0], visibleChildRange[1]);
            }
        }

        // Returns the new state, true when now expanded.
        return node.expanded;
    }

    @Override
    public <T> TreeNode<T> getNode(int position) {
        return flattener.getNode(position);
    }
}
