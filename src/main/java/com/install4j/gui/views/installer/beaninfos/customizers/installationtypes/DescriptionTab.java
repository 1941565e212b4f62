/*
 * Edits the description text of one installation type and two display flags: whether the
 * description is expanded automatically and whether the help button is hidden. load() copies the
 * dialog's config into the widgets and queues a ResetScrollTask so the text area returns to its
 * top. save() writes the trimmed text and the flags back and reports whether anything changed. The
 * hide-help checkbox is enabled only while the expand checkbox is ticked, and
 * updateHideHelpEnabled() keeps it in step after loading and on each click of the expand box.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.installationtypes;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextArea;
import com.install4j.gui.views.variables.TextFieldVariableButton;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class DescriptionTab extends ConfigTabPanel implements ActionListener {

    /**
     * An empty rectangle at the origin; passing it to scrollRectToVisible scrolls the text area to
     * its top-left corner.
     */
    static final Rectangle ZERO_RECT = new Rectangle(0, 0, 0, 0);

    private HintLabel hintLabel;

    /**
     * Package-visible so ResetScrollTask can reach it.
     */
    JTextArea descriptionArea;

    private JScrollPane descriptionScroll;
    private JButton variableButton;

    private JCheckBox expandCheckBox;
    private JCheckBox hideHelpCheckBox;

    public DescriptionTab(InstallationTypeDialog dialog) {
        super(dialog);
    }

    /*
     *  Event handlers
     */

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == expandCheckBox) {
            updateHideHelpEnabled();
        }
    }

    /*
     *  Load and save
     */

    @Override
    public void load() {
        InstallationTypeConfig config = getConfig();

        descriptionArea.setText(config.getDescription());

        // scroll to the top once the new text has been laid out
        SwingUtilities.invokeLater(new ResetScrollTask(this));

        expandCheckBox.setSelected(config.isDisplayDescription());
        hideHelpCheckBox.setSelected(config.isHideHelpButton());
        // Needed because setSelected above fires no action event, so actionPerformed doesn't run.
        updateHideHelpEnabled();
    }

    @Override
    public boolean save() {
        InstallationTypeConfig config = getConfig();
        // Compares against the trimmed text because that is what gets stored, so leading or
        // trailing whitespace alone isn't a change: config "Setup" and area text " Setup\n" give
        // false. The config's description must not be null here. This runs before the setters
        // overwrite the old values.
        boolean changed = !config.getDescription().equals(descriptionArea.getText().trim()) ||
                config.isDisplayDescription() != expandCheckBox.isSelected() ||
                config.isHideHelpButton() != hideHelpCheckBox.isSelected();
        config.setDescription(descriptionArea.getText().trim());
        config.setDisplayDescription(expandCheckBox.isSelected());
        config.setHideHelpButton(hideHelpCheckBox.isSelected());
        return changed;
    }

    /*
     *  Layout
     */

    @Override
    protected void createComponents() {
        super.createComponents();

        hintLabel = new HintLabel();
        hintLabel.setText("You can optionally enter a description for this installation type that can be displayed to the user in the installer.");

        descriptionArea = new TextArea();
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.putClientProperty("showI18nVariables", Boolean.TRUE);
        descriptionScroll = new JScrollPane(descriptionArea);

        // The button needs the project context, which is reachable here because the dialog was
        // stored before createComponents() ran.
        variableButton = new TextFieldVariableButton(descriptionArea, getProjectContext());

        expandCheckBox = new JCheckBox("Expand description automatically");
        hideHelpCheckBox = new JCheckBox("Hide help button");
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // Rows are the hint, the growing text area, the variable button, and the two checkboxes
        // with no gap between them.
        setLayout(new MigLayout("wrap", "[grow]", "[][grow][][]0[]"));
        add(hintLabel, "growx");
        add(descriptionScroll, "grow");
        add(variableButton);
        add(expandCheckBox);
        add(hideHelpCheckBox);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        expandCheckBox.addActionListener(this);
    }

    private void updateHideHelpEnabled() {
        hideHelpCheckBox.setEnabled(expandCheckBox.isSelected());
    }

}
