package com.install4j.gui.download.wizard;

import com.welneria.framework.gui.HintLabel;
import com.install4j.gui.jredownload.JreDownloadPage;
import com.install4j.gui.jredownload.JreDownloadWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Last page. Finish is the only button left to leave the wizard.
 */
public class DownloadCompletePage extends JreDownloadPage {
    private static final String className = DownloadCompletePage.class.getName();

    public DownloadCompletePage(JreDownloadWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    protected String getTitle() {
        return "Download complete";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Finish is shown and every other button is hidden, so no step can be repeated or
        // cancelled from here.
        restartButton.setVisible(true);

        cancelButton.setVisible(false);
        nextButton.setVisible(false);
        backButton.setVisible(false);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel result = new JPanel(new MigLayout("insets 0", "[grow]", ""));

        final HintLabel completeLabel = new HintLabel(
                "All selected JREs have been downloaded.\n\n" +
                "You can now select these JREs in the \"Bundled JRE\" step in the media file wizard.\n");
        // "growx" lets the hint text take the full width of the growing column.
        result.add(completeLabel, "growx");

        return result;
    }
}
