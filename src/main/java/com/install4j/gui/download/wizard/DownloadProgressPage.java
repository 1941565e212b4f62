package com.install4j.gui.download.wizard;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.gui.jredownload.JreDownloadPage;
import com.install4j.gui.jredownload.JreDownloadWizard;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Shows the progress of the current JRE and of the whole selection, each on its own bar.
 */
public class DownloadProgressPage extends JreDownloadPage {
    private static final String className = DownloadProgressPage.class.getName();

    private static final String introText =
        "The selected JREs are now being downloaded. You can cancel this " +
        "process at any time with the Cancel button. Only the currently downloaded " +
        "JRE will then be discarded.\n\n";

    HintLabel textPanel;
    private JLabel statusLabel;
    private JLabel headerLabel;
    private JProgressBar progressBar;
    private JProgressBar totalProgressBar;

    public DownloadProgressPage(JreDownloadWizard wizard) {
        super(wizard, className);
        initPage();
    }

    /**
     * Negative values switch to indeterminate mode. Values from 0 to 100 show as a percentage, for
     * example 42 gives "42 %".
     */
    public void setProgress(int progress) {
        // a negative value means the progress is not known
        if (progress < 0) {
            progressBar.setIndeterminate(true);
            // The text is cleared, but string painting stays on.
            progressBar.setString("");
            return;
        }

        // When leaving indeterminate mode, the percentage text is turned on again unless the
        // platform hides progress text.
        if (progressBar.isIndeterminate()) {
            progressBar.setIndeterminate(false);
            if (!TabbedPaneUtils.isNativeLookAndFeel()) {
                progressBar.setStringPainted(true);
            }
        }
        progressBar.setString(String.valueOf(progress) + " %");
        progressBar.setValue(progress);
    }

    /**
     * Values outside 0 to 100 are clamped by the bar's model, but the text shows the number as
     * given. A negative value does not make this bar indeterminate.
     */
    public void setTotalProgress(int progress) {
        totalProgressBar.setValue(progress);
        totalProgressBar.setString(String.valueOf(progress) + " %");
    }

    public void setStatusText(String statusText) {
        statusLabel.setText(statusText);
    }

    /**
     * Sets the bold line shown above the current JRE's progress bar.
     */
    public void setHeaderText(String statusText) {
        headerLabel.setText(statusText);
    }

    @Override
    protected JPanel buildPanel() {
        // One full-width column with each component on its own row.
        JPanel result = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]"));
        result.add(textPanel);
        result.add(statusLabel);
        result.add(headerLabel);
        result.add(progressBar);
        result.add(new JLabel("Total progress:"));
        result.add(totalProgressBar);
        return result;
    }

    @Override
    protected String getTitle() {
        return "Downloading JREs";
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        textPanel = new HintLabel();
        textPanel.setText(introText);
        // A single space rather than an empty text keeps the labels at line height, so the layout
        // does not jump when text is set later.
        statusLabel = new JLabel(" ");
        headerLabel = new JLabel(" ");
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
        progressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
        totalProgressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
        if (!TabbedPaneUtils.isNativeLookAndFeel()) {
            progressBar.setStringPainted(true);
            totalProgressBar.setStringPainted(true);
        }

        // Navigation is hidden during the download, and Cancel stays available.
        nextButton.setVisible(false);
        backButton.setVisible(false);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        getComponent().addComponentListener(new DownloadProgressResizeListener(this));
    }

}
