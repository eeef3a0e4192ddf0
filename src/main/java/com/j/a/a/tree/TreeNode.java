/*
 * Tree node holding user data, an expanded flag, a parent link and a live child list; depth is
 * filled in by the flattener's layout pass. Both ways of adding children also point each child's
 * parent back at this node.
 */
package com.j.a.a.tree;

import java.util.ArrayList;
import java.util.Collections;

public class TreeNode<T> {

    private ArrayList<TreeNode> children = new ArrayList<>();
    public T data;
    public boolean expanded;
    public TreeNode parent;
    int depth;

    public TreeNode(T data) {
        this(data, true);
    }

    public TreeNode(T data, boolean expanded, TreeNode... children) {
        this.data = data;
        this.expanded = expanded;
        if (children != null && children.length > 0) {
            Collections.addAll(this.children, children);
            for (TreeNode child : children)
                child.parent = this;
        }
    }

    /**
     * Null or empty input is a no-op; index must lie within 0..size, as for ArrayList.addAll.
     */
    public TreeNode addChildren(int index, ArrayList<TreeNode> children) {
        if (children == null || children.size() <= 0) return this;

        this.children.addAll(index, children);
        for (TreeNode child : children)
            child.parent = this;

        return this;
    }

    public TreeNode addChildren(ArrayList<TreeNode> children) {
        return addChildren(this.children.size(), children);
    }

    public ArrayList<TreeNode> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return children != null && children.size() > 0;
    }
}
