/*
 * Draws combo box entries with an icon: a platform type shows its own icon and any other value a
 * shared choose icon, greyed out when the combo is disabled.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.gui.IconUtils;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;
import com.install4j.gui.views.media.PlatformType;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

class ComboItemRenderer extends DefaultListCellRenderer {

    private static final Icon CHOOSE_ICON = LookAndFeelSetup.loadIcon("choose_16.png");

    private JComboBox combo;

    public ComboItemRenderer(JComboBox combo) {
        this.combo = combo;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        boolean disabled = false;
        Icon icon;
        if (value instanceof PlatformType) {
            PlatformType type = (PlatformType) value;
            // A platform type is also drawn greyed when it reports itself visible while the user
            // settings report no code completion support.
            disabled = type.isVisible() && !UserSettings.getInstance().isCodeCompletionSupported();
            icon = type.getIcon();
        } else {
            icon = CHOOSE_ICON;
        }
        if (!combo.isEnabled() || disabled) {
            icon = IconUtils.getDisabledIcon(icon, this);
        }
        setIcon(icon);
        // The text set by the parent renderer is kept and only the icon is replaced; the same
        // label instance serves every cell.
        return this;
    }
}
