/*
 * Builds a modal about box with a white banner image on one side and, on the other, a panel with
 * the edition and build text, a link that copies that text, and vendor and home-page links,
 * followed by a licensing panel and an OK button. The constructor's order matters: the layout
 * reads the link actions and the OK button, which must already exist, and the listener and Escape
 * binding need the button too. OK or Escape hides the dialog through actionPerformed rather than
 * disposing it.
 */
package com.install4j.gui;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.LinkLabel;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;
import com.install4j.config.settings.LicensingPanel;
import com.install4j.gui.actions.WebsiteAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class AboutDialog extends BaseDialog implements ActionListener {

    private static final Icon aboutIcon = LookAndFeelSetup.loadIcon("about.png");

    private JButton okButton;
    private WebsiteAction companyLink, newsLink;

    /**
     * Keep this order, because initLayout reads companyLink, newsLink and okButton, so all three
     * must be created before it runs.
     */
    public AboutDialog(BaseFrame  parent) {
        super(parent);
        initLinks();
        createOkButton();
        initLayout();
        addListeners();
        applyDialogDefaults();
    }

    private void initLinks() {
        companyLink = new WebsiteAction(Install4JApplication.VENDOR_URL);
        newsLink    = new WebsiteAction(Install4JApplication.HOME_URL);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Only the OK button is handled here; an event from any other source leaves the dialog
        // open.
        if (evt.getSource() == okButton) {
            // Hiding instead of disposing keeps this instance, so it can be shown again later.
            setVisible(false);
        }
    }

    private void createOkButton() {
        okButton = new JButton("OK");
    }

    private void initLayout() {
        // Being modal, the caller's setVisible(true) blocks until OK or Escape hides the dialog.
        setModal(true);
        setTitle("About install4j");
        JPanel contentPane = (JPanel)getContentPane();
        // There are two columns, of which only the second grows, and three rows: the info row, a
        // growing row, and a last row after a 20-pixel gap; wrap without a count breaks each row
        // after the two columns.
        contentPane.setLayout(new MigLayout("insets 0, wrap", "[][grow]", "[][grow]20[]"));
        JPanel bannerPanel = createBannerPanel();
        // The banner spans every row of the first column and stretches to their full height.
        contentPane.add(bannerPanel, "spany, growy");
        JPanel infoPanel = createInfoPanel();
        contentPane.add(infoPanel, "growx");
        contentPane.add(new LicensingPanel((JPanel)getContentPane()), "skip, growx, aligny top, gapright 5");
        contentPane.add(okButton, "skip, alignx 50%, gapbottom 5");

        // As the root pane's default button, OK is triggered by Enter.
        getRootPane().setDefaultButton(okButton);
        // pack runs first so the dialog already has its packed size when getInitialBounds supplies
        // the starting bounds.
        pack();
        setBounds(getInitialBounds());
    }

    protected void addListeners() {
        okButton.addActionListener(this);
    }

    private void applyDialogDefaults() {
        // Registers Escape, with no modifiers, together with okButton and this listener, for the
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT condition, which applies while focus is anywhere
        // inside the content pane.
        KeyBindings.register(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, okButton, (JPanel)getContentPane(), this, KeyEvent.VK_ESCAPE, 0);
    }

    private JPanel createBannerPanel() {
        JPanel bannerPanel = new JPanel(new BorderLayout());
        bannerPanel.setBackground(Color.white);
        bannerPanel.setOpaque(true);
        bannerPanel.add(new JLabel(aboutIcon), BorderLayout.SOUTH);
        return bannerPanel;
    }

    private JPanel createInfoPanel() {
        JPanel infoPanel = new JPanel(new MigLayout("insets 10 5 10 5", "[grow]", "[]"));
        infoPanel.add(new JSeparator(), "growx");
        // The flag picks the edition label: true gives the multi-platform wording and false the
        // Windows one. The spaces on both sides of the label join it to the product name and the
        // version.
        final boolean v4 = UserSettings.getInstance().isCodeCompletionSupported();
        final String version = "install4j" + (v4 ? " Multi-Platform Edition ": " Windows Edition ") + "5.1.15" + " (build " + "5739" + ")";
        infoPanel.add(new JLabel(version), "newline, split");
        // The copy link receives the exact text of the label above, plus this dialog as owner, so
        // its confirmation appears over the about box.
        infoPanel.add(new LinkLabel("[copy]", new CopyVersionAction(this, version)));
        infoPanel.add(new JLabel("Copyright 2001-2014 "), "newline, split");
        infoPanel.add(new LinkLabel("Example Software Ltd", companyLink));
        // "newline, split" starts a new row whose cell is shared with the link and the trailing
        // label that follow.
        infoPanel.add(new JLabel("Visit "), "newline, split");
        infoPanel.add(new LinkLabel(Install4JApplication.HOME_URL.toString(), newsLink));
        infoPanel.add(new JLabel(" for news and updates"));
        infoPanel.add(new JSeparator(), "newline, growx");
        infoPanel.setBackground(Color.WHITE);
        infoPanel.setOpaque(true);
        return infoPanel;
    }

    /**
     * Both this and the height return -1, so neither dimension of this dialog is given as a fixed
     * pixel value.
     */
    @Override
    protected int getPreferredWidth() {
        return -1;
    }

    @Override
    protected int getPreferredHeight() {
        return -1;
    }
}
