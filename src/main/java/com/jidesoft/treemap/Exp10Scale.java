/*
 * Maps a value to that value raised to the tenth power, ignoring min and max.
 */
package com.jidesoft.treemap;

class Exp10Scale implements Scale {
    @Override
	public double transform(double value, double min, double max) {
        return Math.pow(value, 10);
    }

    @Override
	public String toString() {
        return "Exp10";
    }
}
