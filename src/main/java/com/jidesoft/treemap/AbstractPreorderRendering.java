package com.jidesoft.treemap;

/**
 * Implement common operations for preorder (as opposed to postorder) rendering.
 * 
 * @param <N>
 * the node type
 */
abstract class AbstractPreorderRendering<N> implements NodePaintStrategy<N> {
	/**
	 * Preorder visits each parent before its children, so parents are painted under them.
	 */
	public Iterable<N> getOrder(TreeMapView<N> view, N tree, int pass) {
		TreeMapModel<N> model = view.getModel();
		return model.preorderEnumeration(tree);
	}
}
