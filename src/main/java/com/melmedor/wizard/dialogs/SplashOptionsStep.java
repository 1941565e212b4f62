/*
 * Wizard page for the custom splash screen's options: hiding it when the first window appears,
 * keeping it on top, and the status and version text lines. loadSettings and saveSettings move
 * these between the controls and the configuration's SplashSettings. updateEnabledState turns
 * every control off unless a splash is shown and it is not the Java 6 kind. The position button
 * reads the image chosen on the previous page, stores its width and height in the settings, and
 * opens a dialog over that image with both line editors. imageModifiedTime caches the file
 * timestamp, so the image is read again only after it changes or the page is shown again.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.SplashSettings;
import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.melmedor.compiler.FileUtils;
import com.welneria.framework.gui.HintLabel;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.melmedor.wizard.dialogs.splash.ImagePositionDialog;
import com.melmedor.wizard.dialogs.splash.SplashTextOptionsPanel;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A wizard page for common splash screen options.
 */
public class SplashOptionsStep extends WizardPage {
    private static final String className = SplashOptionsStep.class.getName();
    private static final String stepKey = "melmedor.wizard.splashScreenOptions";
    
    private static final String dialogKeyPrefix = "melmedor.wizard.dialogs.";
    
    /**
     * Last image read by readImageFile, or null after a failed read; it is reused while the file's
     * timestamp still equals imageModifiedTime.
     */
    private Image splashImage;

    private JCheckBox hideSplashCheck;
    private JCheckBox alwaysOnTopCheck;
    private SplashTextOptionsPanel statusLineEditor;
    private SplashTextOptionsPanel versionLineEditor;

    private JButton positionButton;

    /**
     * lastModified of the file behind splashImage, or 0 after onShow clears it so that the next
     * check reads the file again.
     */
    private long imageModifiedTime;
    
    public SplashOptionsStep(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }
    
    public String getKey() {
        return stepKey;
    }

    public String getDialogPrefix() {
        return dialogKeyPrefix;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == positionButton) {
            openPositionDialog();
        } else {
            super.actionPerformed(e);
        }
    }
    
    protected String getTitle() {
        return MelmedorApplication.programName + " splash screen options";
    }
    
    protected void loadSettings() {
        super.loadSettings();
        
        SplashSettings config = getSplashConfig();

        hideSplashCheck.setSelected(config.getAutoOff());
        alwaysOnTopCheck.setSelected(config.getAlwaysOnTop());
        
        statusLineEditor.loadFrom(config.getStatusLine());
        versionLineEditor.loadFrom(config.getVersionLine());
        
        // Needed here because the enabled state depends on the splash type set on the previous
        // page, not on the values loaded above.
        updateEnabledState();
    }

    public void onShow() {
        // Clearing the timestamp makes the next position request read the image again, since the
        // file may have changed on the previous page.
        imageModifiedTime = 0;
        updateEnabledState();
        super.onShow();
    }

    protected void saveSettings() {
        super.saveSettings();
        
        SplashSettings config = getSplashConfig();

        config.setAutoOff(hideSplashCheck.isSelected());
        config.setAlwaysOnTop(alwaysOnTopCheck.isSelected());

        statusLineEditor.saveTo(config.getStatusLine());
        versionLineEditor.saveTo(config.getVersionLine());
    }

    /**
     * Both text panels must report valid text; the version line is not checked when the status
     * line already fails.
     */
    public boolean validatePage() {
        return statusLineEditor.isValidText() && versionLineEditor.isValidText();
    }
    
    protected void createComponents() {
        super.createComponents();
        
        hideSplashCheck = new JCheckBox("Hide splash screen when first application window is shown");
        alwaysOnTopCheck = new JCheckBox("Splash screen is always on top");

        statusLineEditor = new SplashTextOptionsPanel(this, "Initial:", "status text line");
        versionLineEditor = new SplashTextOptionsPanel(this, "Text:", "version text line");
        
        positionButton = new JButton("Position Text Lines Visually");
    }

    protected void registerListeners() {
        super.registerListeners();
        positionButton.addActionListener(this);
    }

    protected JPanel buildPanel() {
        // Three rows with default gaps, then a paragraph gap before the position button.
        JPanel result = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][][]para[]"));

        result.add(new HintLabel("Note: The options in this step are only available if the \"" + MelmedorApplication.programName + " splash screen\" option was chosen in the previous step."), "growx");
        result.add(buildGeneralPanel(), "growx");
        result.add(createLinePanel("Status Line", statusLineEditor), "growx");
        result.add(createLinePanel("Version Line", versionLineEditor), "growx");
        result.add(positionButton);
        
        return result;
    }
    
    private JPanel buildGeneralPanel() {
        JPanel generalPanel = createTitledPanel("General", new MigLayout("insets 0, wrap", "[]", "[][]"));
        generalPanel.add(hideSplashCheck);
        generalPanel.add(alwaysOnTopCheck);
        return generalPanel;
    }
    
    private JPanel createLinePanel(String lineName, SplashTextOptionsPanel lineEditor) {
        JPanel result = createTitledPanel(lineName, new BorderLayout());
        result.add(lineEditor, BorderLayout.CENTER);
        return result;
    }

    private void updateEnabledState() {
        SplashSettings s = getSplashConfig();
        // Enabled only for a shown splash that is not the Java 6 splash screen. For example, show
        // true with the Java 6 flag set disables every control on this page.
        boolean enabled = s.getShow() && !s.isJava6SplashScreen();

        hideSplashCheck.setEnabled(enabled);
        alwaysOnTopCheck.setEnabled(enabled);
        
        statusLineEditor.setEnabled(enabled);
        versionLineEditor.setEnabled(enabled);
        
        positionButton.setEnabled(enabled);
    }
    
    private SplashSettings getSplashConfig() {
        return getConfiguration().getSplashSettings();
    }
    
    // ************************
    // Positioning Text Lines *
    // ************************
    
    private void openPositionDialog() {
        // The dialog opens only when ensureImageLoaded succeeds and splashImage is non-null.
        if (!ensureImageLoaded(false) || splashImage == null) {
            return;
        }
        
        ImagePositionDialog.create(this, splashImage, 
                statusLineEditor, versionLineEditor).setVisible(true);
    }
    
    /**
     * Shows an error and returns false when no image path is set. Otherwise it resolves the file
     * against the configuration and reads it only if forceReload is set or its lastModified
     * differs from imageModifiedTime. With an unchanged timestamp it returns true and leaves
     * splashImage untouched.
     */
    private boolean ensureImageLoaded(boolean forceReload) {
        SplashSettings config = getSplashConfig();
        
        String bitmapFilename = config.resolveBitmapPath(true);
        // An empty resolved path means no image file was chosen on the splash screen page.
        if (bitmapFilename.length() == 0) {
            MelmedorResources.showMessage(getOwnerWindow(), "Please specify an image file in the previous step.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        File imageFile = FileUtils.resolveFile(bitmapFilename, getConfiguration()); 
        
        if (forceReload || imageModifiedTime != imageFile.lastModified()) {
            return updateImageSize(imageFile);
        } else {
            return true;
        }
    }
    
    /**
     * On success the image's pixel width and height are written into the splash settings, so
     * opening the position dialog also updates the stored size. The timestamp is recorded last and
     * only after a good read, so a failed read is tried again next time.
     */
    private boolean updateImageSize(File imageFile) {
        readImageFile(imageFile);
        
        if (splashImage == null) {
            MelmedorResources.showMessage(getOwnerWindow(), "Invalid image file " + imageFile.getPath(),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        SplashSettings config = getConfiguration().getSplashSettings();
        config.setWidth(splashImage.getWidth(getComponent()));
        config.setHeight(splashImage.getHeight(getComponent()));
        
        imageModifiedTime = imageFile.lastModified();
        
        return true;
    }
    
    /**
     * ImageIO.read returns null for a format it cannot decode and throws for a file it cannot
     * read. Both cases leave splashImage null, which updateImageSize reports to the user.
     */
    private void readImageFile(File imageFile) {
        try {
            splashImage = ImageIO.read(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
            splashImage = null;
        }
    }
    
}
