/*
 * Fluent setup for a tree list: create installs a layout manager on the RecyclerView at once,
 * setData must be called before build, and build creates the adapter, applies the toggle flag and
 * attaches it.
 */
package com.j.a.a.tree;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class TreeBuilder {

    private List<TreeNode> roots;
    private NodeViewHolderFactory holderFactory;
    private RecyclerView recyclerView;
    private boolean toggleEnabled = true;
    private boolean initialized;

    private TreeBuilder(RecyclerView rv) {
        recyclerView = rv;
        recyclerView.setLayoutManager(new SafeLayoutManager(rv.getContext()));
        initialized = false;
    }

    public static TreeBuilder create(RecyclerView recycler){
        return new TreeBuilder(recycler);
    }

    public TreeBuilder setData(List<TreeNode> roots, NodeViewHolderFactory factory) {
        this.roots = roots;
        holderFactory = factory;
        this.initialized = true;
        return this;
    }

    public TreeBuilder setToggleEnabled(boolean enabled) {
        toggleEnabled = enabled;
        return this;
    }

    public TreeController build() {
        // Thrown when setData was never called.
        if (!initialized) throw new IllegalArgumentException("must call the method init()");

        TreeAdapter adapter = new TreeAdapter(recyclerView).init(roots, holderFactory);
        // Set before attaching, so holders created for the first layout already see the flag.
        adapter.setToggleEnabled(toggleEnabled);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Drops any IndexOutOfBoundsException from a layout pass instead of letting it propagate;
     * TreeAdapter relies on this being a LinearLayoutManager.
     */
    private class SafeLayoutManager extends LinearLayoutManager {

        SafeLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state){
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ignored) {}
        }
    }
}
