/*
 * Checks the settings side of the tree map: how per-field settings follow the default field
 * settings until set directly, and which events settings and field settings fire and in what
 * order. It also covers how listeners are added and removed, and the fixed answers of the factory
 * registries, depth, nesting and the color map. A Recorder listens both as a settings listener and
 * as a property change listener and keeps one flat list, so a test can compare the exact sequence
 * of events. The none and field members are built without a model; none is what the shared
 * settings hold in place of a null field.
 */
package com.jidesoft.treemap;

import com.jidesoft.colormap.DefaultColorMap;
import com.jidesoft.colormap.MutableColorMap;
import org.junit.Test;

import javax.swing.table.DefaultTableModel;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

public class TreeMapSettingsTest {
    /**
     * Field with index -1 and no model, given to the settings below as the field they hold in
     * place of null; its name "none" shows up in property change values.
     */
    private final TreeMapField none = new DefaultTreeMapField(null, -1, "none", Object.class);
    /**
     * Column 0 field, built without a model, used as a key for field settings.
     */
    private final TreeMapField field = new DefaultTreeMapField(null, 0, "a", Double.class);
    private final DefaultTreeMapSettings settings = new DefaultTreeMapSettings(none);

    /** Records the settings events and property changes it gets, as "name" or "name=value". */
    private static class Recorder implements TreeMapSettingsListener, PropertyChangeListener {
        /**
         * A settings event adds two entries (source, then property name), and a property change
         * adds one "name=value" string, all in arrival order.
         */
        final List<Object> events = new ArrayList<Object>();

        public void settingsChanged(TreeMapSettingsEvent event) {
            events.add(event.getSource());
            events.add(event.getPropertyName());
        }

        public void propertyChange(PropertyChangeEvent event) {
            events.add(event.getPropertyName() + "=" + event.getNewValue());
        }
    }

    @Test
    public void fieldSettingsFollowTheDefaultsUntilSetAndTellTheSettingsListeners() {
        // A one-column table whose only column is "a"; no column "b" exists.
        DefaultTreeMapModel model = new DefaultTreeMapModel(new DefaultTableModel(new Object[][]{{1.0}}, new Object[]{"a"}));
        TreeMapSettings settings = model.getSettings();
        TreeMapField field = model.getTreeMapField("a");
        DefaultTreeMapFieldSettings defaults = (DefaultTreeMapFieldSettings) settings.getDefaultFieldSettings();
        TreeMapFieldSettings fieldSettings = settings.getFieldSettings(field);
        // Per-field settings are made once and then kept, so a second lookup returns the same
        // instance.
        assertSame(fieldSettings, settings.getFieldSettings(field));
        // Both null and a field with no column fall back to the default field settings object
        // itself.
        assertSame(defaults, settings.getFieldSettings(null));
        assertSame(defaults, settings.getFieldSettings(model.getTreeMapField("b")));
        Recorder recorder = new Recorder();
        settings.addTreeMapSettingsListener(recorder);

        defaults.setAlgorithm(AlgorithmFactory.STRIP);
        assertSame(AlgorithmFactory.STRIP, fieldSettings.getAlgorithm());
        // The defaults fire first, then the field settings fire again as their own source, so one
        // default change gives two settings events.
        assertEquals(Arrays.<Object>asList(defaults, "algorithm", fieldSettings, "algorithm"), recorder.events);

        fieldSettings.setAlgorithm(AlgorithmFactory.SQUARIFIED);
        defaults.setAlgorithm(AlgorithmFactory.BINARY_TREE);
        defaults.setScale(ScaleFactory.EXP10);
        // After its own set of algorithm, the field ignores the defaults' later algorithm, while
        // scale, never set on the field, still follows.
        assertSame(AlgorithmFactory.SQUARIFIED, fieldSettings.getAlgorithm());
        assertSame(ScaleFactory.EXP10, fieldSettings.getScale());

        // following a change is not an own set: the next change is followed as well
        defaults.setScale(ScaleFactory.INCREMENT);
        assertSame(ScaleFactory.INCREMENT, fieldSettings.getScale());
    }

    @Test
    public void everySetterFiresTheNameThatSetPropertyFollows() {
        DefaultTreeMapFieldSettings defaults = new DefaultTreeMapFieldSettings();
        // This field settings follows the defaults, and only it has the recorder, so every
        // recorded event comes from following.
        DefaultTreeMapFieldSettings fieldSettings = new DefaultTreeMapFieldSettings(defaults);
        Recorder recorder = new Recorder();
        fieldSettings.addPropertyChangeListener(recorder);
        Font font = new Font(Font.SERIF, Font.ITALIC, 20);
        // Name and value pairs whose values have their setters' exact types, such as a Double
        // border thickness and a Float opacity, which setProperty needs.
        Object[] changes = {"algorithm", AlgorithmFactory.STRIP, "aggregation", AggregationFactory.MIN,
                "scale", ScaleFactory.EXP10, "nesting", NestingFactory.FIXED, "ordering", OrderingFactory.ORIGINAL,
                "labeling", LabelingFactory.EXPAND, "labelingForeground", Color.RED, "labelingEffectColor", Color.RED,
                "labelingFont", font, "labelingEffect", EnhancedJLabel.Effect.Glow, "labelingHorizontalAlignment", 2,
                "labelingVerticalAlignment", 3, "labelingRendering", EnhancedJLabel.Rendering.WordWrap,
                "labelingMinimumCharactersToDisplay", 4, "labelingEffectOpacity", 0.5f, "headerForeground", Color.RED,
                "headerEffectColor", Color.RED, "headerBackground", Color.RED, "headerFont", font,
                "headerEffect", EnhancedJLabel.Effect.Glow, "headerHorizontalAlignment", 2, "headerVerticalAlignment", 3,
                "headerRendering", EnhancedJLabel.Rendering.WordWrap, "headerMinimumCharactersToDisplay", 4,
                "headerEffectOpacity", 0.5f, "tooltipForeground", Color.RED, "tooltipFont", font,
                "tooltipRendering", EnhancedJLabel.Rendering.WordWrap, "borderColor", Color.RED, "borderThickness", 3.0,
                "format", new DecimalFormat("0.0"), "showLabel", false, "colormap", new DefaultColorMap()};
        List<Object> expected = new ArrayList<Object>();
        // Steps over the pairs; each set on the defaults should reach the follower as one
        // "name=value" event.
        for (int i = 0; i < changes.length; i += 2) {
            defaults.setProperty((String) changes[i], changes[i + 1]);
            expected.add(changes[i] + "=" + changes[i + 1]);
        }
        // 33 pairs, one for each property name.
        assertEquals(33, expected.size());
        assertEquals(expected, recorder.events);
        assertSame(font, fieldSettings.getHeaderFont());
        // "showLabel" is the property that getShowTooltipLabel returns, so it reads false here.
        assertFalse(fieldSettings.getShowTooltipLabel());
        // The follower holds the very color map object that was set on the defaults.
        assertSame(changes[changes.length - 1], fieldSettings.getColorMap());
    }

    @Test
    public void eachFieldGetsItsOwnColorMap() {
        // the model sets each field's interval on its map, so a field does not share the defaults'
        MutableColorMap colorMap = settings.getFieldSettings(field).getColorMap();
        assertNotNull(colorMap);
        // Each field's map is its own object, separate from the defaults' map.
        assertNotSame(settings.getDefaultFieldSettings().getColorMap(), colorMap);
    }

    @Test
    public void everyRegistryFindsEveryChoiceByNameAndFallsBackToItsDefault() {
        List<?>[] lists = {AlgorithmFactory.getInstance().getAlgorithms(), AggregationFactory.getInstance().getAggregations(),
                ScaleFactory.getInstance().getScales(), LabelingFactory.getInstance().getLabelings(),
                RenderingFactory.getInstance().getRenderings()};
        // Each registry's entries in list order, as their toString gives them.
        String[][] names = {{"Squarified", "Strip", "Slice-and-dice", "Binary Tree"},
                {"Sum", "Average", "Min", "Count", "StdDev", "None"}, {"Original", "x + 1", "x - Min", "Exp10"},
                {"None", "Expand", "Overlay", "Overlaid (Vertical)", "Surround"}, {"Cushion", "Flat", "Flat (No Border)"}};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i].length, lists[i].size());
            for (int j = 0; j < names[i].length; j++) {
                assertEquals(names[i][j], lists[i].get(j).toString());
            }
        }
        assertSame(AlgorithmFactory.BINARY_TREE, AlgorithmFactory.getInstance().get("Binary Tree"));
        assertSame(AggregationFactory.STDDEV, AggregationFactory.getInstance().get("StdDev"));
        assertSame(ScaleFactory.MIN_OFFSET, ScaleFactory.getInstance().get("x - Min"));
        assertSame(LabelingFactory.OVERLAID_VERTICAL, LabelingFactory.getInstance().get("Overlaid (Vertical)"));
        assertSame(RenderingFactory.FLAT_NO_BORDER, RenderingFactory.getInstance().get("Flat (No Border)"));
        // Unknown or null names fall back to each registry's default: Squarified, Sum, Original,
        // Surround and Cushion. Labeling's default, Surround, is not its first entry, None.
        assertSame(AlgorithmFactory.SQUARIFIED, AlgorithmFactory.getInstance().get("nothing"));
        assertSame(AggregationFactory.SUM, AggregationFactory.getInstance().get(null));
        assertSame(ScaleFactory.ORIGINAL, ScaleFactory.getInstance().get("nothing"));
        assertSame(LabelingFactory.SURROUND, LabelingFactory.getInstance().get("nothing"));
        assertSame(RenderingFactory.CUSHION, RenderingFactory.getInstance().get("nothing"));
    }

    @Test
    public void depthsAndFixedNesting() {
        // Depth 2 displays level 2 but not level 3, and Infinite displays a level as deep as 100.
        Depth two = DepthFactory.getInstance().get("2");
        assertTrue(two.display(2));
        assertFalse(two.display(3));
        assertTrue(DepthFactory.getInstance().get("Infinite").display(100));

        Nesting fixed = NestingFactory.getInstance().get("Fixed");
        // Fixed takes 4 off each side: x goes from 10 to 14, y from 20 to 24, the width from 100 -
        // 8 to 92 and the height from 50 - 8 to 42.
        assertEquals(new Rectangle2D.Double(14, 24, 92, 42), fixed.subtract(new Rectangle2D.Double(10, 20, 100, 50)));
        Rectangle2D small = new Rectangle2D.Double(0, 0, 8, 50);
        // A width of 8 would leave nothing after 4 per side, so the rectangle comes back
        // unchanged.
        assertEquals(small, fixed.subtract(small));
    }

    @Test
    public void colorMapSpreadsNumbersOverTheIntervalAndGivesEachCategoryAColor() {
        DefaultColorMap map = new DefaultColorMap();
        map.setInterval(0, 10);
        Color low = map.getColor(0);
        Color high = map.getColor(10.0);
        Color middle = map.getColor(5L);
        assertFalse(low.equals(high));
        // The value 5 lies halfway along 0 to 10, so the middle color's red and blue are the mean
        // of the end colors' values, within 1; a Long is accepted.
        assertEquals((low.getRed() + high.getRed()) / 2.0, middle.getRed(), 1);
        assertEquals((low.getBlue() + high.getBlue()) / 2.0, middle.getBlue(), 1);
        // Values outside the interval take the end colors.
        assertEquals(low, map.getColor(-5));
        assertEquals(high, map.getColor(50));
        // A Date maps by its millisecond time, so Date(5) gets the same color as 5.
        assertEquals(middle, map.getColor(new Date(5)));
        map.setInterval(3, 3);
        // An interval of zero width still maps, giving the low end's color.
        assertEquals(low, map.getColor(3));

        Color apple = map.getColor("apple");
        Color pear = map.getColor("pear");
        assertFalse(apple.equals(pear));
        // Each distinct string gets its own color, stable across calls, and null still gets a
        // color.
        assertEquals(apple, map.getColor("apple"));
        assertNotNull(map.getColor(null));
    }

    @Test
    public void setPropertyIgnoresUnknownNamesAndCastsStrictly() {
        DefaultTreeMapFieldSettings fieldSettings = new DefaultTreeMapFieldSettings();
        Recorder recorder = new Recorder();
        fieldSettings.addPropertyChangeListener(recorder);
        // Names are matched case-sensitively: "Algorithm" is ignored, fires nothing, and leaves
        // the default Squarified in place.
        fieldSettings.setProperty("Algorithm", AlgorithmFactory.STRIP);
        assertTrue(recorder.events.isEmpty());
        assertSame(AlgorithmFactory.SQUARIFIED, fieldSettings.getAlgorithm());
        // An Integer for a double, a Double for a float and a String for a boolean each throw
        // ClassCastException.
        for (Object[] wrong : new Object[][]{{"borderThickness", 2}, {"labelingEffectOpacity", 0.5}, {"showLabel", "no"}}) {
            try {
                fieldSettings.setProperty((String) wrong[0], wrong[1]);
                fail(wrong[0] + " took a " + wrong[1].getClass());
            } catch (ClassCastException expected) {
                // the value must have the setter's exact type
            }
        }
        try {
            // A null name throws NullPointerException instead of being ignored like an unknown
            // name.
            fieldSettings.setProperty(null, 1.0);
            fail();
        } catch (NullPointerException expected) {
            // a null name is not matched
        }
    }

    @Test
    public void settingsNeverHoldANullFieldAndTellTheirListenersUntilRemoved() {
        Recorder recorder = new Recorder();
        Recorder other = new Recorder();
        settings.addTreeMapSettingsListener(recorder);
        settings.addTreeMapSettingsListener(other);
        settings.addPropertyChangeListener(recorder);
        settings.addPropertyChangeListener(null);
        settings.removePropertyChangeListener(null);
        // Adding and removing null change nothing, leaving only recorder.
        assertEquals(1, settings.getPropertyChangeListeners().length);

        // Each set fires a property change and then a settings event. null is stored as none, and
        // the height field, never set, is none as well.
        settings.setSizeTreeMapField(field);
        settings.setSizeTreeMapField(null);
        assertSame(none, settings.getSizeTreeMapField());
        assertSame(none, settings.getHeightTreeMapField());
        assertEquals(Arrays.<Object>asList("sizeTreeMapField=a", settings, "sizeTreeMapField",
                "sizeTreeMapField=none", settings, "sizeTreeMapField"), recorder.events);

        settings.removeTreeMapSettingsListener(recorder);
        settings.removePropertyChangeListener(recorder);
        // Once removed from both lists, recorder keeps its six entries, while other, still
        // registered, also sees the depth change.
        settings.setDepth(DepthFactory.getInstance().get("3"));
        assertEquals(6, recorder.events.size());
        assertEquals(Arrays.<Object>asList(settings, "sizeTreeMapField", settings, "sizeTreeMapField",
                settings, "depth"), other.events);

        // The no-argument remove drops every settings listener, so a change on the default field
        // settings no longer reaches other.
        settings.removeTreeMapSettingsListener();
        settings.getDefaultFieldSettings().setBorderThickness(2);
        assertEquals(6, other.events.size());
    }
}
