/*
 * Renders installation types in the list view and supplies their icons. A type that lets the user
 * customize components gets the customize icon, and any other type gets the default icon, each in
 * a large and a small size. Each list cell shows the type's name with the large icon. When the
 * list view's flag is set, the cell also shows the displayed ID in gray.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.installationtypes;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;
import javax.swing.JList;

public class InstallationTypeCellRenderer extends StyledListCellRenderer {

    public static final Icon DEFAULT_ICON_LARGE = LookAndFeelSetup.loadIcon("installation_type_default_24.png");
    public static final Icon DEFAULT_ICON_SMALL = LookAndFeelSetup.loadIcon("installation_type_default_16.png");

    private static final Icon CUSTOMIZE_ICON_LARGE = LookAndFeelSetup.loadIcon("installation_type_customize_24.png");
    private static final Icon CUSTOMIZE_ICON_SMALL = LookAndFeelSetup.loadIcon("installation_type_customize_16.png");

    private FlagSource listView;

    public InstallationTypeCellRenderer(FlagSource listView) {
        this.listView = listView;
    }

    /**
     * Also used by the report in InstallationTypesPage, which asks for the small icon.
     */
    public static Icon getIcon(InstallationTypeConfig type, boolean largeIcon) {
        if (largeIcon) {
            return type.isUserCanCustomize() ? CUSTOMIZE_ICON_LARGE : DEFAULT_ICON_LARGE;
        } else {
            return type.isUserCanCustomize() ? CUSTOMIZE_ICON_SMALL : DEFAULT_ICON_SMALL;
        }
    }

    @Override
    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The renderer is reused for every cell, so style ranges left from the previous cell are
        // cleared first.
        clearStyleRanges();
        StyledLabelBuilder builder = new StyledLabelBuilder();
        // Values of any other class get no text added.
        if (value instanceof InstallationTypeConfig) {
            InstallationTypeConfig type = (InstallationTypeConfig) value;
            builder.add(type.getName());
            setIcon(getIcon(type, true));

            if (listView.getFlag()) {
                // For example, name "Full" with displayed ID "42" renders as "Full [ID 42]", with
                // the bracketed part in gray.
                builder.add(" [ID " + type.getDisplayedId() + "]", FlagSource.GRAY);
            }
        }
        builder.configure(this);
    }
}
