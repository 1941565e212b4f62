package com.welneria.framework.gui.labels;

import java.awt.Color;
import java.awt.Rectangle;

import com.jidesoft.swing.StyledLabel;

/**
 * Styled label for cell renderers. Like the Swing default renderers it skips repaint requests,
 * since a renderer is only painted through its cell renderer pane.
 */
public class RendererStyledLabel extends StyledLabel {

    public RendererStyledLabel() {
    }

    /**
     * Takes the background of the cell that is being rendered.
     */
    public void setRendererBackground(Color background) {
        setBackground(background);
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    public void repaint() {
    }
}
