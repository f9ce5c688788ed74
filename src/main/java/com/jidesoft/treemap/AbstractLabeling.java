package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.SwingConstants;

/**
 * Implement default behavior for labeling. Subclasses only have to be concerned regarding painting
 * the parent background.
 */
abstract class AbstractLabeling<N> implements Labeling<N> {
	/** How strongly increasing zoom will affect the font size. */
	protected static final float SHARE_OF_ZOOM_FACTOR = .15f;
	/** When the label color and the background are this similar, we adjust the label color */
	protected static final float COLOR_SIMILARITY_THRESHOLD = .5f;

	private final CellRendererPane rendererPane = new CellRendererPane();

	public int getTopSpace(TreeMapModel<N> model) {
		return 0;
	}

	public int getLeftSpace(TreeMapModel<N> model) {
		return 0;
	}

	public void paintLeaf(Graphics2D g, Rectangle r, N node, TreeMapView view) {
		TreeMapModel model = view.getModel();
		// Filtered values get no labels at all.
		if (model.getFilter().isValueFiltered(node)) {
			return ;
		}
		List<TreeMapField> labelsFields = model.getSettings().getLabelsTreeMapFields();
		if (labelsFields == null) {
			return ;
		}
		if (!labelsFields.isEmpty()) {
			Font font = model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabelingFont();
			// check that we are not too small to display any of the labels
			if (font.getSize() > r.height) {
				return ;
			}
			if (r.width > 4) {
				// check whether we should scale up our labels with the zoom factor
				float fontsizeF = font.getSize2D() * (1.0f + ((float) Math.sqrt(view.getZoomFactor()) - 1.0f) * SHARE_OF_ZOOM_FACTOR);
				if (fontsizeF != font.getSize2D()) {
					font = font.deriveFont(fontsizeF);
				}

				if (font.getSize() <= r.height) {
					int labelY = r.y;
					// First pass with no renderer pane only measures total label height, so the
					// vertical alignment can be computed before painting.
					int labelHeight = paintLabelLines(g, r, node, view, model, labelsFields, font, null, labelY);
					switch (view.getLabelRenderer().getVerticalAlignment(node)) {
						case SwingConstants.CENTER: {
							// Center only when the labels fit; otherwise start at the top so the
							// first lines stay visible.
							labelY = r.height > labelHeight ? r.y + (r.height - labelHeight) / 2 : r.y;
							break;
						}
						case SwingConstants.BOTTOM: {
							labelY = r.height > labelHeight ? r.y + (r.height - labelHeight) : r.y;
							break;
						}
						case SwingConstants.TOP: {
							labelY = (int) (r.y + getTopHeaderSpacing(node, view, model));
							break;
						}
						default:
							break;
					}
					paintLabelLines(g, r, node, view, model, labelsFields, font, rendererPane, labelY);
				}
			}
		}
	}

	private int paintLabelLines(Graphics2D g, Rectangle r, N node, TreeMapView view, TreeMapModel model, List<TreeMapField> labelsFields, Font font, CellRendererPane cellRendererPane, int labelY) {
		int labelTotalHeight = 0;
		for (TreeMapField treeMapField : labelsFields) {
			// Only leaves and valid fields get a label line; a null foreground skips the field.
			if (model.isLeaf(node) && treeMapField.isValid()) {
				Color effectColor = model.getSettings().getFieldSettings(treeMapField).getLabelingEffectColor();
				Color labelColor = model.getSettings().getFieldSettings(treeMapField).getLabelingForeground();
				Color background = model.getColor(node);
				if (labelColor == null)
				continue;
				// without an effect color, make the label stand out from the background
				if (effectColor == null && background != null)
				labelColor = adjustLabelColor(labelColor, background);

				// render using the label renderer
				Component rendererComponent = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, treeMapField, node, new Dimension(r.width, r.height));
				rendererComponent.setFont(font);
				rendererComponent.setForeground(labelColor);
				rendererComponent.setBackground(effectColor);
				Dimension compMinSize = rendererComponent.getMinimumSize();
				Dimension compPrefSize = rendererComponent.getPreferredSize();
				// Uses the minimum height to decide cropping but advances by the preferred height.
				int height = labelY + compMinSize.height;
				if (height > r.y + r.height) {
					// stop if the next label will be cropped
					break ;
				}
				Rectangle rendererRect = new Rectangle(r.x, labelY, r.width, compPrefSize.height);
				if (cellRendererPane != null) {
					cellRendererPane.paintComponent(g, rendererComponent, view, rendererRect);
				}
				labelTotalHeight += compPrefSize.height;
				labelY += compPrefSize.height;
			}
		}
		return labelTotalHeight;
	}

	/**
	* Adjusts the specified label color to see the difference.
	* 
	* @param labelColor
	* the label color
	* @param background
	* the group background color
	* @return the adjusted color
	*/
	protected Color adjustLabelColor(Color labelColor, Color background) {
		// what we will return
		Color adjusted;
		// adjust if similar
		float colorBrightness = ColorHelper.diff(labelColor, background);
		// Colors at or below the threshold count as too similar. Move brightness up or down by the
		// shortfall, clamped to [0,1], and keep whichever ends farther in luminance from the
		// background.
		if (colorBrightness <= COLOR_SIMILARITY_THRESHOLD) {
			// get brightness
			double brightness = ColorHelper.brightness(labelColor);
			// check modifications
			Color brighterLabelColor = ColorHelper.replaceBrightness(labelColor, Math.min(1.0, brightness + (COLOR_SIMILARITY_THRESHOLD - colorBrightness)));
			Color darkerLabelColor = ColorHelper.replaceBrightness(labelColor, Math.max(0.0, brightness - (COLOR_SIMILARITY_THRESHOLD - colorBrightness)));
			// what is the better one?
			float colorLuminance = ColorHelper.luminance(background);
			float differenceBrighter = Math.abs(ColorHelper.luminance(brighterLabelColor) - colorLuminance);
			float differenceDarker = Math.abs(ColorHelper.luminance(darkerLabelColor) - colorLuminance);
			// set the best
			adjusted = differenceBrighter > differenceDarker ? brighterLabelColor : darkerLabelColor;
		} else {
			adjusted = labelColor;
		}
		// return adjusted color
		return adjusted;
	}

	/**
	 * Extra top offset for TOP-aligned labels; zero here, subclasses may reserve header room.
	 */
	protected float getTopHeaderSpacing(N node, TreeMapView view, TreeMapModel model) {
		return 0;
	}
}
