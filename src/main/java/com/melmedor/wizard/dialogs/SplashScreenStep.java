/*
 * Wizard page that chooses the splash screen type (none, the custom splash, or the Java 6+ splash)
 * and the image file it shows. The three radio buttons share one ButtonGroup. loadSettings maps
 * the show and Java 6 flags onto them, and saveSettings maps them back along with the trimmed
 * image path. Choosing the Java 6+ button checks the minimum Java version and offers to raise it
 * to 1.6. Browsing for an image passes its folder to setProjectFile and warns when ImageIO cannot
 * read the file.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.JavaConfig;
import com.app.splash.SplashSettings;
import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.melmedor.compiler.FileUtils;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class SplashScreenStep extends WizardPage {
    private static final String className = SplashScreenStep.class.getName();
	private static final String stepKey = "melmedor.wizard.splashScreen";

    /**
     * Offered by chooseImageFile when the embedded check holds; imageExtensions adds bmp for every
     * other case.
     */
    private static final String[] pngGifExtensions = { "png", "gif" };
    private static final String[] imageExtensions = { "png", "gif", "bmp" };

    private JRadioButton noSplashButton, customSplashButton, java6SplashButton;
    private ButtonGroup splashTypeGroup;
    private JTextField imageFileField;
    private JButton browseButton;

    public SplashScreenStep(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    public String getKey() {
		return stepKey;
	}

	/**
	 * All three type buttons refresh the field states. Only the Java 6+ button also runs the
	 * version check, and it does so on every click, even when it is already selected.
	 */
	public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source==noSplashButton || source==customSplashButton || source==java6SplashButton) {
            updateFieldStates();
            if (source==java6SplashButton) checkJavaVersion();
        } else if (source==browseButton) {
            chooseImageFile();
        } else super.actionPerformed(e);
    }

    /**
     * The minimum is read with the true argument, and any value starting with 1.2, 1.3, 1.4 or 1.5
     * counts as too low: "1.5.0" prompts, while "1.6" or "1.8" pass without a prompt. Yes sets the
     * minimum to 1.6; any other answer only shows a warning and keeps the Java 6+ choice.
     */
    private void checkJavaVersion() {
        JavaConfig config = getConfiguration().getJavaConfig();
        String minVersion = config.getMinVersion(true);
        boolean valid = !(minVersion.startsWith("1.2") || minVersion.startsWith("1.3") || minVersion.startsWith("1.4") || minVersion.startsWith("1.5"));
        if (!valid) {
            DialogOption i = MelmedorResources.showConfirmDialog(getOwnerWindow(), "<html>Your project needs a minimum Java version of at least <b>1.6</b><br>Do you wish to adjust the minimum Java version accordingly?", DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
            if (i == DialogOption.YES) {
                setMinimumJavaVersion("1.6");
            } else {
                MelmedorResources.showMessage(getOwnerWindow(), "<html><b>WARNING:</b> Generated launchers will not work with Java versions lower than 6.", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Stores the value directly in the Java configuration, outside this page's saveSettings.
     */
    protected void setMinimumJavaVersion(String minVersion) {
        JavaConfig config = getConfiguration().getJavaConfig();
        config.setMinVersion(minVersion);
    }

    protected String getTitle() {
		return "Configure splash screen";
	}

    protected void loadSettings() {
        super.loadSettings();
        SplashSettings config = getConfiguration().getSplashSettings();
        // With show off the Java 6 flag is ignored and the no-splash button is selected; with show
        // on, the flag chooses between the two splash kinds.
        boolean show = config.getShow();
        if (show) {
            if (config.isJava6SplashScreen()) {
                java6SplashButton.setSelected(true);
            } else {
                customSplashButton.setSelected(true);
            }
        } else {
            noSplashButton.setSelected(true);
        }
        imageFileField.setText(config.resolveBitmapPath(false));
        updateFieldStates();
    }

    protected void saveSettings() {
        super.saveSettings();
        SplashSettings config = getConfiguration().getSplashSettings();
        // Custom splash saves show true with Java 6 false, Java 6+ saves both true, and no splash
        // saves show false with Java 6 false.
        config.setShow(!noSplashButton.isSelected());
        config.setJava6SplashScreen(java6SplashButton.isSelected());

        // The path is saved even with no splash, so it reappears if a splash type is chosen later.
        config.setBitmapFile(imageFileField.getText().trim());
    }

    /**
     * With no splash, any image field passes; otherwise checkNotEmpty must accept the field under
     * the splashScreen section key.
     */
    public boolean validatePage() {
        return noSplashButton.isSelected() || checkNotEmpty("splashScreen", imageFileField, "image file for the splash screen");
    }

    protected void createComponents() {
        super.createComponents();
        noSplashButton = new JRadioButton("No splash screen");
        customSplashButton = new JRadioButton(MelmedorApplication.programName + " splash screen");
        java6SplashButton = new JRadioButton("Java 6+ splash screen");
        splashTypeGroup = new ButtonGroup();
        splashTypeGroup.add(noSplashButton);
        splashTypeGroup.add(customSplashButton);
        splashTypeGroup.add(java6SplashButton);
        imageFileField = new TextField();
        browseButton = FileChooserUtil.createBrowseButton();
    }

    protected void registerListeners() {
        super.registerListeners();
        noSplashButton.addActionListener(this);
        customSplashButton.addActionListener(this);
        java6SplashButton.addActionListener(this);
        browseButton.addActionListener(this);
    }

    protected JPanel buildPanel() {
        JPanel result = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][]para[]"));
        result.add(buildSplashTypePanel(), "growx");
        result.add(buildImageFilePanel(), "growx");
        result.add(createHelpComponent("splashScreen"));
        return result;
    }

    private JPanel buildSplashTypePanel() {
        // Zero gaps keep each splash button directly above its description; the no-splash button
        // has no description.
        JPanel result = createTitledPanel("Splash Screen Type", new MigLayout("insets 0, wrap", "[grow]", "[][]0[][]0[]"));
        result.add(noSplashButton);
        result.add(customSplashButton);
        HintLabel customDescription = new HintLabel("This is a splash screen implementation provided by " + MelmedorApplication.programName +
            " that works with all Java versions. Additional configuration settings are available in the advanced options.");
        result.add(customDescription, "gapleft " + radioButtonIndent + ", growx");
        result.add(java6SplashButton, "wrap");
        HintLabel java6Description = new HintLabel("If your minimum Java version is at least Java 6, you can use the default Java splash screen mechanism." );
        result.add(java6Description, "gapleft " + radioButtonIndent + ", growx");
        return result;
    }

    private JPanel buildImageFilePanel() {
        JPanel result = createTitledPanel("Image File", new MigLayout("insets 0", "[][grow]", "[]"));
        JLabel imageFileLabel = new JLabel("Image file:");
        result.add(TabbedPaneUtils.labelFor(imageFileLabel, imageFileField));
        result.add(FileChooserUtil.createBrowsePanel(getWizard().wrapTextField(imageFileField), browseButton), "growx");
        return result;
    }

    /**
     * The image field and browse button are usable for both splash kinds and disabled only for no
     * splash.
     */
    private void updateFieldStates() {
        boolean enabled = !noSplashButton.isSelected();
        imageFileField.setEnabled(enabled);
        browseButton.setEnabled(enabled);
    }

    private void chooseImageFile() {
        // When the embedded check holds, bmp files are not offered.
        String[] extensions = MelmedorApplication.markStart().isEmbedded() ? pngGifExtensions : imageExtensions;
        File imageFile = FileChooserUtil.chooseFile(getOwnerWindow(), getProjectFile(),
                "Choose image file for splash screen", extensions, "image files");
        // A cancelled chooser returns null and leaves the field unchanged. Otherwise the parent
        // folder goes to setProjectFile, the full path goes into the field, and the file is read
        // once as a check.
        if (imageFile!=null) {
            setProjectFile(imageFile.getParentFile());
            imageFileField.setText(imageFile.toString());
            checkImageValid();
        }
    }

    /**
     * Resolves the field text against the configuration in the same way the options page does. It
     * only warns: the path stays in the field even when the image cannot be read.
     */
    private void checkImageValid() {
        File imageFile = FileUtils.resolveFile(imageFileField.getText().trim(), getConfiguration());

        BufferedImage image;
        try {
            image = ImageIO.read(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
            image = null;
        }

        if (image==null) {
            MelmedorResources.showMessage(getOwnerWindow(), "Invalid image file " + imageFile.getPath(), JOptionPane.ERROR_MESSAGE);
        }
    }

}
