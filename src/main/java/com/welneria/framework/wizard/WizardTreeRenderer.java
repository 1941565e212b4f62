/*
 * Draws wizard tree cells by reconfiguring this one HighlightableLabel for each node and returning
 * it. Description nodes get a small dark gray font and no icon. Other nodes get the spacer icon
 * when their path has two elements and the bullet otherwise; they are dimmed when disabled, bold
 * when selected, and highlighted when they are the model's current node but not selected. The
 * preferred size is measured in bold, so selecting a row does not change its width.
 */
package com.welneria.framework.wizard;

import com.welneria.framework.gui.HighlightableLabel;
import com.welneria.framework.gui.EmptyIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class WizardTreeRenderer extends HighlightableLabel implements TreeCellRenderer
{
    // images
    private static final Icon rootIcon = new EmptyIcon(2, 16);
    private static final String imageDir = "images";
    /**
     * Loaded once at class initialization from the images folder resolved relative to this class.
     */
    private static final Icon bulletIcon = loadIcon("bullet.gif");
    private static final Color dimColor = new Color(164,164,164);

    protected static Icon loadIcon(String name)
    {
        return new ImageIcon(WizardTreeRenderer.class.getResource(
                imageDir + "/" + name));
    }

    private WizardTreeModel model;
    private Font boldFont, normalFont, smallFont;

    public WizardTreeRenderer(WizardTreeModel model)
    {
        super();
        this.model = model;
        // All three fonts derive from the default label font; the small one is 80% of its size, so
        // 12pt gives 9.6pt.
        normalFont = (new JLabel()).getFont().deriveFont(Font.PLAIN);
        boldFont = normalFont.deriveFont(Font.BOLD);
        smallFont = normalFont.deriveFont(normalFont.getSize2D() * .8f);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean isSelected, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        // Values that are not WizardNodes get the label unchanged, still showing whatever the
        // previous cell set.
        if (value == null || !(value instanceof WizardNode))
            return this;
        WizardNode node = (WizardNode) value;
        setText(value.toString());
        if (node.isDescription())
        {
            setIcon(null);
            setFont(smallFont);
            setForeground(Color.DARK_GRAY);
            setHighlighted(false);
        }
        else
        {
            setIcon(node.getPath().length == 2 ? rootIcon : bulletIcon);
            if (node.isDisabled())
            {
                setForeground(dimColor);
                setFont(normalFont);
                setHighlighted(false);
            }
            else
            {
                setForeground(Color.BLACK);
                setFont(isSelected ? boldFont : normalFont);
                // Highlighting marks the current node only while selection is elsewhere; a
                // selected current node shows bold instead.
                setHighlighted(value == model.getCurrentNode() && !isSelected);
            }
        }
        return this;
    }

    @Override
    public Dimension getPreferredSize()
    {
        Font oldFont = getFont();
        // Measures in bold and adds 10 pixels of padding, then puts back the cell's font so its
        // look is kept.
        setFont(boldFont);
        Dimension dim = super.getPreferredSize();
        dim.width += 10;
        setFont(oldFont);
        return dim;
    }

}
