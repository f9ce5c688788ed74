/*
 * Builds a twelve-row product table in memory, wraps it in a treemap model, and uses the model's
 * settings to choose which columns group, size, colour, label and describe the rectangles. It then
 * shows the view in a frame. main only schedules showFrame on the Swing event thread, where all of
 * the component work happens.
 */
import com.jidesoft.treemap.AbstractTreeMapNode;
import com.jidesoft.treemap.DefaultTreeMapModel;
import com.jidesoft.treemap.TreeMapField;
import com.jidesoft.treemap.TreeMapSettings;
import com.jidesoft.treemap.TreeMapView;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a small table as a treemap: grouped by region and category, sized by sales and colored
 * by growth. Hover for tool tips, click to select, drag to zoom, DOWN and UP to drill.
 */
public class TreeMapExample {
    public static void main(String[] args) {
        // Swing components should be created and shown on the event dispatch thread, so main only
        // queues the work and returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                showFrame();
            }
        });
    }

    private static void showFrame() {
        Object[][] rows = {
                {"Apples", "North", "Fruit", 120.0, 4.5},
                {"Pears", "North", "Fruit", 60.0, -2.0},
                {"Carrots", "North", "Vegetables", 80.0, 1.0},
                {"Leeks", "North", "Vegetables", 30.0, -6.5},
                {"Cheese", "North", "Dairy", 140.0, 7.0},
                {"Oranges", "South", "Fruit", 200.0, 9.0},
                {"Lemons", "South", "Fruit", 70.0, 3.0},
                {"Tomatoes", "South", "Vegetables", 150.0, -1.5},
                {"Peppers", "South", "Vegetables", 90.0, 5.5},
                {"Milk", "South", "Dairy", 110.0, -4.0},
                {"Butter", "South", "Dairy", 50.0, 2.0},
                {"Yogurt", "North", "Dairy", 40.0, -8.0},
        };
        // DefaultTableModel reports Object.class for every column. Here columns 3 and 4 (Sales,
        // Growth) report Double and the rest report String, so the numeric columns are typed as
        // numbers.
        DefaultTableModel table = new DefaultTableModel(rows, new Object[]{"Name", "Region", "Category", "Sales", "Growth"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column >= 3 ? Double.class : String.class;
            }
        };

        DefaultTreeMapModel model = new DefaultTreeMapModel(table);
        TreeMapSettings settings = model.getSettings();
        // Region comes before Category, so the rectangles nest as region, then category inside it,
        // then one product row inside that, e.g. North, then Fruit, then Apples and Pears.
        settings.setGroupByTreeMapFields(Arrays.asList(model.getTreeMapField("Region"), model.getTreeMapField("Category")));
        settings.setSizeTreeMapField(model.getTreeMapField("Sales"));
        // Growth runs from -8.0 (Yogurt) to 9.0 (Oranges). If the colour map's interval is set to
        // those ends, Milk at -4.0 sits at t = 4/17 of the way from the low colour.
        settings.setColorTreeMapField(model.getTreeMapField("Growth"));
        settings.setLabelsTreeMapFields(Arrays.<TreeMapField>asList(model.getTreeMapField("Name")));
        // These four columns make up the tool tip shown while hovering over a rectangle.
        settings.setPopupTreeMapFields(Arrays.asList(model.getTreeMapField("Name"), model.getTreeMapField("Category"),
                model.getTreeMapField("Sales"), model.getTreeMapField("Growth")));

        TreeMapView<AbstractTreeMapNode> view = new TreeMapView<AbstractTreeMapNode>(model);
        view.setPreferredSize(new Dimension(800, 600));

        JFrame frame = new JFrame("TreeMap");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(view);
        // pack sizes the frame around the view's preferred 800 by 600 size.
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // This comes after setVisible because a focus request only succeeds on a showing
        // component, and the view needs focus to receive the DOWN and UP drill keys.
        view.requestFocusInWindow();
    }
}
