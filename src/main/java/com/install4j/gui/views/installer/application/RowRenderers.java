/*
 * Produces icons and styled labels for config beans outside any table by reusing the element
 * tree's cell renderers. A bean is wrapped in a new ActionRow and passed, with a hidden table, to
 * the renderer picked by its class. The StyledLabel that comes back supplies the icon, or is
 * wrapped in a StyledLabelValue. All renderers share one flag, which getLabelComponent sets to
 * control whether ids appear.
 */
package com.install4j.gui.views.installer.application;

import com.welneria.framework.gui.StyledLabelValue;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.editors.BooleanFlag;
import com.install4j.gui.views.installer.actions.ActionIconProvider;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.GroupRenderer;
import com.install4j.gui.views.installer.beanprops.StartupScreenRenderer;
import com.install4j.gui.views.installer.formcomponents.FormComponentIconProvider;
import com.jidesoft.swing.StyledLabel;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Provides cell renderers to be used for labels and entity icons in this package.
 */
public class RowRenderers {

    /**
     * One instance of each renderer, created once in the static block and reused for every call.
     */
    private static ScreenCountRenderer applicationRenderer;
    private static StartupScreenRenderer screenRenderer;
    private static ActionIconProvider actionRenderer;
    private static GroupRenderer containerRenderer;
    private static LinkCellRenderer linkRenderer;
    private static FormComponentIconProvider fallbackRenderer;

    /**
     * We have to provide a <code>JTable</code> to the renderers, so we
     * use just any to make them happy.
     */
    private static JTable table;
    /**
     * Shared by all six renderers; its value persists between calls, so getIcon renders with
     * whatever getLabelComponent last set.
     */
    private static BooleanFlag rendererOptions = new BooleanFlag(false);

    static {
        table = new JTable();
        applicationRenderer = new ScreenCountRenderer(false, rendererOptions);
        screenRenderer = new StartupScreenRenderer(false, rendererOptions);
        actionRenderer = new ActionIconProvider(false, rendererOptions);
        containerRenderer = new GroupRenderer(false, rendererOptions);
        linkRenderer = new LinkCellRenderer(false, rendererOptions);
        fallbackRenderer = new FormComponentIconProvider(false, rendererOptions);
    }

    private RowRenderers() {
    }

    public static Icon getIcon(BeanConfig bc) {
        return renderLabel(bc).getIcon();
    }

    public static StyledLabelValue getLabelComponent(BeanConfig bc, boolean showId) {
        // Must be set before rendering, since the renderers read the flag while building the
        // label.
        rendererOptions.setFlag(showId);
        // Wrapped at once, because the next render call reconfigures the same renderer component.
        return new StyledLabelValue(renderLabel(bc));
    }

    private static StyledLabel renderLabel(BeanConfig bc) {
        TableCellRenderer tcr = selectRenderer(bc);
        // Row 0 and an ActionRow value make row-aware renderers treat the bean as a tree row; the
        // cast expects every renderer to return a StyledLabel.
        return (StyledLabel) tcr.getTableCellRendererComponent(table, new ActionRow(bc), false, false, 0, 0);
    }

    private static TableCellRenderer selectRenderer(BeanConfig bc) {
        // The first matching instanceof decides the renderer; a bean of any other class throws
        // IllegalArgumentException.
        if (bc instanceof ApplicationConfig) {
            return applicationRenderer;
        } else if (bc instanceof ScreenItem) {
            return screenRenderer;
        } else if (bc instanceof ActionConfig) {
            return actionRenderer;
        } else if (bc instanceof GroupConfig) {
            return containerRenderer;
        } else if (bc instanceof MergedProjectLink) {
            return linkRenderer;
        } else if (bc instanceof FormComponentConfig) {
            return fallbackRenderer;
        } else {
            throw new IllegalArgumentException();
        }
    }
}
