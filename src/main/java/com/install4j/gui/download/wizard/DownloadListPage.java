package com.install4j.gui.download.wizard;

import com.welneria.framework.gui.HintLabel;
import com.install4j.gui.jredownload.JreDownloadPage;
import com.install4j.gui.jredownload.JreDownloadWizard;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * First page shown while the JRE list is fetched. Its only content is a hint text, a status line
 * and an indeterminate progress bar.
 */
public class DownloadListPage extends JreDownloadPage {
    private static final String className = DownloadListPage.class.getName();

    private static final String introText =
        "The download server is now contacted and the list of available JREs is transferred.\n\n";

    HintLabel textPanel;
    private JLabel statusLabel;
    private JProgressBar progressBar;

    public DownloadListPage(JreDownloadWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    protected JPanel buildPanel() {
        // No outer margin. "wrap" puts every component on its own row, in one column that grows
        // and fills the width.
        JPanel result = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]"));
        // These fields are assigned in hideWindow, which has to run before this method, because
        // adding a null component fails.
        result.add(textPanel);
        result.add(statusLabel);
        result.add(progressBar);
        return result;
    }

    @Override
    protected String getTitle() {
        return "Downloading list of available JREs";
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        textPanel = new HintLabel();
        textPanel.setText(introText);
        statusLabel = new JLabel("Downloading list ...");
        // Orientation 0 is horizontal, with the range 0 to 100.
        progressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
        // Indeterminate, because the size of the list is not known in advance.
        progressBar.setIndeterminate(true);

        // Next and Back are hidden so the user cannot navigate away while the list is transferred.
        nextButton.setVisible(false);
        backButton.setVisible(false);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        getComponent().addComponentListener(new DownloadListResizeListener(this));
    }

}
