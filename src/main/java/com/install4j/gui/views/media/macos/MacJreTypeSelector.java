/*
 * Mac-specific JRE bundle mode that adds a radio button for an installed system JRE and a 64-bit
 * checkbox shown with it. isBundled reads the media file's JRE source and bit type into the
 * controls, reset writes them back, and describeConfig and addSummaryRows render the chosen option
 * as text. All config access goes through the host wizard's current media file, whose JRE source
 * must implement AppleJreOption.
 */
package com.install4j.gui.views.media.macos;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.jre.AppleJreOption;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.JreBitType;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media2.JreBundleMode;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MacJreTypeSelector implements JreBundleMode {
    /**
     * Platform identifier passed to the JRE steps together with this selector.
     */
    public static final String PLATFORM = "macosx";

    private MediaFileWizard stepHost;
    private JRadioButton appleJreButton;
    private JCheckBox allow64BitCheckBox;

    public MacJreTypeSelector(MediaFileWizard stepHost) {
        this.stepHost = stepHost;
        appleJreButton = new JRadioButton("Installed Apple JRE (up to Java 6)");
        allow64BitCheckBox = new JCheckBox("Allow 64-bit JREs");
    }

    @Override
    public boolean isCustomizable() {
        // Customizable only while the system JRE button is selected.
        return appleJreButton.isSelected();
    }

    @Override
    public void bindButtons(ButtonGroup group) {
        group.add(appleJreButton);
    }

    @Override
    public void addOptions(JPanel optionsPanel) {
        optionsPanel.add(appleJreButton);
        optionsPanel.add(TabbedPaneUtils.labelFor(allow64BitCheckBox, appleJreButton), "split, gapleft " + TabbedPaneUtils.INDENT);
        optionsPanel.add(TabbedPaneUtils.labelFor(new HtmlLabel("<html> Since Mac OS X 10.6, 64-bit JREs are the default."
                + "<br><br>If your application contains native 32-bit libraries and cannot work with a 64-bit JRE,<br>please deselect this option to prevent the use of a 64-bit JRE."), appleJreButton), "wrap");
    }

    @Override
    public boolean isBundled() {
        // Syncs the checkbox first, whichever option is active: JreBitType.ALL checks it and any
        // other value unchecks it.
        allow64BitCheckBox.setSelected(getConfig().getJreBitType() == JreBitType.ALL);
        // Returns true only for the system JRE option, selecting its button; otherwise the button
        // is left as it is and false is returned.
        if (getJreConfig().isAppleJre()) {
            appleJreButton.setSelected(true);
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        // Writes both values unconditionally, so a cleared button stores false and an unchecked
        // box stores ONLY_32 even while another JRE option is chosen.
        getJreConfig().setAppleJre(appleJreButton.isSelected());
        getConfig().setJreBitType(allow64BitCheckBox.isSelected() ? JreBitType.ALL : JreBitType.ONLY_32);
    }

    private AppleJreOption getJreConfig() {
        // The JRE source must implement AppleJreOption, or this throws ClassCastException.
        return (AppleJreOption) stepHost.getMediaFile().getJreSource();
    }

    private InstallerMediaConfig getConfig() {
        return stepHost.getMediaFile();
    }

    @Override
    public String describeConfig(IncludedJre includedJre) {
        // An included JRE takes precedence and its name is HTML-escaped; otherwise the flag picks
        // between the two installed-JRE texts.
        if (includedJre.hasIncludedJre()) {
            return HtmlUtils.escapeHtml(includedJre.getIncludedJre(false));
        }
        // Casts the IncludedJre argument itself, so it must also implement AppleJreOption.
        if (((AppleJreOption) includedJre).isAppleJre()) {
            return "Installed Apple JRE";
        }
        return "Installed Oracle JRE";
    }

    @Override
    public void addSummaryRows(List rows, InstallerMediaConfig config) {
        // The 64-bit row is added only for the system JRE option, the one the checkbox is laid out
        // under.
        if (((AppleJreOption) config.getJreSource()).isAppleJre()) {
            rows.add(new String[]{"Allow 64 bit", HtmlReportExporter.checkboxImage(config.getJreBitType() == JreBitType.ALL)});
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getNoneLabel() {
        return "Installed Oracle JRE (Java 7 and higher)";
    }

    @Override
    public String getBundledLabel() {
        return "JRE";
    }

    @Override
    public String getBundleDescription() {
        return "Select the JRE for your application";
    }

    @Override
    public String getHelpText() {
        return "Please choose what type of JRE will be used. It is recommended to bundle an Oracle JRE with your application"
                + " in order to avoid a dependency on the installed Java runtime.";
    }
}
