package com.jidesoft.colormap;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The colour map that field settings start with. Numbers (and dates, by their time) map linearly
 * from a low to a high colour over the interval the model sets, clamped at its ends. Any other
 * value gets one colour per distinct value, a golden-ratio hue step apart in the order the values
 * are first asked for. Null is grey.
 */
public class DefaultColorMap implements MutableColorMap {
    private static final Color LOW = new Color(32, 80, 176);
    private static final Color HIGH = new Color(224, 64, 32);
    private static final Color NULL_COLOR = Color.GRAY;
    private static final float GOLDEN_RATIO = 0.618034f;

    private double min;
    private double max;
    /**
     * Filled on demand and never cleared, so a category keeps its colour, but the map grows with
     * every distinct value asked for.
     */
    private final Map<Object, Color> categories = new HashMap<Object, Color>();

    @Override
    public void setInterval(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Color getColor(Object value) {
        if (value == null) {
            return NULL_COLOR;
        }
        if (value instanceof Number || value instanceof Date) {
            double x = value instanceof Date ? ((Date) value).getTime() : ((Number) value).doubleValue();
            // Example: with min 0 and max 200, a value of 50 gives t = 0.25. An empty or reversed
            // interval, such as 0 to 0 before setInterval, gives t = 0 and so the low colour.
            double t = max > min ? Math.max(0, Math.min(1, (x - min) / (max - min))) : 0;
            return new Color(mix(LOW.getRed(), HIGH.getRed(), t), mix(LOW.getGreen(), HIGH.getGreen(), t),
                    mix(LOW.getBlue(), HIGH.getBlue(), t));
        }
        Color color = categories.get(value);
        if (color == null) {
            // The n-th new value gets hue n * 0.618 mod 1, e.g. 0, 0.618, 0.236, so consecutive
            // values land far apart on the hue circle.
            color = Color.getHSBColor((categories.size() * GOLDEN_RATIO) % 1f, 0.55f, 0.85f);
            categories.put(value, color);
        }
        return color;
    }

    private static int mix(int low, int high, double t) {
        // Example: red runs from 32 to 224, so t = 0.5 gives 32 + 192 * 0.5 = 128.
        return (int) Math.round(low + (high - low) * t);
    }
}
