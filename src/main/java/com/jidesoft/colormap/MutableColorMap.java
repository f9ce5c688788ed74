package com.jidesoft.colormap;

import java.awt.Color;

/**
 * Maps the values of a field to colors. Numbers map onto a range of colors between the smallest
 * and the largest value, which the model sets; other values get one color each.
 */
public interface MutableColorMap {
    /**
     * Sets the smallest and the largest number of the field.
     */
    void setInterval(double min, double max);

    /**
     * @param value the value, may be null.
     * @return the color of the value, never null.
     */
    Color getColor(Object value);
}
