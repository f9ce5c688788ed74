package com.jidesoft.treemap;

/**
 * Flat renderer without border around each treemap node.
 *
 * @param <N> the actual node type.
 */
class FlatNoBorderRenderer<N> extends FlatRenderer<N> {
	FlatNoBorderRenderer() {
		// Drawing matches the flat renderer, but the border and corner lines are off.
		this.borderVisible = false;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public String toString() {
		return "Flat (No Border)";
    }
}
