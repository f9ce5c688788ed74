package com.jidesoft.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Implementation of the squarified treemap layout algorithm.
 */
class SquarifiedAlgorithm extends AbstractAlgorithm {
	@Override
	public boolean doLayout(Shape parent, MutableTreeMapNode originalParent, MutableTreeMapNode[] children, double size, TreeMapWorker monitor) {
		Rectangle2D bounds = parent.getBounds2D();
		// Scales node sizes to pixel areas; e.g. a 100x50 parent with total size 20 gives 250 area
		// units per size unit. A size of zero yields an infinite factor.
		double scaleFactor = (bounds.getWidth() * bounds.getHeight()) / size;

		int i = 0;
		while (i < children.length) {
			// indexes in the next row
			int min = i;
			int max = i;

			// the row is laid out along the shorter side
			boolean horizontal = bounds.getWidth() > bounds.getHeight();
			double z = horizontal ? bounds.getHeight() : bounds.getWidth();
			// the width (w[0]) and the area (w[1]) of the current row
			double w[] = new double[2];
			// the best score of the current row so far
			double bestScore = Double.POSITIVE_INFINITY;

			// find the appropriate number of children to add to the current row
			for (;;) {
				if (max >= children.length)
				break ;
				w[1] += children[max].getSize() * scaleFactor;
				w[0] = w[1] / z;
				// Score of the row's first child against the new row width; infinite until the row
				// has any width.
				double currentScore = worstAspectRatio(children[i].getSize() * scaleFactor, w[0]);
				double theoryScore = worstAspectRatio(children[max].getSize() * scaleFactor, w[0]);
				if (Double.isInfinite(currentScore)) {
					currentScore = theoryScore;
				} else {
					currentScore = Math.max(currentScore, theoryScore);
				}
				// Adding this child made the row worse, so undo its area and stop before it.
				if (currentScore > bestScore) {
					w[1] -= children[max].getSize() * scaleFactor;
					w[0] = w[1] / z;
					max--;
					break ;
				}
				// NaN never becomes the best score, so a later comparison against it cannot end
				// the row.
				if (!Double.isNaN(currentScore)) {
					bestScore = currentScore;
				}

				max++;
			}
			// The loop ran past the last child without backing off, so clamp max to the last valid
			// index.
			if (max == children.length)
			max--;

			// lay out the children of the row
			double locX = bounds.getX();
			double locY = bounds.getY();
			for (int k = min; k <= max; k++) {
				// Children share the row width w[0], so each length is its area over that width.
				double length = children[k].getSize() * scaleFactor / w[0];
				if (horizontal) {
					children[k].setShape(new Rectangle2D.Double(locX, locY, w[0], length));
					locY += length;
				} else {
					children[k].setShape(new Rectangle2D.Double(locX, locY, length, w[0]));
					locX += length;
				}
			}

			// reset i and recalculate bounds
			i = max + 1;
			if (horizontal) {
				// Shrink the remaining bounds by the row's thickness, clamped at zero so rounding
				// cannot make a negative size.
				bounds = new Rectangle2D.Double(bounds.getX() + w[0], bounds.getY(), Math.max(0, bounds.getWidth() - w[0]), bounds.getHeight());
			} else {
				bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY() + w[0], bounds.getWidth(), Math.max(0, bounds.getHeight() - w[0]));
			}
		}

		return false;
	}

	/**
	* Gets the worst aspect ratio rectangle in a row.
	* 
	* @param areaOfNext
	* forced area of next element
	* @param width
	* the fixed width of the row
	* @return the score
	*/
	private static double worstAspectRatio(double areaOfNext, double width) {
		// Ratio of the child's area to the square of the row width; 1 means a square, and the
		// result is always at least 1.
		double r = (areaOfNext) / (width * width);

		return r < 1 ? 1 / r : r;
	}

	private static String name() {
		return "Squarified";
	}

	@Override
	public String toString() {
		return name();
	}
}
