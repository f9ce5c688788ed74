package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a registry of algorithm choices, looked up by their toString().
 */
public class AlgorithmFactory {
    public static final Algorithm SQUARIFIED = new SquarifiedAlgorithm();
    public static final Algorithm STRIP = new StripAlgorithm();
    public static final Algorithm SLICE_AND_DICE = new SliceAndDiceAlgorithm();
    public static final Algorithm BINARY_TREE = new BinaryTreeAlgorithm();

    /**
     * Instance field initializers run before the constructor body, so the list exists when the
     * constructor fills it.
     */
    private final List<Algorithm> algorithms = new ArrayList<Algorithm>();
    /**
     * This must follow the constants, because static initializers run in textual order.
     */
    private static final AlgorithmFactory INSTANCE = new AlgorithmFactory(SQUARIFIED, STRIP, SLICE_AND_DICE, BINARY_TREE);

    private AlgorithmFactory(Algorithm... choices) {
        this.algorithms.addAll(Arrays.asList(choices));
    }

    public static AlgorithmFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Appended after the built-in choices; get returns the first match, so a choice whose toString
     * equals an earlier one's is never returned by name.
     */
    public void add(Algorithm choice) {
        algorithms.add(choice);
    }

    /**
     * Always SQUARIFIED, even if it has been removed from the live list.
     */
    public Algorithm getDefault() {
        return SQUARIFIED;
    }

    /**
     * This returns the live list, so changes are visible to every caller of the singleton.
     */
    public List<Algorithm> getAlgorithms() {
        return algorithms;
    }

    /**
     * Returns the first choice whose toString() equals name, or the default for a null or unknown
     * name.
     */
    public Algorithm get(String name) {
        for (Algorithm choice : algorithms) {
            if (choice.toString().equals(name)) {
                return choice;
            }
        }
        return getDefault();
    }
}
