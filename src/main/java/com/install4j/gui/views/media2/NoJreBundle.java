/*
 * JreBundleMode that adds nothing to the step: it binds no buttons, adds no options or summary
 * rows, is not customizable and always reports itself valid. It supplies the labels and help text
 * for a plain bundled JRE and a report description of the included JRE.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class NoJreBundle implements JreBundleMode {


    public boolean isBundled() {
        return false;
    }

    public void reset() {

    }

    public void bindButtons(ButtonGroup buttonGroup) {

    }

    public void addOptions(JPanel panel) {

    }

    public boolean isCustomizable() {
        return false;
    }

    public boolean isValid() {
        return true;
    }

    public String describeConfig(IncludedJre bundledJre) {
        // Reports the HTML-escaped JRE name when one is included, and otherwise an unchecked
        // checkbox image.
        if (bundledJre.hasIncludedJre()) {
            return HtmlUtils.escapeHtml(bundledJre.getIncludedJre(false));
        } else {
            return HtmlReportExporter.checkboxImage(false);
        }
    }

    public void addSummaryRows(List summaryRows, InstallerMediaConfig mediaFile) {

    }

    public String getNoneLabel() {
        return "Don't bundle a JRE";
    }

    public String getBundledLabel() {
        return "Bundled JRE";
    }

    public String getBundleDescription() {
        return "Bundle a JRE with your application";
    }

    public String getHelpText() {
        return "You can bundle a JRE with your application. It " +
                "will be placed in the jre folder below your installation root directory. " +
                "All launchers in this media file will use this JRE as their first choice.";
    }
}
