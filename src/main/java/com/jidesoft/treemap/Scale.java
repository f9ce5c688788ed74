package com.jidesoft.treemap;

/**
 * Scale transforms a value of the size field into the size of a node.
 */
public interface Scale {
    /**
     * @param x      the value.
     * @param min    the smallest value of the field.
     * @param max    the largest value of the field.
     * @return the transformed value.
     */
    double transform(double x, double min, double max);
}
