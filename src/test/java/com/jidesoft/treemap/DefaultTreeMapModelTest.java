/*
 * Exercises DefaultTreeMapModel built over a five-row Swing table that is grouped by Region and
 * sized by Value. It checks the tree the model builds, the rectangles it lays out, aggregated and
 * formatted values, colors, cushion shading, and the probing, selection and current-root state.
 * setUp makes fresh fixtures before each test and counts every change event the model fires, so
 * tests can assert exact event counts. Each test changes settings or table cells and then reads
 * the model again, with no explicit layout call in between. The leaves and assertTiles helpers
 * turn subtrees into leaf lists and check that leaf rectangles split an area in proportion to
 * size.
 */
package com.jidesoft.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.colormap.MutableColorMap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The model built from a table: grouping, sizes, layout, walks, values, colors, cushions and state.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultTreeMapModelTest {
    // Column classes in column order, so the model sees Value as Double and Date as Date; a plain
    // DefaultTableModel reports Object for every column.
    private static final Class<?>[] TYPES = {String.class, String.class, Double.class, Date.class};

    private DefaultTableModel table;
    private DefaultTreeMapModel model;
    private TreeMapSettings settings;
    // Counts change events since setUp; tests compare it to exact numbers, so one extra or missing
    // fire breaks those asserts.
    private int changes;

    private static DefaultTableModel table(Object[][] rows) {
        return new DefaultTableModel(rows, new Object[]{"Name", "Region", "Value", "Date"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return TYPES[column];
            }
        };
    }

    @Before
    public void setUp() {
        // Rows are in table order a, b, c, e, d, so their row indices are 0 to 4 in that order. e
        // has no value or date, which makes West's size 30 + 0 = 30 and drives the null cases.
        // Region first appears as East, then West, then North.
        table = table(new Object[][]{
                {"a", "East", 10.0, new Date(5000)},
                {"b", "West", 30.0, new Date(1000)},
                {"c", "East", 20.0, new Date(3000)},
                {"e", "West", null, null},
                {"d", "North", 40.0, new Date(2000)}});
        model = new DefaultTreeMapModel(table);
        settings = model.getSettings();
        // NONE labeling and nesting take nothing off a parent's rectangle, so children tile their
        // parent exactly and assertTiles can take the parent's bounds as the area.
        settings.getDefaultFieldSettings().setLabeling(LabelingFactory.NONE);
        settings.getDefaultFieldSettings().setNesting(NestingFactory.NONE);
        settings.setSizeTreeMapField(field("Value"));
        settings.setGroupByTreeMapFields(Collections.singletonList(field("Region")));
        // An area of 5000 over a total size of 100 gives 50 square units per unit of size, so leaf
        // a (size 10) gets 500.
        settings.setDimension(new Dimension(100, 50));
        model.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                changes++;
            }
        });
    }

    private TreeMapField field(String name) {
        return model.getTreeMapField(name);
    }

    private AbstractTreeMapNode group(String name) {
        return model.getRoot().getChild(name);
    }

    // Labels in iteration order. With no label fields set, a leaf's label is its row index as text
    // and a group's label is its name, as the walk test shows.
    private List<String> names(Iterable<AbstractTreeMapNode> nodes) {
        List<String> names = new ArrayList<String>();
        for (AbstractTreeMapNode node : nodes) {
            names.add(model.getLabelName(node));
        }
        return names;
    }

    // Keeps nodes whose row is 0 or more, which are the leaves, because the root and groups report
    // a negative row. Preorder yields them group by group and in row order within a group.
    private List<AbstractTreeMapNode> leaves(AbstractTreeMapNode top) {
        List<AbstractTreeMapNode> leaves = new ArrayList<AbstractTreeMapNode>();
        for (AbstractTreeMapNode node : model.preorderEnumeration(top)) {
            if (node.getRow() >= 0) {
                leaves.add(node);
            }
        }
        return leaves;
    }

    /**
     * The leaves lie inside the rectangle, do not overlap and cover it in proportion to size.
     */
    private void assertTiles(Rectangle2D area, List<AbstractTreeMapNode> leaves) {
        // The total is summed over the given list rather than read from a parent, so sibling
        // groups can be passed too. It must be positive, because each share is divided by it.
        double total = 0;
        for (AbstractTreeMapNode leaf : leaves) {
            total += leaf.getSize();
        }
        double covered = 0;
        for (AbstractTreeMapNode leaf : leaves) {
            Rectangle2D r = model.getBounds(leaf);
            // The 1e-6 margins absorb rounding at the edges. An empty rectangle passes wherever it
            // sits, which is how zero-size leaves are placed.
            assertTrue(r + " in " + area, r.isEmpty() || r.getX() > area.getX() - 1e-6 && r.getY() > area.getY() - 1e-6
                    && r.getMaxX() < area.getMaxX() + 1e-6 && r.getMaxY() < area.getMaxY() + 1e-6);
            // Worked case: in the 100 by 50 area, leaf d (size 40 of 100) must get 0.4 * 5000 =
            // 2000 square units.
            assertEquals(leaf.getSize() / total * area.getWidth() * area.getHeight(), r.getWidth() * r.getHeight(), 1e-6);
            covered += r.getWidth() * r.getHeight();
            for (AbstractTreeMapNode other : leaves) {
                Rectangle2D cut = r.createIntersection(model.getBounds(other));
                // A cut counts as overlap only if it has area, so leaves that share an edge pass.
                assertTrue(other == leaf || cut.isEmpty() || cut.getWidth() * cut.getHeight() < 1e-6);
            }
        }
        // Combined with the no-overlap check, a covered area equal to the whole area means the
        // leaves leave no gap.
        assertEquals(area.getWidth() * area.getHeight(), covered, 1e-6);
    }

    @Test
    public void tableBecomesGroupedTreeTilingTheDimension() {
        AbstractTreeMapNode root = model.getRoot();
        // Groups keep the order in which their Region value first appears in the table.
        assertEquals(Arrays.asList("East", "West", "North"), names(root.getChildren()));
        assertEquals(Arrays.asList("a", "c"), Arrays.asList(table.getValueAt(leaves(group("East")).get(0).getRow(), 0),
                table.getValueAt(leaves(group("East")).get(1).getRow(), 0)));
        // East sums a and c (10 + 20). West is b plus e, whose null counts as size 0, so it is 30
        // too. The root is 10 + 30 + 20 + 0 + 40 = 100.
        assertEquals(30.0, group("East").getSize(), 0);
        assertEquals(30.0, group("West").getSize(), 0);
        assertEquals(100.0, root.getSize(), 0);
        assertEquals(1, model.getLevel(group("North")));
        assertEquals(2, model.getLevel(leaves(group("North")).get(0)));
        assertEquals(new Rectangle2D.Double(0, 0, 100, 50), model.getBounds(root));
        assertTiles(model.getBounds(root), leaves(root));
        for (AbstractTreeMapNode group : model.getChildren(root)) {
            assertTiles(model.getBounds(group), leaves(group));
        }
        // A leaf's field is the size field: its settings are those a renderer reads.
        assertSame(field("Value"), model.getGroupByField(leaves(root).get(0)));
        assertSame(field("Region"), model.getGroupByField(group("East")));
        // The root was not produced by any group-by field, so the field reported for it is not
        // valid.
        assertFalse(model.getGroupByField(root).isValid());
    }

    @Test
    public void layoutSubtractsNestingThenLabelingOfTheParentsField() {
        settings.getFieldSettings(field("Region")).setNesting(NestingFactory.FIXED);
        settings.getFieldSettings(field("Region")).setLabeling(LabelingFactory.SURROUND);
        AbstractTreeMapNode east = group("East");
        // The expected interior applies FIXED first and then SURROUND to what FIXED leaves, in
        // that order.
        Rectangle2D inner = LabelingFactory.SURROUND.subtract(model, NestingFactory.FIXED.subtract(model.getBounds(east)), east);
        // FIXED alone takes 8 off each dimension, so the width check holds from nesting alone. The
        // height check also needs SURROUND to take some height, such as a header.
        assertTrue(inner.getWidth() < model.getBounds(east).getWidth() - 4);
        assertTrue(inner.getHeight() < model.getBounds(east).getHeight() - 8);
        assertTiles(inner, leaves(east));
        // The root's field is unset: the default settings, which take nothing off, place the groups.
        assertTiles(model.getBounds(model.getRoot()), Arrays.asList(east, group("West"), group("North")));
        // The root is never painted, so it gets no header; a drilled-down current root keeps its own.
        settings.getDefaultFieldSettings().setLabeling(LabelingFactory.SURROUND);
        assertTiles(model.getBounds(model.getRoot()), Arrays.asList(east, group("West"), group("North")));
        // After drilling down, East fills the whole dimension and still lays out its leaves
        // through its Region settings.
        model.setCurrentRoot(east);
        assertTiles(LabelingFactory.SURROUND.subtract(model, NestingFactory.FIXED.subtract(model.getBounds(east)), east), leaves(east));
    }

    @Test
    public void walksVisitInTheirOrder() {
        AbstractTreeMapNode root = model.getRoot();
        // Leaves are labeled by row index: East holds rows 0 and 2, West holds 1 and 3, and North
        // holds 4, giving nine nodes with the root and groups.
        assertEquals(Arrays.asList("Root", "East", "0", "2", "West", "1", "3", "North", "4"), names(model.preorderEnumeration(root)));
        assertEquals(Arrays.asList("Root", "East", "West", "North", "0", "2", "1", "3", "4"), names(model.breadthFirstIterator(root)));
        assertEquals(Arrays.asList("0", "2", "East", "1", "3", "West", "4", "North", "Root"), names(model.postorderEnumeration(root)));
        // Each walk can be run again.
        assertEquals(9, names(model.preorderEnumeration(root)).size());
    }

    @Test
    public void groupValuesAggregateTheirLeaves() {
        int value = field("Value").getIndex();
        // The default aggregation sums East's values: 10 + 20.
        assertEquals(30.0, model.getValueAt(group("East"), value));
        // The null value is skipped, not counted as 0.
        settings.getFieldSettings(field("Value")).setAggregation(AggregationFactory.AVERAGE);
        // With AVERAGE, East gives (10 + 20) / 2 = 15, and West averages only b's 30 because e is
        // skipped. The root averages the four leaf values, (10 + 30 + 20 + 40) / 4 = 25, rather
        // than the group averages, which would give (15 + 30 + 40) / 3.
        assertEquals(15.0, model.getValueAt(group("East"), value));
        assertEquals(30.0, model.getValueAt(group("West"), value));
        assertEquals(25.0, model.getValueAt(model.getRoot(), value));
        // Dates aggregate by their time.
        settings.getFieldSettings(field("Date")).setAggregation(AggregationFactory.MIN);
        // East's dates are 5000 and 3000 ms, so MIN gives 3000 as a Double.
        assertEquals(3000.0, model.getValueAt(group("East"), field("Date").getIndex()));
        // Other columns: the group's name in the column that grouped it, else nothing.
        assertEquals("East", model.getValueAt(group("East"), field("Region").getIndex()));
        assertNull(model.getValueAt(group("East"), field("Name").getIndex()));
        assertNull(model.getValueAt(group("East"), -1));
        // A leaf returns its own table cell: row 0, column 0 holds "a".
        assertEquals("a", model.getValueAt(leaves(group("East")).get(0), 0));
    }

    @Test
    public void stringValuesAndLabels() {
        AbstractTreeMapNode a = leaves(group("East")).get(0);
        // West's second leaf is row 3, e, whose value is null.
        AbstractTreeMapNode e = leaves(group("West")).get(1);
        assertEquals("10.0", model.getStringValue(a, field("Value")));
        // A null cell and an unmatched field both format as the empty string.
        assertEquals("", model.getStringValue(e, field("Value")));
        assertEquals("", model.getStringValue(a, field("Nothing")));
        settings.getFieldSettings(field("Value")).setFormat(new DecimalFormat("0.00"));
        assertEquals("10.00", model.getStringValue(a, field("Value")));
        // A group formats its aggregated value, the sum 30, with the field's format.
        assertEquals("30.00", model.getStringValue(group("East"), field("Value")));
        assertEquals("0", model.getLabelName(a));
        // The unmatched Nothing field listed first does not supply the label, so the leaf falls
        // through to Name. Groups keep their own name.
        settings.setLabelsTreeMapFields(Arrays.asList(field("Nothing"), field("Name")));
        assertEquals("a", model.getLabelName(a));
        assertEquals("East", model.getLabelName(group("East")));
    }

    @Test
    public void numericRangeAndUniqueness() {
        // Nulls are skipped, so min and max come from 10, 30, 20 and 40. The Date column compares
        // by millisecond time, so its minimum is 1000.
        assertEquals(10.0, model.getNumericMin(field("Value")), 0);
        assertEquals(40.0, model.getNumericMax(field("Value")), 0);
        assertEquals(1000.0, model.getNumericMin(field("Date")), 0);
        // A non-numeric column or an unmatched field gives null rather than a number.
        assertNull(model.getNumericMin(field("Name")));
        assertNull(model.getNumericMax(field("Nothing")));
        // Name holds a to e, all different, while Region repeats East and West. An unmatched field
        // counts as not unique.
        assertTrue(model.isEveryValueUnique(field("Name")));
        assertFalse(model.isEveryValueUnique(field("Region")));
        assertFalse(model.isEveryValueUnique(field("Nothing")));
    }

    @Test
    public void colorComesFromTheColorFieldsMap() {
        // With no color field set, every node gets this same color.
        Color plain = model.getColor(model.getRoot());
        for (AbstractTreeMapNode node : model.preorderEnumeration(model.getRoot())) {
            assertEquals(plain, model.getColor(node));
        }
        settings.setColorTreeMapField(field("Value"));
        MutableColorMap map = settings.getFieldSettings(field("Value")).getColorMap();
        AbstractTreeMapNode a = leaves(group("East")).get(0);
        AbstractTreeMapNode d = leaves(group("North")).get(0);
        // The interval is the column's min and max, so the two ends get different colors.
        assertEquals(map.getColor(10.0), model.getColor(a));
        assertEquals(map.getColor(40.0), model.getColor(d));
        assertNotEquals(model.getColor(a), model.getColor(d));
        // A group is colored by its aggregated value, East's sum of 30.
        assertEquals(map.getColor(30.0), model.getColor(group("East")));
    }

    @Test
    public void cushionsAreShadedAndCachedUntilTheLayoutChanges() {
        double x = model.getNormalizedLightSourceX(), y = model.getNormalizedLightSourceY(), z = model.getNormalizedLightSourceZ();
        // The light source is a unit vector: the squares of its components add up to 1.
        assertEquals(1.0, x * x + y * y + z * z, 1e-9);
        AbstractTreeMapNode d = leaves(group("North")).get(0);
        Rectangle2D bounds = model.getBounds(d);
        BufferedImage image = model.getCushionImage(d);
        // The image covers the bounds rounded outward to whole pixels. For example, x from 12.5 to
        // 37.2 floors to 12 and ceils to 38, a width of 26.
        assertEquals((int) Math.ceil(bounds.getMaxX()) - (int) Math.floor(bounds.getX()), image.getWidth());
        assertEquals((int) Math.ceil(bounds.getMaxY()) - (int) Math.floor(bounds.getY()), image.getHeight());
        // Lit from the upper left: that corner is brighter than the lower right one.
        Color upperLeft = new Color(image.getRGB(1, 1));
        Color lowerRight = new Color(image.getRGB(image.getWidth() - 2, image.getHeight() - 2));
        // Pixels one in from each corner are compared, with blue standing for brightness.
        assertTrue(upperLeft + " " + lowerRight, upperLeft.getBlue() > lowerRight.getBlue());
        // d fills its group North: only the parent's cushion under its own makes them differ.
        BufferedImage north = model.getCushionImage(group("North"));
        assertEquals(model.getBounds(group("North")), bounds);
        // North and d share bounds, so a different corner pixel shows that d's shading adds its
        // parent's cushion.
        assertNotEquals(north.getRGB(north.getWidth() - 2, north.getHeight() - 2), lowerRight.getRGB());
        Color center = model.getCushionColor(d);
        // The cushion color at d's center is darker in blue than the flat color, but not black.
        assertTrue(center.getBlue() < model.getColor(d).getBlue() && center.getBlue() > 0);
        // The cached image comes back until the layout changes; a new dimension makes a new one.
        assertSame(image, model.getCushionImage(d));
        settings.setDimension(new Dimension(80, 60));
        assertNotSame(image, model.getCushionImage(d));
        // A node less than a pixel wide has no image.
        settings.setDimension(null);
        assertNull(model.getCushionImage(d));
    }

    @Test
    public void setCurrentRootLaysTheNodeOutOverTheWholeDimension() {
        AbstractTreeMapNode east = group("East");
        // setCurrentRoot fires exactly one change, and East is laid over the full 100 by 50.
        model.setCurrentRoot(east);
        assertSame(east, model.getCurrentRoot());
        assertEquals(1, changes);
        assertEquals(new Rectangle2D.Double(0, 0, 100, 50), model.getBounds(east));
        assertTiles(model.getBounds(east), leaves(east));
        // A settings change lays the current root out again.
        settings.setDimension(new Dimension(40, 40));
        assertEquals(new Rectangle2D.Double(0, 0, 40, 40), model.getBounds(east));
        // Going up to East's parent makes the root current again, laid over the 40 by 40 now set.
        model.setCurrentRoot(model.getParent(east));
        assertTrue(model.isRoot(model.getCurrentRoot()));
        assertTiles(new Rectangle2D.Double(0, 0, 40, 40), leaves(model.getRoot()));
    }

    @Test
    public void probingSelectionAndFilterFireAndRebuildClearsThem() {
        AbstractTreeMapNode a = leaves(group("East")).get(0);
        model.setProbing(a);
        assertEquals(Collections.singletonList(a), model.getHighlighting());
        // Probing the node that is already probed fires nothing, so the count stays at 1.
        model.setProbing(a);
        assertEquals(1, changes);
        model.setProbing(null);
        assertTrue(model.getHighlighting().isEmpty());
        model.setSelection(Arrays.asList(a, group("West")));
        model.setSelection(model.getSelection());
        assertEquals(Arrays.asList(a, group("West")), model.getSelection());
        // The count reaches 4 even though the second setSelection passes the selection the model
        // already holds.
        assertEquals(4, changes);
        // By default the filter does not filter leaf a.
        assertFalse(model.getFilter().isValueFiltered(a));
        model.setCurrentRoot(group("East"));
        model.setProbing(a);
        // A new grouping builds a new tree: the old nodes are gone from every state.
        settings.setGroupByTreeMapFields(Collections.<TreeMapField>emptyList());
        assertSame(model.getRoot(), model.getCurrentRoot());
        assertTrue(model.getHighlighting().isEmpty() && model.getSelection().isEmpty());
        assertEquals(5, model.getRoot().getChildCount());
        int before = changes;
        // A table edit fires one change and resizes the tree: a drops from 10 to 5, so the root
        // becomes 100 - 10 + 5 = 95.
        table.setValueAt(5.0, 0, 2);
        assertEquals(before + 1, changes);
        assertEquals(95.0, model.getRoot().getSize(), 0);
    }

    @Test
    public void sizesOfNullNegativeZeroAndUnsetValues() {
        // Row 0 gets -5 before grouping is removed, so the leaves below come in table order a, b,
        // c, e, d.
        table.setValueAt(-5.0, 0, 2);
        settings.setGroupByTreeMapFields(Collections.<TreeMapField>emptyList());
        List<AbstractTreeMapNode> leaves = leaves(model.getRoot());
        // The negative value gives size 0, as does e's null at index 3, which also gets an empty
        // rectangle. The other leaves still tile the area.
        assertEquals(0.0, leaves.get(0).getSize(), 0);
        assertEquals(0.0, leaves.get(3).getSize(), 0);
        assertTrue(model.getBounds(leaves.get(3)).isEmpty());
        assertTiles(model.getBounds(model.getRoot()), leaves);
        // The scale gets the column's min and max.
        settings.getFieldSettings(field("Value")).setScale(ScaleFactory.MIN_OFFSET);
        // MIN_OFFSET takes the value minus the column minimum. That minimum is -5 from row 0, so
        // b's 30 becomes 30 - (-5) = 35.
        assertEquals(35.0, leaves.get(1).getSize(), 0);
        // No size field: every leaf counts 1.
        settings.setSizeTreeMapField(null);
        // With no size field, the five leaves count 1 each.
        assertEquals(5.0, model.getRoot().getSize(), 0);
        // All sizes zero: empty rectangles at the area's origin, no division by zero.
        settings.setSizeTreeMapField(field("Value"));
        settings.setGroupByTreeMapFields(Collections.singletonList(field("Region")));
        for (int row = 0; row < table.getRowCount(); row++) {
            // Each edit fires a change; after the loop every value is 0.
            table.setValueAt(0.0, row, 2);
        }
        Rectangle2D west = model.getBounds(group("West"));
        assertEquals(new Rectangle2D.Double(0, 0, 0, 0), west);
        assertEquals(new Rectangle2D.Double(0, 0, 0, 0), model.getBounds(leaves(group("West")).get(0)));
    }

    @Test
    public void emptyTableAndNoDimension() {
        // A table with zero rows, so every query below runs with no leaves.
        DefaultTreeMapModel empty = new DefaultTreeMapModel(table(new Object[0][]));
        empty.getSettings().setSizeTreeMapField(empty.getTreeMapField("Value"));
        empty.getSettings().setGroupByTreeMapFields(Collections.singletonList(empty.getTreeMapField("Region")));
        empty.getSettings().setDimension(new Dimension(10, 10));
        assertEquals(0.0, empty.getRoot().getSize(), 0);
        assertFalse(empty.getChildren(empty.getRoot()).iterator().hasNext());
        assertNull(empty.getRoot().getChild("East"));
        assertNull(empty.getNumericMin(empty.getTreeMapField("Value")));
        // With no values at all, nothing repeats, so uniqueness holds.
        assertTrue(empty.isEveryValueUnique(empty.getTreeMapField("Name")));
        // Without a dimension nothing has an area.
        DefaultTreeMapModel unsized = new DefaultTreeMapModel(table);
        assertEquals(new Rectangle2D.Double(), unsized.getBounds(unsized.getRoot()));
        assertNull(unsized.getCushionImage(unsized.getRoot()));
    }
}
