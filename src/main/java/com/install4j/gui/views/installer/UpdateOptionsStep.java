/*
 * Form step that edits the project's application ID and the installer type, stored as 1 for the
 * regular installer and 2 for the add-on installer. setActive fills the widgets from the config
 * entry and the installer section, and checkContent writes them back trimmed. isContentValid
 * requires a target application ID when the add-on type is chosen. The ID field is read-only
 * unless manual editing is ticked. Regenerate ID asks for confirmation before replacing the ID,
 * and the browse button fills the target ID from another project file. updateFieldStates keeps
 * each widget's editable or enabled state in line with the checkbox and radio buttons.
 */
package com.install4j.gui.views.installer;

import com.app.splash.license.DirectoryPresets;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.ExtendedFileChooser;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.InstallerConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.UserSettings;
import com.install4j.gui.ProjectFileFilter;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.InstallerStepView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class UpdateOptionsStep extends FormPanel2 implements ActionListener {

  public static final String title = "Update Options";

  private static final String stepKey = "install4j.steps.installer.updateOptions";
  /**
   * Width of a plain radio button, measured once when the class loads; used as the left gap that
   * indents each sub-option under its radio button.
   */
  private static final int radioButtonWidth = new JRadioButton().getPreferredSize().width;

  private static final String appIdHelp =
          "The application ID is used to recognize a previous installation of the same project. Please change the" +
                  " application ID only if you have to, e.g. to make it different from another project.\n";

  /**
   * Package-private; ComponentResizeListener invalidates it on each resize of the step.
   */
  HintLabel appIdHelpText;
  private JTextField applicationIdField;
  private JCheckBox manualIdCheckBox;
  private JButton regenerateIdButton;

  private JRadioButton regularInstallerButton;
  private JCheckBox detectPreviousDirCheckBox;
  private JRadioButton addOnInstallerButton;
  private JTextField targetIdField;
  private JButton browseButton;

  /**
   * Makes the two installer type radio buttons mutually exclusive.
   */
  private ButtonGroup installerTypeGroup;

  public UpdateOptionsStep(InstallerStepView context) {
    super(context);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    // Turning manual editing on also moves focus into the now editable ID field.
    if (source == manualIdCheckBox) {
      updateFieldStates();
      if (manualIdCheckBox.isSelected()) {
        applicationIdField.requestFocus();
      }
    } else if (source == regularInstallerButton
        || source == addOnInstallerButton
        || source == detectPreviousDirCheckBox) {
      // An installer type change enables the sub-options that belong to the chosen type.
      refresh();
      updateFieldStates();
    } else if (source == browseButton) {
      browseProjectFile();
    } else if (source == regenerateIdButton) {
      regenerateApplicationId();
    }
  }

  @Override
  public String getTabTitle() {
    return title;
  }

  @Override
  public String getDescription() {
    return "In this step, you can choose how the generated installers should perform during an update. Different " +
        "installer types allow you to handle different update scenarios.";
  }

  @Override
  public void setActive(boolean isActive) {
    applicationIdField.setText(getConfigEntry().getApplicationId(false));

    InstallerConfig installerConfig = getConfiguration().getInstallerSection();

    int installerType = installerConfig.getInstallerType();
    // Only types 1 and 2 select a button; any other value leaves the group's current selection
    // unchanged.
    if (installerType == 1) {
      regularInstallerButton.setSelected(true);
    } else if (installerType == 2) {
      addOnInstallerButton.setSelected(true);
    }
    detectPreviousDirCheckBox.setSelected(installerConfig.isSuggestPreviousLocations());
    targetIdField.setText(installerConfig.getAddOnAppId(false));

    // Runs last, so editable and enabled states match the values just loaded.
    updateFieldStates();
  }

  @Override
  public void checkContent() {
    // The application ID goes to the config entry, while the other values go to the installer
    // section; both IDs are trimmed before saving.
    getConfigEntry().setApplicationId(applicationIdField.getText().trim());

    InstallerConfig installerConfig = getConfiguration().getInstallerSection();
    // Any state other than regular, including no button selected, is saved as type 2.
    if (regularInstallerButton.isSelected()) {
      installerConfig.setInstallerType(1);
    } else {
      installerConfig.setInstallerType(2);
    }
    installerConfig.setSuggestPreviousLocations(detectPreviousDirCheckBox.isSelected());
    // The target ID is saved even when the regular type is chosen.
    installerConfig.setAddOnAppId(targetIdField.getText().trim());

  }

  @Override
  public boolean isContentValid() {
    if (addOnInstallerButton.isSelected()) {
      // Reads the stored add-on ID rather than the field, so it checks the value last saved by
      // checkContent; a blank or space-only ID fails after trimming.
      String appId = getConfiguration().getInstallerSection().getAddOnAppId(false).trim();
      if (appId.length() == 0) {
        showError("Please choose a target application ID for the add-on installer.", targetIdField);
        return false;
      }
    }
    return true;
  }

  @Override
  protected String getPageTitle() {
    return stepKey;
  }

  @Override
  protected void createChildren() {
    super.createChildren();

    appIdHelpText = new HintLabel();
    appIdHelpText.setText(appIdHelp);

    // Both ID fields start with a single space and 20 columns; setActive replaces that text.
    applicationIdField = new TextField(" ");
    applicationIdField.setColumns(20);
    manualIdCheckBox = new JCheckBox("Manually edit ID");
    regenerateIdButton = new JButton("Regenerate ID");

    regularInstallerButton = new JRadioButton("Regular installer");
    detectPreviousDirCheckBox = new JCheckBox("Detect previous installation directory");
    addOnInstallerButton = new JRadioButton("Add-on installer");
    targetIdField = new TextField(" ");
    targetIdField.setColumns(20);
    browseButton = FileChooserUtil.createBrowseButton();

    installerTypeGroup = new ButtonGroup();
    installerTypeGroup.add(regularInstallerButton);
    installerTypeGroup.add(addOnInstallerButton);

  }

  @Override
  protected void initListeners() {
    super.initListeners();
    manualIdCheckBox.addActionListener(this);
    regenerateIdButton.addActionListener(this);
    regularInstallerButton.addActionListener(this);
    addOnInstallerButton.addActionListener(this);
    browseButton.addActionListener(this);
    detectPreviousDirCheckBox.addActionListener(this);
    FocusListener focusListener = createFocusListener();
    applicationIdField.addFocusListener(focusListener);
    targetIdField.addFocusListener(focusListener);
    applicationIdField.addKeyListener(new ApplicationIdHint(this, getOwner()));
    targetIdField.addKeyListener(new TargetIdHint(this, getOwner()));
    addComponentListener(new ComponentResizeListener(this));
  }

  @Override
  protected void initLayout() {
    super.initLayout();
    setLayout(new MigLayout("insets 3, wrap", "[grow, fill]"));
    add(createAppIdPanel());
    add(createInstallerTypePanel());
  }

  private JPanel createAppIdPanel() {
    JPanel panel = new JPanel(new MigLayout("insets 3, wrap", "[][grow]", "[]unrel[][]"));
    panel.setBorder(BorderFactory.createTitledBorder("Application ID"));
    panel.add(appIdHelpText, "growx, spanx");
    panel.add(new JLabel("Application ID: "));
    panel.add(wrapTextField(applicationIdField), "split");
    panel.add(regenerateIdButton, "wrap");
    panel.add(manualIdCheckBox, "skip");
    return panel;
  }

  private JPanel createInstallerTypePanel() {
    JPanel panel = new JPanel(new MigLayout("insets 3, wrap", "[]", "[]0[]unrel[]0[]"));
    panel.setBorder(BorderFactory.createTitledBorder("Installer Type"));
    panel.add(regularInstallerButton);
    panel.add(detectPreviousDirCheckBox, "gapleft " + radioButtonWidth);
    panel.add(addOnInstallerButton);
    panel.add(new JLabel("For application with ID: "), "split, gapleft " + radioButtonWidth);
    panel.add(wrapTextField(targetIdField), "gapright 0");
    panel.add(browseButton);
    return panel;
  }

  private void updateFieldStates() {
    // The ID field is editable only in manual mode; detect-previous is enabled only for the
    // regular type, and the target field and browse button only for the add-on type.
    applicationIdField.setEditable(manualIdCheckBox.isSelected());
    boolean regularSelected = regularInstallerButton.isSelected();
    detectPreviousDirCheckBox.setEnabled(regularSelected);
    boolean addOnSelected = addOnInstallerButton.isSelected();
    targetIdField.setEnabled(addOnSelected);
    browseButton.setEnabled(addOnSelected);
  }

  private void regenerateApplicationId() {
    int status = LookAndFeelSetup.showOptions(getOwner(),
        "If you change your project ID, generated installers won't be able\n" +
            "to perform updates of earlier installations of this project.\n" +
            "\n" +
            "Only regenerate the application ID if you start a different project,\n" +
            "or if you want to prohibit updates to older installations.\n" +
            "\n" +
            "Do you really want to regenerate the application ID now?",
        new String[]{"No", "Yes"}, JOptionPane.QUESTION_MESSAGE);
    // 1 is the position of Yes in the options array; any other status leaves the ID unchanged.
    if (status == 1) {
      // The new ID is generated in the applications section and read back into the field; the
      // project is marked modified because the config changes here directly, without checkContent.
      ProjectConfig config = getConfiguration().getApplicationsSection();
      config.generateApplicationId();
      applicationIdField.setText(config.getApplicationId(false));
      getOwner().setModified(true);
    }
  }

  private void browseProjectFile() {
    JFileChooser fileChooser = new ExtendedFileChooser();
    DirectoryPresets presets = UserSettings.getInstance().getPresets();
    String presetDir = presets.getPresetConfig();
    // Starts in the remembered preset directory; the chosen file's parent becomes the new preset
    // before the file is read, so it is kept even if loading fails.
    fileChooser.setCurrentDirectory(new File(presetDir));
    fileChooser.setFileFilter(new ProjectFileFilter());
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.setDialogTitle("Search base install4j project file");
    if (fileChooser.showOpenDialog(getOwner()) == JFileChooser.APPROVE_OPTION) {
      File selectedFile = fileChooser.getSelectedFile();
      presets.setPresetConfig(selectedFile.getParent());
      try {
        Install4JApplication instance = Install4JApplication.getInstance();
        // Loads the chosen project only to read its application ID; any exception while loading or
        // reading shows the error message and leaves the field unchanged.
        String appId = instance.loadProjectConfig(selectedFile.getPath()).getApplicationsSection().getApplicationId(false);
        // An empty ID only warns and leaves the target field as it was.
        if (appId.equals("")) {
          LookAndFeelSetup.showMessage(getOwner(), "The project file '" + selectedFile.getPath() +
              "' has no application ID yet.\n" +
              "Please open and save it first.", JOptionPane.WARNING_MESSAGE);
        } else {
          targetIdField.setText(appId);
          getOwner().setModified(true);
        }
      } catch (Exception e) {
        LookAndFeelSetup.showMessage(getOwner(), "Could not read project file '" +
            selectedFile.getPath() + "'", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
