/*
 * Shows either the licensee or an evaluation notice in a card layout, depending on whether the
 * license manager reports an evaluation license. The constructor builds the components, then the
 * two cards, then the listeners, and each step needs the fields set by the step before it. A
 * license change event refreshes the licensee text and switches the card. Both buttons open the
 * license dialog from a subclass and attach it to the nearest frame or dialog that contains the
 * parent component.
 */
package com.app.splash.license;

import com.melmedor.MelmedorApplication;
import com.welneria.framework.license.LicenseChangeEvent;
import com.welneria.framework.license.LicenseChangeListener;
import com.welneria.framework.license.LicenseDialog;
import com.welneria.framework.license.LicenseManager;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.LinkLabel;
import com.melmedor.wizard.model.ComboBoxItemModel;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class LicensePanel extends JPanel implements LicenseChangeListener, ActionListener {

    private static final String EVALUATION_CARD = "evaluation";
    private static final String LICENSED_CARD = "licensed";

    private JComponent parent;
    /**
     * When true, a newline constraint is added to each button so it goes on a new row.
     */
    private boolean newLineButtons;

    private CardLayout cards;

    private JButton changeButton;
    private JButton enterButton;

    private LinkLabel logo;
    private HintLabel licenseeLabel;
    private HintLabel evaluationLabel;

    /**
     * The abstract methods are called during this constructor, before subclass fields are set, so
     * overrides must not depend on subclass instance state.
     */
    protected LicensePanel(JComponent parent, boolean newLineButtons) {
        super();
        this.parent = parent;
        this.newLineButtons = newLineButtons;
        initComponents();
        addCards();
        addListeners();
    }

    @Override
    public void licenseChanged(LicenseChangeEvent changeEvent) {
        updateLicenseeText();
        updateCard();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Both buttons run the same action; the card that is showing decides which one the user
        // can see.
        if (src == changeButton || src == enterButton) openLicenseDialog();
    }

    protected abstract String getVersion();

    protected abstract LicenseManager getLicenseInfo();

    protected abstract URL getLicenseUrl();

    protected abstract LicenseDialog createLicenseFrame();

    protected void initComponents() {
        cards = new CardLayout();
        setLayout(cards);
        setBorder(BorderFactory.createTitledBorder("License Information"));

        changeButton = new JButton("Change License");
        enterButton = new JButton("Enter License");

        licenseeLabel = new HintLabel();
        evaluationLabel = new HintLabel();
        // The text ends with "at " because the link label added right after it in the evaluation
        // card shows the license URL.
        evaluationLabel.setText("This copy of " + MelmedorApplication.programName + " " + getVersion() +
                " is unlicensed and may be " + "used for evaluation purposes only. Nag screens and evaluation warnings " +
                "are removed when purchasing " + MelmedorApplication.programName + " at ");
        URL link = getLicenseUrl();
        // getLicenseUrl must not return null, because toString is called on it here.
        logo = new LinkLabel(link.toString(), new ComboBoxItemModel(link));
    }

    protected void addCards() {
        add(createLicensedPanel(), LICENSED_CARD);
        add(createEvaluationPanel(), EVALUATION_CARD);
        // Chooses the starting card at once, since until now only listener events would switch it.
        updateCard();
    }

    protected void addListeners() {
        changeButton.addActionListener(this);
        enterButton.addActionListener(this);
        // Registers this panel with the license manager so it is told about later license changes.
        getLicenseInfo().addLicenseChangeListener(this);
    }

    private JPanel createLicensedPanel() {
        JPanel licensedPanel = new JPanel(new MigLayout("insets 3", "[grow][]", "[][]"));
        licensedPanel.add(licenseeLabel, "growx");
        licensedPanel.add(changeButton, "skip, aligny bottom" + (newLineButtons ? ", newline" : ""));
        // Sets the starting licensee text; licenseChanged updates it later.
        updateLicenseeText();
        return licensedPanel;
    }

    private void updateLicenseeText() {
        LicenseManager licenseInfo = getLicenseInfo();
        // Name and company are placed on separate lines below the heading, with a blank line
        // between.
        licenseeLabel.setText("This copy of " + MelmedorApplication.programName + " " + getVersion() +
                " is licensed to:\n\n" + licenseInfo.getName() + "\n" + licenseInfo.getCompany());
    }

    private JPanel createEvaluationPanel() {
        JPanel evaluationPanel = new JPanel(new MigLayout("insets 3", "[grow][]", "[][][]"));
        evaluationPanel.add(evaluationLabel, "growx, spanx");
        evaluationPanel.add(logo);
        evaluationPanel.add(enterButton, "skip, aligny bottom" + (newLineButtons ? ", newline" : ""));
        return evaluationPanel;
    }

    private void updateCard() {
        // An evaluation license shows the notice with the enter button; any other license shows
        // the licensee with the change button.
        if (getLicenseInfo().isEvaluation()) {
            cards.show(this, EVALUATION_CARD);
        } else {
            cards.show(this, LICENSED_CARD);
        }
    }

    private void openLicenseDialog() {
        LicenseDialog licenseFrame = createLicenseFrame();
        // The ancestor search starts from the parent given to the constructor, not from this
        // panel.
        BaseFrame parentFrame = (BaseFrame) SwingUtilities.getAncestorOfClass(BaseFrame.class, parent);
        if (parentFrame != null) {
            licenseFrame.showForFrame(parentFrame);
        } else {
            BaseDialog parentDialog = (BaseDialog) SwingUtilities.getAncestorOfClass(BaseDialog.class, parent);
            // If neither a frame nor a dialog contains the parent, showForDialog receives null.
            licenseFrame.showForDialog(parentDialog);
        }
    }
}
