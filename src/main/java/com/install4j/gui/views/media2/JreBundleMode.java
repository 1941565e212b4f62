/*
 * Strategy for a bundled-JRE step that supplies its labels, help text, extra options, validation
 * and summary rows, so one step class can serve several bundling modes.
 */
package com.install4j.gui.views.media2;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import com.install4j.config.jre.IncludedJre;
import com.install4j.config.media.InstallerMediaConfig;

public interface JreBundleMode {

    boolean isBundled();

    void reset();

    void bindButtons(ButtonGroup buttonGroup);

    void addOptions(JPanel panel);

    boolean isCustomizable();

    boolean isValid();

    String describeConfig(IncludedJre bundledJre);

    void addSummaryRows(List summaryRows, InstallerMediaConfig mediaFile);

    String getNoneLabel();

    String getBundledLabel();

    String getBundleDescription();

    String getHelpText();
}
