package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a registry of scale choices, looked up by their toString().
 */
public class ScaleFactory {
    public static final Scale ORIGINAL = new IdentityScale();
    public static final Scale INCREMENT = new IncrementScale();
    public static final Scale MIN_OFFSET = new MinOffsetScale();
    public static final Scale EXP10 = new Exp10Scale();

    private final List<Scale> scales = new ArrayList<Scale>();
    /**
     * This must follow the constants, because static initializers run in textual order.
     */
    private static final ScaleFactory INSTANCE = new ScaleFactory(ORIGINAL, INCREMENT, MIN_OFFSET, EXP10);

    private ScaleFactory(Scale... choices) {
        // The order of the choices is the lookup order of get.
        this.scales.addAll(Arrays.asList(choices));
    }

    public static ScaleFactory getInstance() {
        return INSTANCE;
    }

    public void add(Scale choice) {
        // The choice goes after the built-in ones. If its toString() matches an earlier choice,
        // get never returns it.
        scales.add(choice);
    }

    public Scale getDefault() {
        // ORIGINAL is also what get returns for an unmatched name.
        return ORIGINAL;
    }

    /**
     * This returns the live list, so changes are visible to every caller of the singleton.
     */
    public List<Scale> getScales() {
        return scales;
    }

    /**
     * Returns the first choice whose toString() equals name, or the default for a null or unknown
     * name.
     */
    public Scale get(String name) {
        for (Scale choice : scales) {
            // A null name never matches, but a choice whose toString() is null throws.
            if (choice.toString().equals(name)) {
                return choice;
            }
        }
        return getDefault();
    }
}
