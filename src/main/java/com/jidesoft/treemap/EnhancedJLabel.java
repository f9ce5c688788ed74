package com.jidesoft.treemap;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.plaf.UIResource;

/**
 * A label that paints its text itself: first an effect in its background colour, then the text in
 * its foreground colour, wrapped at word boundaries or clipped to its width. The effect is only
 * drawn for a background colour set by the caller (not one installed by the look and feel).
 */
public class EnhancedJLabel extends JLabel {
    /** The effect drawn behind the text: Emphasize a shadow one pixel down right, Glow a halo. */
    public enum Effect { Emphasize, Glow }

    /** How text wider than the label is shown: cut with an ellipsis, or wrapped into lines. */
    public enum Rendering { Clip, WordWrap }

    private static final String ELLIPSIS = "...";

    private Effect effect = Effect.Emphasize;
    private Rendering rendering = Rendering.Clip;
    private int minimumCharactersToDisplay;
    private float effectOpacity = 1f;

    public Effect getEffect() {
        return effect;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public Rendering getRendering() {
        return rendering;
    }

    public void setRendering(Rendering rendering) {
        this.rendering = rendering;
    }

    public int getMinimumCharactersToDisplay() {
        return minimumCharactersToDisplay;
    }

    /**
     * When fewer characters than this would show, nothing is painted.
     */
    public void setMinimumCharactersToDisplay(int minimumCharactersToDisplay) {
        this.minimumCharactersToDisplay = minimumCharactersToDisplay;
    }

    public float getEffectOpacity() {
        return effectOpacity;
    }

    /**
     * @param effectOpacity the opacity of the effect, 0 to 1.
     */
    public void setEffectOpacity(float effectOpacity) {
        this.effectOpacity = effectOpacity;
    }

    /**
     * With WordWrap and a width, the size of the text wrapped at the current width; otherwise the
     * size of a JLabel.
     */
    @Override
    public Dimension getPreferredSize() {
        String text = getText();
        // Without WordWrap or before the label has a width there is nothing to wrap against, so
        // JLabel's own size is used.
        if (rendering != Rendering.WordWrap || getWidth() <= 0 || text == null || text.length() == 0) {
            return super.getPreferredSize();
        }
        Insets insets = getInsets();
        FontMetrics fm = getFontMetrics(getFont());
        List<String> lines = wrap(text, fm, getWidth() - insets.left - insets.right);
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, fm.stringWidth(line));
        }
        // The width is capped at the label's, because a word wider than it stays whole on its
        // line. For example, 3 lines at a font height of 15 with insets of 2 above and below give
        // a height of 49.
        return new Dimension(Math.min(getWidth(), width + insets.left + insets.right), lines.size() * fm.getHeight() + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // super.paintComponent is never called, so an opaque label must fill its own background.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        String text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        // A copy is used so the font, colour and composite set below don't leak to the caller's
        // graphics. It is disposed on both ways out.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(getFont());
        FontMetrics fm = g2.getFontMetrics();
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        List<String> lines = new ArrayList<String>();
        if (rendering == Rendering.WordWrap) {
            lines.addAll(wrap(text, fm, width));
        }
        else {
            lines.add(text);
        }
        // This counts the characters of every line, wrapped or not. It is the ceiling for the
        // minimum check below.
        int all = 0;
        for (String line : lines) {
            all += line.length();
        }
        // Only the lines that fit the height show, but always the first; each is clipped to the width.
        int count = Math.max(1, Math.min(lines.size(), height / fm.getHeight()));
        int shown = 0;
        for (int i = 0; i < count; i++) {
            String line = lines.get(i);
            int n = line.length();
            if (fm.stringWidth(line) > width) {
                // Characters are dropped until the rest plus the ellipsis fits. n can reach 0,
                // which leaves only the ellipsis, and that may still be too wide.
                while (n > 0 && fm.stringWidth(line.substring(0, n) + ELLIPSIS) > width) {
                    n--;
                }
                lines.set(i, line.substring(0, n) + ELLIPSIS);
            }
            // The ellipsis is not counted, only the characters of the text that remain.
            shown += n;
        }
        // The minimum is capped at the total, so a short text shown in full still paints. For
        // example, with a minimum of 5, "abc" shows 3 of 3 and is painted.
        if (shown < Math.min(minimumCharactersToDisplay, all)) {
            g2.dispose();
            return;
        }

        int y;
        switch (getVerticalAlignment()) {
            case TOP:
                y = insets.top;
                break;
            case BOTTOM:
                // When only the forced first line shows and it is taller than the space, y lands
                // above the top inset.
                y = insets.top + height - count * fm.getHeight();
                break;
            default:
                y = insets.top + (height - count * fm.getHeight()) / 2;
        }
        // A background installed by the look and feel is a UIResource, so only a colour the caller
        // set turns the effect on.
        Color effectColor = isBackgroundSet() && !(getBackground() instanceof UIResource) ? getBackground() : null;
        // The effect is drawn at its opacity times the caller's alpha, then the caller's composite
        // is restored for the text.
        Composite composite = g2.getComposite();
        // Composites other than AlphaComposite count as fully opaque.
        float alpha = composite instanceof AlphaComposite ? ((AlphaComposite) composite).getAlpha() : 1f;
        for (int i = 0; i < count; i++, y += fm.getHeight()) {
            String line = lines.get(i);
            int x;
            switch (getHorizontalAlignment()) {
                case LEFT:
                case LEADING:
                    x = insets.left;
                    break;
                case RIGHT:
                case TRAILING:
                    x = insets.left + width - fm.stringWidth(line);
                    break;
                default:
                    x = insets.left + (width - fm.stringWidth(line)) / 2;
            }
            int baseline = y + fm.getAscent();
            if (effectColor != null && effect != null) {
                // AlphaComposite.getInstance throws for alphas outside 0 to 1, so effectOpacity
                // must stay in that range. For example, an opacity of 0.5 over a caller alpha of
                // 0.8 draws at 0.4.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, effectOpacity * alpha));
                g2.setColor(effectColor);
                if (effect == Effect.Glow) {
                    // The halo is the text drawn at all 8 neighbouring offsets, with the centre
                    // skipped.
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            if (dx != 0 || dy != 0) {
                                g2.drawString(line, x + dx, baseline + dy);
                            }
                        }
                    }
                }
                else {
                    g2.drawString(line, x + 1, baseline + 1);
                }
                g2.setComposite(composite);
            }
            g2.setColor(getForeground());
            g2.drawString(line, x, baseline);
        }
        g2.dispose();
    }

    /**
     * Breaks the text at white space into lines no wider than the width; a word wider than it
     * stays on a line of its own.
     */
    private static List<String> wrap(String text, FontMetrics fm, int width) {
        List<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        // Trimming first keeps leading white space from giving an empty first word. Text of only
        // white space gives one empty line.
        for (String word : text.trim().split("\\s+")) {
            // A line is only broken when it already holds a word, so every line has at least one
            // word.
            if (line.length() > 0 && fm.stringWidth(line + " " + word) > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        lines.add(line.toString());
        return lines;
    }
}
