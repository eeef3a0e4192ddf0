package com.j.a.a.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions are visible row positions unless stated otherwise.
 */
public interface TreeController {

    void setData(List<TreeNode> rootNodes);

    void setDataAndRefresh(List<TreeNode> rootNodes, int refreshPosition);

    /**
     * childIndex is an index among parent's children, not a row position.
     */
    void insertChildren(TreeNode parent, int childIndex, ArrayList<TreeNode> children);

    void refresh();

    void refreshItem(int position);

    <T> TreeNode<T> getNode(int position);

    /**
     * toggle Expanding and Collapsing
     * @param position postion in your tree
     * @return if the node is expand or collapse
     */
    boolean toggleNode(int position);

}
