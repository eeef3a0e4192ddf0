/*
 * Base row holder that, when the adapter allows toggling, makes a click on getClickableView(), or
 * on the whole row if that returns null, expand or collapse the node at its adapter position and
 * passes the new state to the ToggleListener a subclass returns, if any.
 */
package com.j.a.a.tree;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class NodeViewHolder<T> extends RecyclerView.ViewHolder {

    protected TreeController controller;

    public NodeViewHolder(final TreeController controller, final View itemView) {
        super(itemView);
        this.controller = controller;

        // The cast needs the controller to be a TreeAdapter; getClickableView runs during this
        // constructor, before subclass fields are assigned.
        if (((TreeAdapter) controller).isToggleEnabled()) {
            View toggle = getClickableView();
            if (toggle == null) toggle = itemView;
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    boolean expand = controller.toggleNode(getAdapterPosition());
                    if (getToggleListener() != null)
                        if (expand) getToggleListener().onExpand();
                        else getToggleListener().onCollapse();
                }
            });
        }
    }

    public abstract void bind(TreeNode<T> node);

    protected abstract View getClickableView();

    public ToggleListener getToggleListener(){
        return null;
    }

    public interface ToggleListener {
        void onExpand();

        void onCollapse();
    }
}
