/*
 * Concrete executable page that adds an optional icon file, chosen through a browse button, to the
 * settings of ExecutablePage. It labels the executable name with an ".exe" suffix. Its icon row
 * enters the layout through addExtraComponents, using the one extra row constraint "[]", and its
 * fields are enabled by extending updateEnabledState.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.ExecutableConfig;
import com.melmedor.wizard.ConfigWizard;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.text.TextField;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IconPage extends ExecutablePage {

	private static final String WIZARD_ID = "melmedor.wizard.executable";

	protected JCheckBox useIconCheckBox;

	private JTextField iconPathField;

	private JButton browseButton;

	public IconPage(ConfigWizard wizard) {
		super(wizard);
		initPage();
	}

	@Override
	public String getKey() {
		return WIZARD_ID;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == browseButton)
            chooseIconFile();
        else if (source == useIconCheckBox)
			updateEnabledState();
		else
			super.actionPerformed(e);
	}

	@Override
	public boolean validatePage() {
		// The icon path is checked only after the base checks pass, and only while the icon box is
		// selected.
		return super.validatePage()
				&& (!useIconCheckBox.isSelected() || checkNotEmpty(
					"executable", iconPathField, "icon file for the executable"));
	}

    @Override
    protected void loadSettings() {
		ExecutableConfig executableConfig = getConfiguration().getExecutableConfig();
		iconPathField.setText(executableConfig.getIconFile(false));
		// Both icon values are set before super.loadSettings, because that method ends with
		// updateEnabledState, which this class extends to read useIconCheckBox.
		useIconCheckBox.setSelected(executableConfig.isIconSet());
		super.loadSettings();
	}

    @Override
    protected void saveSettings() {
		super.saveSettings();
		ExecutableConfig executableConfig = getConfiguration().getExecutableConfig();
		executableConfig.setIconFile(iconPathField.getText().trim());
		executableConfig.setIconSet(useIconCheckBox.isSelected());
	}

	@Override
	protected void createComponents() {
		super.createComponents();
        browseButton = FileChooserUtil.createBrowseButton();
		iconPathField = new TextField(" ");
		useIconCheckBox = new JCheckBox("Icon File:");
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		browseButton.addActionListener(this);
		useIconCheckBox.addActionListener(this);
	}

	private void chooseIconFile() {
		File iconFile = FileChooserUtil.chooseFile(getOwnerWindow(), getProjectFile(),
				"Choose icon file", ICON_EXTENSIONS, "Icon files");
		if (iconFile != null) {
			// The chosen file's folder is stored with setProjectFile and passed back to the next
			// chooseFile call; a null result leaves the field unchanged.
			setProjectFile(iconFile.getParentFile());
			iconPathField.setText(iconFile.toString());
		}
	}

	@Override
	protected void updateEnabledState() {
		super.updateEnabledState();
		// The icon path field and browse button follow the icon check box, after the base class
		// has set its own fields.
		boolean enabled = useIconCheckBox.isSelected();
		iconPathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	@Override
	protected void addExtraComponents(JPanel panel) {
		panel.add(useIconCheckBox, "newline");
		panel.add(FileChooserUtil.createBrowsePanel(iconPathField, browseButton),
				"growx");
	}

	@Override
	protected String getPanelLayoutConstraints() {
		return "[]";
	}

    @Override
    protected String getExecutableSuffix() {
        return ".exe";
    }
}
