/*
 * Children stay null until the first add, so a new group reports itself a leaf with zero children.
 * add keeps the child list and the name map in step. getChild reads through childMap, which
 * rebuilds the map from the list after the soft reference has been cleared.
 */
package com.jidesoft.treemap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of an internal node of a grouped TreeMap.
 *
 * Children are kept in a list, in parallel with a name-to-child Map that is built
 * on demand and stored in a soft reference.
 *
 * @param <N> the actual node type
 */
class GroupNode<N extends AbstractTreeMapNode<N>> extends AbstractTreeMapNode<N> {
    private final Object nodeName;

    private List<N> children;
    private SoftReference<Map<Object,N>> childMapRef;

    private final TreeMapField<N> groupField;
    private final TreeMapField<N> childrenGroupField;

    public GroupNode(Object nodeName, TreeMapModel<N> model, TreeMapField<N> groupField, TreeMapField<N> childrenGroupField) {
        super(model);
        this.nodeName = nodeName;
        this.groupField = groupField;
        this.childrenGroupField = childrenGroupField;
    }

	@Override
    public int getRow() {
    	return -1;
    }

    @Override
    public TreeMapField<N> getGroupByField() {
        return groupField;
    }

    @Override
    public TreeMapField<N> getChildrenGroupByField() {
        // When no children field was given, the size field from the settings is returned instead.
        return childrenGroupField != null ? childrenGroupField : _model.getSettings().getSizeTreeMapField();
    }

    @Override
    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean isLeaf() {
        return children == null;
    }

	@Override
    public Iterable<N> getChildren() {
    	return children != null ? children : Collections.<N>emptyList();
    }

    @Override
    public void add(N tmNode) {
        if (children == null) {
			children = new ArrayList<N>();
		}

        // The list must exist before childMap runs, because a rebuild iterates it; if a rebuild
        // happens here, the new child is already mapped and the put that follows just repeats it.
        children.add(tmNode);
        tmNode.setParent(getSelf());

        // update map
        childMap().put(tmNode.getNodeName(), tmNode);
    }

    // Logical children operations
    Map<Object,N> childMap() {
        // A cleared or never-built reference yields null, which triggers a rebuild from the list.
        Map<Object,N> map = (childMapRef == null ? null : childMapRef.get());
        if (map == null) {
            map = buildChildMap();
            childMapRef = new SoftReference<Map<Object,N>>(map);
        }
        return map;
    }

    @SuppressWarnings({"unchecked"})
    Map<Object,N> buildChildMap() {
        Map<Object,N> map = new HashMap<Object,N>();
        // Needs a non-null list, which add and getChild ensure first. With duplicate names the
        // later child replaces the earlier one in the map, though both stay in the list.
        for (N child : children) {
			map.put(child.getNodeName(), child);
        }
        return map;
    }

    @Override
    public N getChild(Object name) {
        // A group with no children yet returns null without building a map.
        return children == null ? null : childMap().get(name);
    }

    @Override
    public Object getNodeName() {
        return nodeName;
    }
}
