/*
 * Dialog for editing one folder's Unix access mode, which starts at 755. It shows a titled "Access
 * Rights" panel with a UnixModePanel and closes through OK only when that panel's input validates.
 * getUnixMode and setUnixMode pass the mode straight to the panel. createComponents must run
 * before createContent, since the access-rights panel adds the field that createComponents
 * creates.
 */
package com.install4j.gui.views.fileset;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.UnixModePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FolderPropertiesDialog extends BaseDialog {
    /**
     * Returned as the dialog's help id.
     */
    private static final String FOLDER_PROPERTIES_KEY = "install4j.steps.files.dialogs.folderProperties";
    private static final int DIALOG_WIDTH = 200;
    private static final int DIALOG_HEIGHT = 300;

    private UnixModePanel accessModeField;

    public FolderPropertiesDialog(MainFrame owner) {
        super(owner);
        initDialog();
    }

    /**
     * Reads accessModeField, so it is valid only after createComponents has run.
     */
    public String getUnixMode() {
        return accessModeField.getMode();
    }

    public void setUnixMode(String unixMode) {
        accessModeField.setMode(unixMode);
    }

    @Override
    protected String getHelpId() {
        return FOLDER_PROPERTIES_KEY;
    }

    @Override
    protected int getPreferredHeight() {
        return DIALOG_HEIGHT;
    }

    @Override
    protected int getPreferredWidth() {
        return DIALOG_WIDTH;
    }

    @Override
    protected String getDialogTitle() {
        return "Folder Properties";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Starting at 755 matches the mode that FileTreeRenderer hides as the default.
        accessModeField = new UnixModePanel("755");
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        panel.add(createAccessRightsPanel(), gc);

        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        panel.add(new JPanel(), gc);

        gc.gridy++;
        return panel;
    }

    private JPanel createAccessRightsPanel() {
        GridBagConstraints gc = new GridBagConstraints();

        JPanel optionsPanel = TabbedPaneUtils.createTitledPanel("Access Rights");
        optionsPanel.setLayout(new GridBagLayout());
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        optionsPanel.add(new JLabel("Unix mode:"), gc);
        gc.gridx = 1;
        gc.weightx = 1;
        optionsPanel.add(accessModeField, gc);
        gc.weightx = 0;
        gc.gridx = 0;

        return optionsPanel;
    }


    @Override
    protected void okPressed() {
        // On invalid input the OK press is ignored and the dialog stays open.
        if (accessModeField.validateInput()) {
            super.okPressed();
        }
    }

}
