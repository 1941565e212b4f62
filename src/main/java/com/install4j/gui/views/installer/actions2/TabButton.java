/*
 * A tab button for TabbedPane. When custom button colors are enabled, it takes its state
 * backgrounds from the look-and-feel list selection color, using that color as-is and in a darker
 * and a brighter variant.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.jidesoft.swing.JideButton;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

public class TabButton extends JideButton implements UIResource {
    final TabbedPane tabbedPane;

    public TabButton(TabbedPane tabbedPane, Action action) {
        super(action);
        this.tabbedPane = tabbedPane;

        if (TabbedPaneUtils.useCustomButtonColors()) {
            // Copying the RGB gives a plain Color, whatever Color subclass UIManager returned.
            Color b = new Color(UIManager.getColor("List.selectionBackground").getRGB());
            setBackgroundOfState(3, b);
            setBackgroundOfState(1, deriveColor(b, 0.95f));
            setBackgroundOfState(2, deriveColor(b, 1.4f));
        }
    }

    /**
     * Only brightness changes, and it is capped at 1. A brightness of 0.6 becomes 0.84 at scale
     * 1.4, 0.8 becomes 1.0 instead of 1.12, and a scale of 0.95 darkens the color.
     */
    public Color deriveColor(Color color, float scale) {
        float[] hsb = new float[3];
        Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
        hsb[2] = Math.min(1, scale * hsb[2]);
        return new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]));
    }
}
