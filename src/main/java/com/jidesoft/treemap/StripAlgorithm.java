/*
 * Stacks rows of children from top to bottom, adding children to a row while that lowers its
 * average aspect ratio; the horizontal flag only turns on a look-ahead that may merge two rows.
 * Work is done in a scaled space where the total size equals the area, so a node's size is its
 * area. layoutRow places a row at y 0, doLayout shifts it below earlier rows, and a last loop
 * scales every shape back onto the parent.
 */
package com.jidesoft.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

class StripAlgorithm extends AbstractAlgorithm {
	private final boolean horizontal;

	public StripAlgorithm() {
		this(true);
	}

	public StripAlgorithm(boolean horizontal) {
		this.horizontal = horizontal;
	}

	@Override
	public boolean doLayout(Shape parent, MutableTreeMapNode originalParent, MutableTreeMapNode[] children, double size, TreeMapWorker monitor) {
		Rectangle2D bounds = parent.getBounds2D();
		// E.g. a 200 by 100 parent with size 50 gives scale 20 and a 10 by 5 space of area 50.
		double scale = Math.sqrt(bounds.getWidth() * bounds.getHeight() / size);
		Rectangle2D.Double stripeBounds = new Rectangle2D.Double(bounds.getX() / scale, bounds.getY() / scale, bounds.getWidth() / scale, bounds.getHeight() / scale);
		double offset = 0;
		for (int row0 = 0; row0 < children.length;) {
			// check for optimal strip
			int dim0 = computeRowCount(children, stripeBounds, row0);

			// look ahead: check whether merging the next strip into this one is better
			if (horizontal && row0 + dim0 < children.length) {
				// score0 rates both rows as each laid out alone, and score1 rates the same
				// children as one merged row.
				int nextDim1 = computeRowCount(children, stripeBounds, row0 + dim0);
				// remember
				double score0 = averageAspectRatio(children, row0, dim0 + nextDim1);
				// test
				layoutRow(children, stripeBounds, row0, dim0 + nextDim1);
				double score1 = averageAspectRatio(children, row0, dim0 + nextDim1);
				if (score1 < score0) {
					dim0 = dim0 + nextDim1;
				} else {
					// restore previous
					layoutRow(children, stripeBounds, row0, dim0);
				}
			}

			// Move the row below the rows already placed.
			for (int i = row0; i < row0 + dim0; i++) {
				MutableTreeMapNode block = children[i];
				Rectangle2D r = block.getBounds();
				block.setShape(new Rectangle2D.Double(r.getX(), r.getY() + offset, r.getWidth(), r.getHeight()));
			}
			// layout
			double thickness = children[row0].getBounds().getHeight();
			// offset for the next indexes with the cartesian position
			offset += thickness;
			// update bounds
			stripeBounds.y += thickness;
			stripeBounds.height -= thickness;
			// next
			row0 += dim0;
		}
		// scale back
		for (MutableTreeMapNode tn : children) {
			Rectangle2D r = tn.getBounds();
			tn.setShape(new Rectangle2D.Double(r.getX() * scale + bounds.getX(), r.getY() * scale + bounds.getY(), r.getWidth() * scale, r.getHeight() * scale));
		}
		return false;
	}

	/**
	* Computes the dimension of the suitable row of children.
	* 
	* @return a new cursor position
	*/
	int computeRowCount(MutableTreeMapNode[] blocks, Rectangle2D stripeBounds, int index0) {
		// Grows the row one child at a time, laying it out again at each step, until the average
		// aspect ratio stops falling or the children run out; a child that makes it worse is
		// dropped and the row is laid out again, so the shapes match the count.
		double lastScore = Double.MAX_VALUE;
		int dim0 = 0;
		boolean abort = false;
		while (!abort) {
			// compute new resulting bounds of this row
			dim0++;
			layoutRow(blocks, stripeBounds, index0, dim0);
			double score = averageAspectRatio(blocks, index0, dim0);
			if (score < lastScore) {
				if (index0 + dim0 >= blocks.length) {
					// no more children to add
					abort = true;
				}
			} else {
				abort = true;
			}
			if (abort) {
				if (score >= lastScore) {
					dim0--;
					layoutRow(blocks, stripeBounds, index0, dim0);
				}
			}
			lastScore = score;
		}
		return dim0;
	}

	void layoutRow(final MutableTreeMapNode[] children, Rectangle2D baseBounds, int start, int len) {
		double sum = sum(children, start, start + len - 1);
		// The row spans the full width, so sizes 6 and 4 in width 10 give height 1 and widths 6
		// and 4.
		double height = sum / baseBounds.getWidth();
		double offset = 0;
		for (int i = 0; i < len; i++) {
			MutableTreeMapNode node = children[start + i];
			double width = node.getSize() / height;
			node.setShape(new Rectangle2D.Double(offset, 0, width, height));
			offset += width;
		}
	}

	double averageAspectRatio(TreeMapNode[] tns, int start, int len) {
		double average = 0;
		for (int i = 0; i < len; i++) {
			TreeMapNode tn = tns[start + i];
			average += Math.max(tn.getBounds().getWidth() / tn.getBounds().getHeight(), tn.getBounds().getHeight() / tn.getBounds().getWidth());
		}
		return average / len;
	}

	String name() {
		return "Strip";
	}

	@Override
	public String toString() {
		return name();
	}
}
