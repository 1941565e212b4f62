/*
 * Draws each merged project in the list as a fixed icon beside two lines: the bold name followed
 * by the project path in gray, and under it a short description of what is merged. A single panel
 * instance is filled in again for every cell, and a hidden DefaultListCellRenderer is run first so
 * the look-and-feel selection colors and focus border can be copied from it. Entries that are not
 * enabled have all three parts drawn disabled.
 */
package com.install4j.gui.views.mergedprojects;

import com.welneria.framework.gui.ListCellRendererPanel;
import com.welneria.framework.gui.labels.RendererStyledLabel;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.settings.MergeProject;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import net.miginfocom.swing.MigLayout;

public class MergedProjectRenderer extends ListCellRendererPanel {
    private static final Icon icon = LookAndFeelSetup.loadIcon("install4j_32.png");
    private static final Color mutedColor = new Color(128, 128, 128);

    private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
    private JLabel iconLabel = new JLabel();
    private RendererStyledLabel styledLabel = new RendererStyledLabel();
    private RendererStyledLabel summaryLabel;

    public MergedProjectRenderer() {
        styledLabel.setFont(styledLabel.getFont().deriveFont(Font.BOLD));
        styledLabel.setBackground(Color.WHITE);

        summaryLabel = new RendererStyledLabel();
        summaryLabel.setBackground(Color.WHITE);

        // The icon spans both rows in the first column, and the title and summary labels go one
        // below the other in the growing second column.
        setLayout(new MigLayout("fillx, insets 4, wrap", "[]8[grow, fill]", "[]6[]"));
        add(iconLabel, "spany 2");
        add(styledLabel);
        add(summaryLabel);
    }

    @Override
    public Component getListCellRendererComponent(JList jList, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // When a row is not selected the panel is not opaque, so the list's own background shows
        // through.
        setOpaque(isSelected);

        // Called only for its side effect: it sets the colors and border for this selection and
        // focus state, which are read back below.
        defaultRenderer.getListCellRendererComponent(jList, value, index, isSelected, cellHasFocus);

        MergeProject mergedProject = (MergeProject) value;
        boolean enabled = mergedProject.isEnabled();

        styledLabel.setEnabled(enabled);
        summaryLabel.setEnabled(enabled);
        iconLabel.setEnabled(enabled);

        StyledLabelBuilder builder = new StyledLabelBuilder();
        builder.add(mergedProject.getName(false));
        // A selected row gets no muted color, so the path takes the label's foreground, the
        // selection color set below, rather than gray on the selection background.
        Color localMutedColor = isSelected ? null : mutedColor;
        builder.add(" [ ", localMutedColor);
        builder.add(mergedProject.getProjectFile(), localMutedColor);
        builder.add("]", localMutedColor);
        // The label is shared by every row, so style ranges left from the previous cell must be
        // cleared before the new ones are applied.
        styledLabel.clearStyleRanges();
        builder.configure(styledLabel);

        summaryLabel.setText(buildSummary(mergedProject));

        iconLabel.setIcon(icon);

        Color bgColor = defaultRenderer.getBackground();
        setBackground(bgColor);
        styledLabel.setRendererBackground(bgColor);
        summaryLabel.setRendererBackground(bgColor);

        Color fgColor = defaultRenderer.getForeground();
        iconLabel.setForeground(fgColor);
        styledLabel.setForeground(fgColor);
        summaryLabel.setForeground(fgColor);

        setBorder(defaultRenderer.getBorder());

        return this;
    }

    /**
     * With merging turned off the fixed text is returned. Otherwise each chosen kind is added
     * after "Merge ", and a comma is placed only in front of the second and later kinds. Files and
     * custom installer applications give "Merge files, custom installer applications".
     */
    public static String buildSummary(MergeProject mergeProject) {
        StringBuilder builder = new StringBuilder();
        if (mergeProject.isMergeDisabled()) {
            builder.append("No automatic merging, only selected screens and actions");
        } else {
            builder.append("Merge ");
            boolean anyVisible = false;
            if (mergeProject.getMergeFiles()) {
                builder.append("files");
                anyVisible = true;
            }
            if (mergeProject.getMergeLaunchers()) {
                if (anyVisible) {
                    builder.append(", ");
                }
                builder.append("launchers");
                anyVisible = true;
            }
            if (mergeProject.getMergeInstallerApplications()) {
                if (anyVisible) {
                    builder.append(", ");
                }
                builder.append("custom installer applications");
                anyVisible = true;
            }
        }
        return builder.toString();
    }
}
