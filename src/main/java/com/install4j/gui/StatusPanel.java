package com.install4j.gui;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.license.LicenseManager;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Status panel implementation of the main frame. This panel provides
 * status information about the state of the main frame.
 */
public class StatusPanel extends JPanel {

    /**
     * Indicates that the processing thread is idle.
     */
    public final static int IDLE_STATE = 1;
    /**
     * Indicates that the processing thread is busy working.
     */
    public final static int BUSY_STATE = 2;

    private final static Icon idleIcon = LookAndFeelSetup.loadIcon("idle_16.png");
    private final static Icon busyIcon = LookAndFeelSetup.loadIcon("busy_16.png");
    private final static Icon handleIcon = LookAndFeelSetup.loadIcon("handle_12.png");

    private MainFrame frame;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JLabel timeLabel;
    private javax.swing.JLabel stateLabel;
    private int state;
    private javax.swing.JLabel handleLabel;

    /**
     * Create a new status panel instance for the given mainframe.
     * @param frame the mainframe to work on.
     */
    public StatusPanel(MainFrame frame) {
        // The components must exist before layout, and setState needs stateLabel, so this order is
        // fixed.
        this.frame = frame;
        initComponents();
        layoutComponents();
        setState(IDLE_STATE);
    }

    /**
     * Resets the progress and shows or hides the progress bar.
     * @param visible whether the progress bar is shown
     */
    public void setProgressVisible(boolean visible) {
        // Value and text are reset before the visibility changes, so a bar shown again never
        // carries old progress.
        setProgress(0, "");
        progressBar.setVisible(visible);
    }

    /**
     * Checks whether the progress bar is visible.
     * @return <code>true</code> if the progress bar is shown
     */
    public boolean isProgressVisible() {
        return progressBar.isVisible();
    }

    /**
     * Sets the current progress.
     * @param value a value between 0 and 1
     * @param text progress text
     */
    public void setProgress(float value, String text) {
        // The bar's range is 0..1000, so 0.375 becomes 375. A null text keeps the previous string.
        progressBar.setValue((int)(value*1000));
        if (text != null)
            progressBar.setString(text);
    }

    /**
     * Shows a message in the status area. Pass <code>null</code> or pass
     * an empty string to display the default license message.
     */
    public void setMessage(String s) {
        if (s == null || s.length() == 0) {
            final LicenseManager licenseInfo = UserSettings.getInstance().getLicenseManager();
            // Evaluation and temporary keys show the remaining days. Any other type gets a single
            // space, which keeps the label's height.
            switch (licenseInfo.getLicenseType()) {
                case EVAL:
                    s = "unlicensed copy for evaluation purposes, " + licenseInfo.getDaysRemaining() + " days remaining";
                    break;
                case TEMPORARY:
                    s = "temporary license key, " + licenseInfo.getDaysRemaining() + " days remaining";
                    break;
                default:
                    s = " ";
                    break;
            }
        }
        messageLabel.setText(s);
    }

    public String getTimeText() {
        return timeLabel.getText();
    }

    /**
     * Sets a formatted time value. Pass -1 to reset the time to the empty
     * string.
     */
    public void setTime(int secs) {
        // -1 gives a single space rather than empty text so the label keeps its height. Other
        // values are shown as mm:ss: 125 gives "02:05" and 3725 gives "62:05", since hours are
        // never split out.
        if (secs == -1)
            timeLabel.setText(" ");
        else {
            StringBuffer buf = new StringBuffer();
            int minutes = secs / 60;
            int seconds = secs - minutes*60;
            if (minutes < 10) buf.append('0');
            buf.append(minutes);
            buf.append(':');
            if (seconds < 10) buf.append('0');
            buf.append(seconds);
            timeLabel.setText(buf.toString());
        }
    }

    public MainFrame getFrame() {
        return frame;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Only IDLE_STATE and BUSY_STATE update the label. Any other value is stored, but the icon and
     * text stay as they were.
     */
    public void setState(int s) {
        this.state = s;
        if (this.state == IDLE_STATE) {
            this.stateLabel.setIcon(idleIcon);
            this.stateLabel.setText("Idle");
        }
        else if (this.state == BUSY_STATE) {
            this.stateLabel.setIcon(busyIcon);
            this.stateLabel.setText("Busy");
        }
    }

    private void initComponents() {
        messageLabel = new javax.swing.JLabel(" ");
        messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

        // The 0..1000 range matches the scaling in setProgress.
        progressBar = new javax.swing.JProgressBar(0, 1000);
        progressBar.setVisible(false);
        progressBar.setBorderPainted(false);
        progressBar.setBorder(null);
        // Progress text is painted only outside the native look and feel.
        if (!TabbedPaneUtils.isNativeLookAndFeel())
            progressBar.setStringPainted(true);
        final Dimension pbDim = progressBar.getPreferredSize();
        // The bar takes the message label's height, so the status row does not grow when the bar
        // appears.
        pbDim.height = messageLabel.getPreferredSize().height;
        progressBar.setPreferredSize(pbDim);

        timeLabel = new javax.swing.JLabel(" ", SwingConstants.CENTER);
        timeLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        final Dimension timeDim = timeLabel.getPreferredSize();
        // A fixed 60 px width stops the label from resizing as the time text changes.
        timeDim.width = 60;
        timeLabel.setMinimumSize(timeDim);
        timeLabel.setPreferredSize(timeDim);

        stateLabel = new javax.swing.JLabel(" ");
        stateLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        final Dimension maxmDim = stateLabel.getPreferredSize();
        // A fixed 150 px width keeps the label steady when the icon and text switch between Idle
        // and Busy.
        maxmDim.width = 150;
        stateLabel.setMinimumSize(maxmDim);
        stateLabel.setPreferredSize(maxmDim);
        stateLabel.setIconTextGap(8);

        handleLabel = new javax.swing.JLabel(handleIcon);
    }

    private void layoutComponents() {
        setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weighty = 1;
        // Only column 0, the message and progress container, takes extra width. Columns 1 to 3 get
        // weightx 0 and keep their preferred size.
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.SOUTH;

        final JPanel progressContainer = new JPanel(new BorderLayout());
        progressContainer.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // The message keeps its preferred width on the left, and the bar fills the rest.
        progressContainer.add(messageLabel, BorderLayout.WEST);
        progressContainer.add(progressBar, BorderLayout.CENTER);

        add(progressContainer, gbc);

        gbc.gridx = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        add(timeLabel, gbc);

        gbc.gridx = 2;
        add(stateLabel, gbc);

        gbc.gridx = 3;
        add(handleLabel, gbc);
    }
}
