/*
 * Builds a tree from the table model's rows and keeps it laid out and colored. build files each
 * row under the root by the values of the group-by fields in turn, and ends each path with a leaf
 * for the row. update then sizes every node, lays out the current root's subtree, drops cached
 * group values and recolors. A settings change rebuilds only when the group-by fields differ from
 * those the tree was built with, while a table change always rebuilds; both then update and fire a
 * state change. Group values are aggregated lazily per node and cached until the next update.
 */
package com.jidesoft.treemap;

import com.jidesoft.colormap.MutableColorMap;
import com.jidesoft.utils.TypeUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A TreeMapModel over a TableModel: one leaf per row, grouped under a root by the settings'
 * group-by fields (one group per distinct value, in first-seen order). It follows the table and
 * the settings: after any change it lays the tree out again and tells its listeners.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultTreeMapModel extends AbstractTreeMapModel<AbstractTreeMapNode> {
    /**
     * The color of every node when no color field is set.
     */
    private static final Color PLAIN_COLOR = new Color(102, 153, 204);

    private final TableModel tableModel;
    // One field per table column, holding the column's index, so field.getIndex() can be passed
    // straight to tableModel.getValueAt.
    private final DefaultTreeMapField[] fields;
    // The field with index -1 that the settings use for an unset field; getValueAt returns null
    // for it, and its settings are the default field settings.
    private final DefaultTreeMapField noneField;
    private final TreeMapSettings settings;
    /**
     * The group-by fields the tree was built with.
     */
    private List<TreeMapField> groupByFields;
    private AbstractTreeMapNode root;
    // The node whose subtree is laid out over the dimension; build resets it to root, and
    // setCurrentRoot moves it without rebuilding.
    private AbstractTreeMapNode currentRoot;

    public DefaultTreeMapModel(TableModel tableModel) {
        this.tableModel = tableModel;
        // Made before the settings, whose constructor needs it for every unset field.
        noneField = new DefaultTreeMapField(this, -1, "None", Object.class);
        fields = new DefaultTreeMapField[tableModel.getColumnCount()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new DefaultTreeMapField(this, i, tableModel.getColumnName(i), tableModel.getColumnClass(i));
        }
        settings = new DefaultTreeMapSettings(noneField);
        settings.addTreeMapSettingsListener(new TreeMapSettingsListener() {
            @Override
            public void settingsChanged(TreeMapSettingsEvent event) {
                // Compares element by element with the copy taken at build, so only a real change
                // of grouping rebuilds; other changes, such as a new color field, keep the current
                // root.
                if (!groupByFields.equals(settings.getGroupByTreeMapFields())) {
                    build();
                }
                // Any other setting may change sizes, layout or colors, so the tree is always
                // updated.
                update();
                fireStateChanged();
            }
        });
        tableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Rows or cells may have changed, so the groups and leaves are built anew before
                // the update.
                build();
                update();
                fireStateChanged();
            }
        });
        build();
        update();
    }

    /**
     * @return the field of the column with that name, or the invalid field when there is none.
     */
    public TreeMapField getTreeMapField(String name) {
        // Linear scan by exact name; with duplicate column names the first column wins.
        for (DefaultTreeMapField field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return noneField;
    }

    @Override
    public TreeMapSettings getSettings() {
        return settings;
    }

    /**
     * Builds the tree from the rows; the new root becomes the current root, probing and selection
     * are cleared.
     */
    private void build() {
        // A copy, so the settings listener can tell a later change of the settings' list from the
        // tree as built.
        groupByFields = new ArrayList<TreeMapField>(settings.getGroupByTreeMapFields());
        int levels = groupByFields.size();
        // The root holds the invalid field and groups by the first field; with no group-by fields
        // its child field is null and every leaf hangs directly under it.
        root = new GroupNode("Root", this, noneField, levels > 0 ? groupByFields.get(0) : null);
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            AbstractTreeMapNode parent = root;
            for (int level = 0; level < levels; level++) {
                TreeMapField field = groupByFields.get(level);
                Object value = tableModel.getValueAt(row, field.getIndex());
                // With group-by fields Region then Country, a row East, France makes root > East >
                // France > leaf; a later row East, Spain finds East here and adds only Spain
                // beneath it.
                AbstractTreeMapNode group = parent.getChild(value);
                if (group == null) {
                    // Each group is tagged with the field that made it and with the field its own
                    // children are grouped by, which is null on the last level.
                    group = new GroupNode(value, this, field, level + 1 < levels ? groupByFields.get(level + 1) : null);
                    parent.add(group);
                }
                parent = group;
            }
            parent.add(new LeafNode(this, row));
        }
        // The old nodes are gone, so the current root goes back to the new root.
        currentRoot = root;
        clearState();
    }

    /**
     * Sizes, lays out and colors the tree again after a change.
     */
    private void update() {
        // Sizes come first because the layout divides each parent's area by them.
        resize();
        layout();
        // Cached group values may rest on old cells or settings, so every node drops them before
        // recolor reads group values again.
        for (AbstractTreeMapNode node : preorderEnumeration(root)) {
            node.invalidateAggregation();
        }
        recolor();
        invalidateCushions();
    }

    private void resize() {
        TreeMapField sizeField = settings.getSizeTreeMapField();
        Scale scale = settings.getFieldSettings(sizeField).getScale();
        Double min = getNumericMin(sizeField);
        Double max = getNumericMax(sizeField);
        // Postorder visits children before their parent, so a group's sum reads sizes already set.
        for (AbstractTreeMapNode node : postorderEnumeration(root)) {
            double size = 0;
            // A negative row marks a group, whose size is the sum of its children's: leaves 2, 0
            // and 5 give 7.
            if (node.getRow() < 0) {
                for (Object child : node.getChildren()) {
                    size += ((AbstractTreeMapNode) child).getSize();
                }
            }
            else if (!sizeField.isValid()) {
                // With no size field every leaf counts 1, so a group's size is its number of
                // leaves.
                size = 1;
            }
            else {
                // A cell that is neither a Number nor a Date gives NaN and leaves the size 0;
                // other cells are scaled against the column's min and max.
                double value = number(tableModel.getValueAt(node.getRow(), sizeField.getIndex()));
                if (!Double.isNaN(value)) {
                    size = scale.transform(value, min, max);
                }
            }
            // A negative size, or a NaN from the scale since NaN >= 0 is false, is stored as 0.
            node.setSize(size >= 0 ? size : 0);
        }
    }

    /**
     * Lays the current root's subtree out over the dimension; with no dimension every node gets an
     * empty rectangle.
     */
    private void layout() {
        Dimension dimension = settings.getDimension();
        if (dimension == null) {
            // Only the current root's subtree is reset; nodes outside it keep their last shapes.
            for (AbstractTreeMapNode node : preorderEnumeration(currentRoot)) {
                node.setShape(new Rectangle2D.Double());
            }
        }
        else {
            currentRoot.setShape(new Rectangle2D.Double(0, 0, dimension.width, dimension.height));
            Algorithm algorithm = settings.getFieldSettings(currentRoot.getGroupByField()).getAlgorithm();
            // layoutChildren reads each parent's bounds, so the algorithm's iterator must yield a
            // parent after that parent's own shape has been set.
            for (Object parent : algorithm.iterator(this, currentRoot)) {
                layoutChildren((AbstractTreeMapNode) parent);
            }
        }
        invalidateCushions();
    }

    private void layoutChildren(AbstractTreeMapNode parent) {
        if (parent.getChildCount() == 0) {
            return;
        }
        TreeMapFieldSettings fieldSettings = settings.getFieldSettings(parent.getGroupByField());
        // The child area is the parent's bounds less the nesting margin and, below the root, less
        // the label header.
        Rectangle2D area = fieldSettings.getNesting().subtract(parent.getBounds());
        // The root is never painted, so it gets no header.
        if (parent != root) {
            area = fieldSettings.getLabeling().subtract(this, area, parent);
        }
        MutableTreeMapNode[] children = new MutableTreeMapNode[parent.getChildCount()];
        int i = 0;
        for (Object child : parent.getChildren()) {
            children[i++] = (MutableTreeMapNode) child;
        }
        children = fieldSettings.getOrdering().sort(children);
        // The algorithms divide by the sizes and the area: children of no size get an empty
        // rectangle at the area's origin instead.
        List<MutableTreeMapNode> sized = new ArrayList<MutableTreeMapNode>();
        for (MutableTreeMapNode child : children) {
            // Children of size 0, and every child of an empty area, are kept away from the
            // algorithm.
            if (child.getSize() > 0 && !area.isEmpty()) {
                sized.add(child);
            }
            else {
                child.setShape(new Rectangle2D.Double(area.getX(), area.getY(), 0, 0));
            }
        }
        if (sized.isEmpty()) {
            return;
        }
        Algorithm algorithm = fieldSettings.getAlgorithm();
        algorithm.startLayout(area, this, parent, null);
        // The parent's size is the sum of all its children's, and the left-out ones add 0, so it
        // equals the total of the sized array.
        algorithm.doLayout(area, parent, sized.toArray(new MutableTreeMapNode[sized.size()]), parent.getSize(), null);
        algorithm.finishLayout(area, this, parent);
    }

    private void recolor() {
        TreeMapField field = settings.getColorTreeMapField();
        // Without a valid color field, the whole tree, not just the current root's subtree, gets
        // one plain color.
        if (!field.isValid()) {
            for (AbstractTreeMapNode node : preorderEnumeration(root)) {
                node.setColor(PLAIN_COLOR);
            }
            return;
        }
        MutableColorMap colorMap = settings.getFieldSettings(field).getColorMap();
        Double min = getNumericMin(field);
        // A null minimum means there is no numeric cell, and the color map keeps its interval.
        if (min != null) {
            colorMap.setInterval(min, getNumericMax(field));
        }
        for (AbstractTreeMapNode node : preorderEnumeration(root)) {
            // A group is colored by its aggregated value, or by its name when the field grouped
            // it; other groups pass null to the color map.
            node.setColor(colorMap.getColor(getValueAt(node, field.getIndex())));
        }
    }

    /**
     * @return the number of a Number or a Date (its time), else NaN.
     */
    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            // A Date counts as its milliseconds, so temporal columns can be sized, colored and
            // aggregated like numbers.
            return ((Date) value).getTime();
        }
        return Double.NaN;
    }

    @Override
    public AbstractTreeMapNode getRoot() {
        return root;
    }

    @Override
    public AbstractTreeMapNode getCurrentRoot() {
        return currentRoot;
    }

    @Override
    public void setCurrentRoot(AbstractTreeMapNode node) {
        currentRoot = node;
        // Only the layout depends on the current root, so sizes and colors are not recomputed.
        layout();
        fireStateChanged();
    }

    @Override
    public boolean isRoot(AbstractTreeMapNode node) {
        return node == root;
    }

    @Override
    public boolean isLeaf(AbstractTreeMapNode node) {
        return node.isLeaf();
    }

    @Override
    public AbstractTreeMapNode getParent(AbstractTreeMapNode node) {
        return node.getParent();
    }

    @Override
    public Iterable<AbstractTreeMapNode> getChildren(AbstractTreeMapNode node) {
        return node.getChildren();
    }

    @Override
    public int getLevel(AbstractTreeMapNode node) {
        return node.getLevel();
    }

    @Override
    public Rectangle2D getBounds(AbstractTreeMapNode node) {
        return node.getBounds();
    }

    @Override
    public Color getColor(AbstractTreeMapNode node) {
        return node.getColor();
    }

    @Override
    public TreeMapField getGroupByField(AbstractTreeMapNode node) {
        return node.getGroupByField();
    }

    /**
     * A leaf's cell; for a group, the aggregation of its leaves' values in a numeric or temporal
     * column, its name in the column that grouped it, else null.
     */
    @Override
    public Object getValueAt(AbstractTreeMapNode node, int column) {
        // A negative column, such as the invalid field's, gives null.
        if (column < 0) {
            return null;
        }
        if (node.getRow() >= 0) {
            return tableModel.getValueAt(node.getRow(), column);
        }
        // Each group caches its values per column; containsKey lets a null result be cached too,
        // and update clears the caches.
        Map<Integer, Object> cache = node.getAggregationCache();
        if (!cache.containsKey(column)) {
            cache.put(column, aggregate(node, fields[column]));
        }
        return cache.get(column);
    }

    private Object aggregate(AbstractTreeMapNode group, TreeMapField field) {
        if (!TypeUtils.isNumericType(field.getType()) && !TypeUtils.isTemporalType(field.getType())) {
            // A non-numeric, non-temporal column gives a group its name only when that column made
            // the group, for example East for Region; otherwise it gives null.
            return group.getGroupByField().getIndex() == field.getIndex() ? group.getNodeName() : null;
        }
        List<Double> values = new ArrayList<Double>();
        for (AbstractTreeMapNode node : preorderEnumeration(group)) {
            if (node.getRow() >= 0) {
                // Leaves at any depth below the group count, and a cell that is not a Number or
                // Date enters as NaN.
                values.add(number(tableModel.getValueAt(node.getRow(), field.getIndex())));
            }
        }
        double[] data = new double[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i);
        }
        return settings.getFieldSettings(field).getAggregation().aggregate(data);
    }

    @Override
    public String getStringValue(AbstractTreeMapNode node, TreeMapField field) {
        Object value = getValueAt(node, field.getIndex());
        if (value == null) {
            // Null, including any value of the invalid field, shows as an empty string.
            return "";
        }
        Format format = settings.getFieldSettings(field).getFormat();
        return format != null ? format.format(value) : value.toString();
    }

    /**
     * A group's name; a leaf's value of the first valid labels field, else its row number.
     */
    @Override
    public String getLabelName(AbstractTreeMapNode node) {
        if (node.getRow() < 0) {
            return node.getNodeName() == null ? "" : node.getNodeName().toString();
        }
        List<TreeMapField> labels = settings.getLabelsTreeMapFields();
        // The labels list may be null; invalid fields in it are skipped.
        if (labels != null) {
            for (TreeMapField field : labels) {
                if (field.isValid()) {
                    return getStringValue(node, field);
                }
            }
        }
        // Without a valid labels field, a leaf is named by its zero-based row index.
        return String.valueOf(node.getRow());
    }

    @Override
    public Double getNumericMin(TreeMapField field) {
        return extreme(field, false);
    }

    @Override
    public Double getNumericMax(TreeMapField field) {
        return extreme(field, true);
    }

    private Double extreme(TreeMapField field, boolean max) {
        if (!field.isValid()) {
            return null;
        }
        Double result = null;
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            double value = number(tableModel.getValueAt(row, field.getIndex()));
            // NaN cells are skipped, so for values 3, "x" and 7 the minimum is 3 and the maximum
            // is 7; with no numeric cell the result stays null.
            if (!Double.isNaN(value) && (result == null || (max ? value > result : value < result))) {
                result = value;
            }
        }
        return result;
    }

    @Override
    public boolean isEveryValueUnique(TreeMapField field) {
        if (!field.isValid()) {
            return false;
        }
        // Values are compared by equals and hashCode, and null counts like any value: two null
        // cells make the result false, and an empty table gives true.
        Set<Object> values = new HashSet<Object>();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            if (!values.add(tableModel.getValueAt(row, field.getIndex()))) {
                return false;
            }
        }
        return true;
    }
}
