package com.welneria.framework.gui;

import java.awt.Component;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The framework's own icons (from the images folder beside this class) and icon helpers.
 */
public class IconUtils {

    public static final Icon EMPTY_ICON = new EmptyIcon(16, 16);
    public static final Icon ADD_ICON = load("add_16.png");
    public static final Icon DELETE_ICON = load("delete_16.png");
    public static final Icon CONFIGURE_ICON = load("configure_16.png");

    /**
     * Loads an image of the framework by file name; a missing image gives an empty 16x16 icon,
     * so that the components that use it still lay out.
     */
    public static Icon load(String imageName) {
        URL url = IconUtils.class.getResource("images/" + imageName);
        if (url == null) {
            return new EmptyIcon(16, 16);
        }
        return new ResourceImageIcon(url, imageName);
    }

    /**
     * The grayed form of an icon as the look and feel paints disabled icons for the component. A
     * resource icon stays one, under its image name (reports copy icons by that name).
     */
    public static Icon getDisabledIcon(Icon icon, Component component) {
        if (icon == null) {
            return null;
        }
        JComponent c = component instanceof JComponent ? (JComponent) component : new JLabel();
        Icon disabled = UIManager.getLookAndFeel().getDisabledIcon(c, toImageIcon(icon, c));
        if (disabled instanceof ImageIcon && icon instanceof ResourceImageIcon) {
            ResourceImageIcon resourceIcon = (ResourceImageIcon) icon;
            ResourceImageIcon disabledResourceIcon = new ResourceImageIcon(resourceIcon.getUrl(), resourceIcon.getImageName());
            disabledResourceIcon.setImage(((ImageIcon) disabled).getImage());
            return disabledResourceIcon;
        }
        return disabled != null ? disabled : icon;
    }

    private static ImageIcon toImageIcon(Icon icon, Component component) {
        if (icon instanceof ImageIcon) {
            return (ImageIcon) icon;
        }
        int width = Math.max(1, icon.getIconWidth());
        int height = Math.max(1, icon.getIconHeight());
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(component, g, 0, 0);
        } finally {
            g.dispose();
        }
        return new ImageIcon(image);
    }

    private IconUtils() {
    }
}
