package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a registry of aggregation choices, looked up by their toString().
 */
public class AggregationFactory {
    public static final Aggregation SUM = new SumAggregation();
    public static final Aggregation AVERAGE = new AverageAggregation();
    public static final Aggregation MIN = new MinAggregation();
    public static final Aggregation COUNT = new CountAggregation();
    public static final Aggregation STDDEV = new StdDevAggregation();
    public static final Aggregation NONE = new NullAggregation();

    /**
     * Instance field initializers run before the constructor body, so the list exists when the
     * constructor fills it.
     */
    private final List<Aggregation> aggregations = new ArrayList<Aggregation>();
    /**
     * This must follow the constants, because static initializers run in textual order.
     */
    private static final AggregationFactory INSTANCE = new AggregationFactory(SUM, AVERAGE, MIN, COUNT, STDDEV, NONE);

    private AggregationFactory(Aggregation... choices) {
        this.aggregations.addAll(Arrays.asList(choices));
    }

    public static AggregationFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Appended after the built-in choices; get returns the first match, so a choice whose toString
     * equals an earlier one's is never returned by name.
     */
    public void add(Aggregation choice) {
        aggregations.add(choice);
    }

    /**
     * Always SUM, even if SUM has been removed from the live list.
     */
    public Aggregation getDefault() {
        return SUM;
    }

    /**
     * This returns the live list, so changes are visible to every caller of the singleton.
     */
    public List<Aggregation> getAggregations() {
        return aggregations;
    }

    /**
     * Returns the first choice whose toString() equals name, or the default for a null or unknown
     * name.
     */
    public Aggregation get(String name) {
        for (Aggregation choice : aggregations) {
            // The call is made on the choice's name, so a null name is compared without error.
            if (choice.toString().equals(name)) {
                return choice;
            }
        }
        return getDefault();
    }
}
