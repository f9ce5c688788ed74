package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a registry of rendering choices, looked up by their toString().
 */
public class RenderingFactory {
    /**
     * These are raw types, so the registry holds renderings for any node type.
     */
    public static final Rendering CUSHION = new CushionRenderer();
    public static final Rendering FLAT = new FlatRenderer();
    public static final Rendering FLAT_NO_BORDER = new FlatNoBorderRenderer();

    private final List<Rendering> renderings = new ArrayList<Rendering>();
    /**
     * This must follow the constants, because static initializers run in textual order.
     */
    private static final RenderingFactory INSTANCE = new RenderingFactory(CUSHION, FLAT, FLAT_NO_BORDER);

    private RenderingFactory(Rendering... choices) {
        this.renderings.addAll(Arrays.asList(choices));
    }

    public static RenderingFactory getInstance() {
        return INSTANCE;
    }

    public void add(Rendering choice) {
        // The choice goes after the built-in ones. If its toString() matches an earlier choice,
        // get never returns it.
        renderings.add(choice);
    }

    public Rendering getDefault() {
        // CUSHION is also what get returns for an unmatched name.
        return CUSHION;
    }

    /**
     * This returns the live list, so changes are visible to every caller of the singleton.
     */
    public List<Rendering> getRenderings() {
        return renderings;
    }

    /**
     * Returns the first choice whose toString() equals name, or the default for a null or unknown
     * name.
     */
    public Rendering get(String name) {
        for (Rendering choice : renderings) {
            // A null name never matches, but a choice whose toString() is null throws.
            if (choice.toString().equals(name)) {
                return choice;
            }
        }
        return getDefault();
    }
}
