/*
 * Lays the tree out as one depth-first, pre-order list of every node and keeps an array mapping
 * each visible row to its index in that list. Because descendants follow their ancestor
 * contiguously, a run of deeper depths marks where a subtree ends, which is how collapsed subtrees
 * are skipped. Resetting roots, inserting children and toggling each recompute the row array
 * afterwards.
 */
package com.j.a.a.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NodeFlattener {

    private List<TreeNode> roots;
    private List<TreeNode> allNodes = new ArrayList<>();
    /**
     * Row to allNodes index; only the first visibleCount entries hold rows.
     */
    private int[] visibleIndexes;
    private int visibleCount;

    NodeFlattener(List<TreeNode> roots) {
        this.roots = roots;
        setRoots(roots);
    }

    /**
     * For A (expanded) over B (collapsed, child C) and D, allNodes is A0 B1 C2 D1; C is skipped,
     * giving rows 0, 1, 3 and a count of 3.
     */
    private int collectVisible(List<TreeNode> allNodes, int[] visibleIndexes) {
        int count = 0;

        int i = 0;
        while (i < allNodes.size()) {
            visibleIndexes[count++] = i;
            TreeNode node = allNodes.get(i);
            int nodeDepth = node.depth;
            if (!node.expanded) {
                // skip all children
                do {
                    i++;
                } while (i < allNodes.size() && allNodes.get(i).depth > nodeDepth);
            } else {
                i++;
            }
        }

        return count;
    }

    private void flatten(List<TreeNode> data, int level, List<TreeNode> allNodes) {
        if (data == null) return;

        for (TreeNode node : data) {
            node.depth = level;
            allNodes.add(node);
            flatten(node.getChildren(), level + 1, allNodes);
        }
    }

    /**
     * Returns {first row, count} for the rows the subtree shows when this node is open, honouring
     * each descendant's flag but not its own; a leaf gives {-1, 0}, and collapsed B at row 1 with
     * one child gives {2, 1}.
     */
    private int[] childRange(int position) {
        int depth = allNodes.get(visibleIndexes[position]).depth;
        int childCount = 0;
        int[] result = {-1, -1};

        int size = allNodes.size();
        int i = visibleIndexes[position] + 1;
        while (i < size && allNodes.get(i).depth > depth) {
            if (result[0] == -1) {
                result[0] = position + 1;
            }
            if (!allNodes.get(i).expanded) {
                // skip all children
                int childDepth = allNodes.get(i).depth;
                do {
                    i++;
                } while (i < allNodes.size() && allNodes.get(i).depth > childDepth);
            } else {
                i++;
            }
            childCount++;
        }
        result[1] = childCount;
        return result;
    }

    /**
     * The last node of a subtree in pre-order; a childless node returns itself.
     */
    private TreeNode lastDescendant(TreeNode node) {
        if (node.hasChildren()) {
            ArrayList<TreeNode> children = node.getChildren();
            return lastDescendant(children.get(children.size() - 1));
        }

        return node;
    }

    int getVisibleCount() {
        return visibleCount;
    }

    /**
     * Returns -1 when the node is absent or hidden under a collapsed ancestor.
     */
    int getVisiblePosition(TreeNode node) {
        int index = allNodes.indexOf(node);

        for (int i = 0; i < visibleCount; i++) {
            if (visibleIndexes[i] == index) return i;
        }

        return -1;
    }

    TreeNode getNode(int position) {
        return allNodes.get(visibleIndexes[position]);
    }

    /**
     * index counts among the parent's children and is clamped to their number; new nodes take the
     * slot of the child now at index, or follow the parent's whole subtree when appending.
     */
    List<TreeNode> insertChildren(TreeNode parent, int index, ArrayList<TreeNode> nodes) {
        if (index < 0 || nodes == null || nodes.size() <= 0) return null;

        List<TreeNode> temp = new ArrayList<>();
        flatten(nodes, parent.depth + 1, temp);

        ArrayList<TreeNode> children = parent.getChildren();
        int insertIndex;
        if (index > children.size()) index = children.size();
        if (index < children.size()) {
            TreeNode insertAfter = children.get(index);
            insertIndex = allNodes.indexOf(insertAfter);
        } else {
            insertIndex = allNodes.indexOf(lastDescendant(parent)) + 1;
        }
        allNodes.addAll(insertIndex, temp);
        visibleIndexes = new int[allNodes.size()];
        visibleCount = collectVisible(allNodes, visibleIndexes);

        // collapsed ancestors that must be opened, outermost first; the last entry carries the insert index
        List<TreeNode> openTargetNodes = new ArrayList<>();
        TreeNode ancestorNode = parent;
        while ((ancestorNode != null) && !ancestorNode.expanded) {
            openTargetNodes.add(ancestorNode);
            ancestorNode = ancestorNode.parent;
        }
        Collections.reverse(openTargetNodes);
        openTargetNodes.add(new TreeNode<>(insertIndex, true));

        // Done last so children and lastDescendant above still describe the tree before insertion.
        parent.addChildren(index, nodes);
        return openTargetNodes;
    }

    final void setRoots(List<TreeNode> roots) {
        this.roots = roots;
        allNodes.clear();
        flatten(roots, 0, allNodes);

        visibleIndexes = new int[allNodes.size()];
        visibleCount = collectVisible(allNodes, visibleIndexes);
    }

    /**
     * @param position node position
     */
    int[] toggle(TreeNode node, int position) {
        node.expanded = !node.expanded;

        int[] result = childRange(position);
        // The array keeps its length because toggling adds no nodes.
        visibleCount = collectVisible(allNodes, visibleIndexes);

        return result;
    }

    /**
     * One row for the node plus, when expanded, each child's rows; a collapsed node counts 1
     * however many descendants it has.
     */
    int countVisible(TreeNode node) {
        if (node == null) return 0;

        int count = 1;
        if (node.expanded) {
            if (node.getChildren()!=null && node.getChildren().size() != 0) {
                for (TreeNode childNode : (ArrayList<TreeNode>) node.getChildren()) {
                    count += countVisible(childNode);
                }
            }
        }

        return count;
    }

    List<TreeNode> getAllNodes() {
        return allNodes;
    }
}
