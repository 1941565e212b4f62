/*
 * Progress page shown while the bundle is built; it is also the ProgressListener the wizard hands
 * to the bundler. The bar starts indeterminate with a preparing text and switches to a percentage
 * on the first progress report. resetProgress restores that starting state for the next run. The
 * other listener events are ignored.
 */
package com.install4j.gui.jrebundle.pages;

import com.melmedor.ProgressListener;
import com.welneria.framework.gui.HintLabel;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class BundleProgressPage extends JreBundlePage implements ProgressListener
{
    private static final String PAGE_NAME = BundleProgressPage.class.getName();

    private JLabel messageLabel;
    private JLabel statusLabel;
    private JProgressBar progressBar;

    public BundleProgressPage(JreBundleWizard wizard)
    {
        super(wizard, PAGE_NAME);
        initPage();
    }

    public void setMessage(String message)
    {
        // Reached through the wizard's setStatusText.
        messageLabel.setText(message);
    }

    public void setStatus(String message)
    {
        // Reached through the wizard's logMessage.
        statusLabel.setText(message);
    }

    public void onMessage(String s, boolean b)
    {
        // Ignore
    }

    public void onProgress(String s, float progress)
    {
        // Only the first report after a reset switches the bar mode and the status text; later
        // reports just move the value.
        if (progressBar.isIndeterminate())
        {
            progressBar.setIndeterminate(false);
            statusLabel.setText("Writing bundle ...");
        }
        // Progress is taken as a fraction and scaled to the bar's 0 to 100 range: 0.375 becomes
        // 37, because the cast truncates.
        progressBar.setValue((int) (progress * 100));
    }

    public void onStart(String s)
    {
        // Ignore
    }

    public void onFinish(String s)
    {
        // Ignore
    }

    public void onDone()
    {
        // Ignore
    }


    protected JPanel buildPanel()
    {
        JPanel mainPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        mainPanel.add(new HintLabel("Please wait while the JRE bundle is being created.\n\n"), "growx");
        mainPanel.add(statusLabel, "growx");
        mainPanel.add(messageLabel, "growx");
        mainPanel.add(progressBar, "growx");
        return mainPanel;
    }

    protected String getTitle()
    {
        return "Creating JRE bundle";
    }

    protected void createComponents()
    {
        super.createComponents();
        // The single space keeps the empty label one line high.
        messageLabel = new JLabel(" ");
        statusLabel = new JLabel("Preparing bundle ...");
        progressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
        progressBar.setIndeterminate(true);

        // Next and Back are hidden, so this page is left only through the bundler callbacks or
        // Cancel.
        nextButton.setVisible(false);
        backButton.setVisible(false);
    }

    public void resetProgress()
    {
        // The bar value stays as it is until the next report overwrites it.
        progressBar.setIndeterminate(true);
        statusLabel.setText("Preparing bundle ...");
    }
}
