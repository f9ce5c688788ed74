package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a registry of labeling choices, looked up by their toString().
 */
public class LabelingFactory {
    public static final Labeling NONE = new NoParentLabeling();
    public static final Labeling EXPAND = new ExpandLabeling();
    public static final Labeling OVERLAY = new OverlayLabeling();
    public static final Labeling OVERLAID_VERTICAL = new OverlaidVerticalLabeling();
    public static final Labeling SURROUND = new SurroundLabeling();

    private final List<Labeling> labelings = new ArrayList<Labeling>();
    /**
     * This must follow the constants, because static initializers run in textual order.
     */
    private static final LabelingFactory INSTANCE = new LabelingFactory(NONE, EXPAND, OVERLAY, OVERLAID_VERTICAL, SURROUND);

    private LabelingFactory(Labeling... choices) {
        // The order of the choices is the lookup order of get.
        this.labelings.addAll(Arrays.asList(choices));
    }

    public static LabelingFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The choice goes after the built-in ones. If its toString() matches an earlier choice, get
     * never returns it.
     */
    public void add(Labeling choice) {
        labelings.add(choice);
    }

    public Labeling getDefault() {
        // SURROUND is also what get returns for an unmatched name.
        return SURROUND;
    }

    /**
     * This returns the live list, so changes are visible to every caller of the singleton.
     */
    public List<Labeling> getLabelings() {
        return labelings;
    }

    /**
     * Returns the first choice whose toString() equals name, or the default for a null or unknown
     * name.
     */
    public Labeling get(String name) {
        for (Labeling choice : labelings) {
            // The choice's toString() is the receiver, so a null name never matches, but a choice
            // whose toString() is null throws.
            if (choice.toString().equals(name)) {
                return choice;
            }
        }
        return getDefault();
    }
}
