/*
 * Shows three check boxes for how the project file is saved and keeps them in step with the
 * project configuration's applications section. setActive copies the stored flags into the boxes,
 * and checkContent copies the box states back, so a change reaches the configuration only when
 * checkContent runs. The boxes are built in createChildren and then used by initLayout and
 * initListeners, so they must exist before either of those runs. Each toggle of a box calls
 * refresh().
 */
package com.install4j.gui.views.general;

import com.install4j.config.ProjectConfig;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.GeneralStepView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ProjectOptionsStep extends FormPanel2 implements ActionListener {
    private static final String PREFERENCE_KEY = "install4j.steps.general.projectOptions";

    private JCheckBox relativePathsBox;
    private JCheckBox backupBox;
    private JCheckBox autoSaveBox;


    public ProjectOptionsStep(GeneralStepView owner) {
        super(owner);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Compares by identity, so only events from the three boxes of this step trigger
        // refresh(). Events from any other source are ignored.
        if (source == relativePathsBox || source == backupBox || source == autoSaveBox) refresh();
    }

    @Override
    public String getTabTitle() {
        return "Project Options";
    }

    @Override
    public String getDescription() {
        return "In this step, you can configure a number of project options that are not related to the generated installers.";
    }

    @Override
    public void setActive(boolean active) {
        // The active flag is not consulted. Every call reloads all three boxes from the
        // configuration, which drops any unsaved box state.
        final ProjectConfig compilerVariables = getOwner().getProjectConfig().getApplicationsSection();
        relativePathsBox.setSelected(compilerVariables.isAllPathsRelative());
        backupBox.setSelected(compilerVariables.isBackupOnSave());
        autoSaveBox.setSelected(compilerVariables.isAutoSave());
    }

    @Override
    public void checkContent() {
        // Writes each box state into the same section that setActive reads, so the two methods
        // round-trip the same three flags.
        ProjectConfig compilerVariables = getOwner().getProjectConfig().getApplicationsSection();
        compilerVariables.setAllPathsRelative(relativePathsBox.isSelected());
        compilerVariables.setBackupOnSave(backupBox.isSelected());
        compilerVariables.setAutoSave(autoSaveBox.isSelected());
    }

    @Override
    protected String getPageTitle() {
        return PREFERENCE_KEY;
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        relativePathsBox = new JCheckBox("Make all paths relative when saving the project file");
        backupBox = new JCheckBox("Create backup files when saving");
        autoSaveBox = new JCheckBox("Auto save every 5 minutes");
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // These constraints are shared by both added components. GridBagLayout copies them on add,
        // including the Insets, so later changes do not affect components already added.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 3, 3, 3);

        c.gridy = 0;
        c.gridx = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Row 0 holds the saving panel, stretched to the full width but not in height.
        add(createSavingPanel(), c);
        c.gridy++;

        c.weightx = 1;
        // The empty filler panel in row 1 takes all spare vertical space, which keeps the saving
        // panel at the top of the step.
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        add(new JPanel(), c);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        relativePathsBox.addActionListener(this);
        backupBox.addActionListener(this);
        autoSaveBox.addActionListener(this);
    }

    private JPanel createSavingPanel() {
        JPanel result = new JPanel(new GridBagLayout());
        result.setBorder(BorderFactory.createTitledBorder("Saving Options"));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.anchor = GridBagConstraints.WEST;
        // The bottom inset is 0 between boxes, so each gap comes only from the next box's top
        // inset of 3. Only the last box gets a bottom inset of 3 against the border.
        c.insets = new Insets(3, 3, 0, 3);
        result.add(relativePathsBox, c);
        c.gridy++;
        result.add(backupBox, c);
        c.gridy++;
        c.insets.bottom = 3;
        result.add(autoSaveBox, c);
        c.gridy++;
        return result;
    }
}
