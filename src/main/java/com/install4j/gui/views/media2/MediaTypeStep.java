/*
 * Wizard step where the user picks Installer or Archive with two toggle buttons and then a
 * platform type from the combo beside the chosen toggle. Static code maps each
 * InstallerMediaConfig class to one shared PlatformType instance, and MEDIA_TYPES lists all of
 * those instances. Combo actions pass through handleSelection, which turns away types that need
 * another edition and asks before a change of type rebuilds the wizard's steps. The suppressEvents
 * flag lets loadSettings set the controls without raising those dialogs.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.gui.HintLabel;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.LinuxDebMediaConfig;
import com.install4j.config.media.LinuxRpmMediaConfig;
import com.install4j.config.media.MacOsArchiveConfig;
import com.install4j.config.media.MacOsBundleConfig;
import com.install4j.config.media.MacOsFolderArchiveConfig;
import com.install4j.config.media.MacOsFolderConfig;
import com.install4j.config.media.UnixArchiveConfig;
import com.install4j.config.media.UnixInstallerConfig;
import com.install4j.config.media.WindowsArchiveConfig;
import com.install4j.config.media.WindowsConfig;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformType;
import com.install4j.gui.views.media.PlatformWizardStep;
import com.install4j.gui.views.media.macos.MacSingleBundleArchiveStep;
import com.install4j.gui.views.media.macos.MacSingleBundleStep;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class MediaTypeStep extends PlatformWizardStep {
    private static final String CLASS_KEY = MediaTypeStep.class.getName();

    private static final String PLATFORM_KEY = "install4j.steps.media.steps.platform";
    private static final Icon INSTALLER_ICON = LookAndFeelSetup.loadIcon("media_installer_32.png");
    private static final Icon ARCHIVE_ICON = LookAndFeelSetup.loadIcon("media_archive_32.png");
    /**
     * Client property key on each combo that holds the last accepted item, used to revert a
     * rejected choice.
     */
    private static final Object LAST_SELECTED_KEY = "lastSelectedItem";
    private static final String INSTALLER_DESCRIPTION =
            "An installer is a native executable that installs your application, usually with a GUI " +
                    "wizard, but optionally also with a console or a silent installer.\n";
    private static final String ARCHIVE_DESCRIPTION =
            "An archive (for example a ZIP file) simply expands to where the user extracts it.\n";

    /**
     * Each constant is one shared instance, so the setMediaFileConfig calls below change state
     * seen by every user of these constants.
     */
    private static final PlatformType MEDIA_TYPE_1 = PlatformType.forPlatformType(1);
    private static final PlatformType MEDIA_TYPE_2 = PlatformType.forPlatformType(2);
    private static final PlatformType MEDIA_TYPE_3 = PlatformType.forPlatformType(3);
    private static final PlatformType MEDIA_TYPE_4 = PlatformType.forPlatformType(4);
    private static final PlatformType MEDIA_TYPE_5 = PlatformType.forPlatformType(5);
    private static final PlatformType MEDIA_TYPE_6 = PlatformType.forPlatformType(6);
    private static final PlatformType MEDIA_TYPE_7 = PlatformType.forPlatformType(7);
    private static final PlatformType MEDIA_TYPE_8 = PlatformType.forPlatformType(8);
    private static final PlatformType MEDIA_TYPE_9 = PlatformType.forPlatformType(9);
    private static final PlatformType MEDIA_TYPE_10 = PlatformType.forPlatformType(10);

    /**
     * Index 0 of both choice arrays is a String placeholder; the rest of the code treats any index
     * above 0 as a PlatformType.
     */
    private static final Object[] INSTALLER_CHOICES = new Object[]{"Choose one", MEDIA_TYPE_1, MEDIA_TYPE_3, MEDIA_TYPE_4, MEDIA_TYPE_2};

    private static final Object[] ARCHIVE_CHOICES = new Object[]{"Choose one", MEDIA_TYPE_5, MEDIA_TYPE_9, MEDIA_TYPE_10, MEDIA_TYPE_6, MEDIA_TYPE_7, MEDIA_TYPE_8};

    public static final List MEDIA_TYPES;

    static {
        // Collects the PlatformType entries of both arrays in combo order and skips the
        // placeholders, giving ten types: installers 1, 3, 4, 2, then archives 5, 9, 10, 6, 7, 8.
        List mediaTypes = new ArrayList();
        for (Object o : INSTALLER_CHOICES) {
            if (o instanceof PlatformType) mediaTypes.add((PlatformType) o);
        }
        for (Object o : ARCHIVE_CHOICES) {
            if (o instanceof PlatformType) mediaTypes.add((PlatformType) o);
        }
        MEDIA_TYPES = Collections.unmodifiableList(mediaTypes);
    }

    public static PlatformType getMediaType(InstallerMediaConfig mediaConfig) {
        // Installer classes are tried before archive classes; a config that matches neither
        // throws.
        PlatformType mediaType = findInstallerType(mediaConfig);
        if (mediaType == null) mediaType = findArchiveType(mediaConfig);
        if (mediaType == null) {
            throw new IllegalArgumentException("Unknown media file type: " + mediaConfig.getClass().getName());
        }
        return mediaType;
    }

    private static PlatformType findInstallerType(InstallerMediaConfig mediaFile) {
        PlatformType mediaType;
        if (mediaFile instanceof WindowsConfig) {
            mediaType = MEDIA_TYPE_1;
        } else if (mediaFile instanceof UnixInstallerConfig) {
            mediaType = MEDIA_TYPE_2;
        } else if (mediaFile instanceof MacOsBundleConfig) {
            mediaType = MEDIA_TYPE_3;
        } else if (mediaFile instanceof MacOsFolderConfig) {
            mediaType = MEDIA_TYPE_4;
        } else return null;
        // The config is stored on the shared instance, so it reflects the most recent lookup for
        // that type.
        mediaType.setMediaFileConfig(mediaFile);
        return mediaType;
    }

    private static PlatformType findArchiveType(InstallerMediaConfig mediaFile) {
        PlatformType mediaType;
        if (mediaFile instanceof WindowsArchiveConfig) {
            mediaType = MEDIA_TYPE_5;
        } else if (mediaFile instanceof UnixArchiveConfig) {
            mediaType = MEDIA_TYPE_6;
        } else if (mediaFile instanceof LinuxRpmMediaConfig) {
            mediaType = MEDIA_TYPE_7;
        } else if (mediaFile instanceof LinuxDebMediaConfig) {
            mediaType = MEDIA_TYPE_8;
        } else if (mediaFile instanceof MacOsArchiveConfig) {
            mediaType = MEDIA_TYPE_9;
        } else if (mediaFile instanceof MacOsFolderArchiveConfig) {
            mediaType = MEDIA_TYPE_10;
        } else return null;
        mediaType.setMediaFileConfig(mediaFile);
        return mediaType;
    }

    private JToggleButton installerButton;
    private JToggleButton archiveButton;
    private ButtonGroup typeGroup;

    private boolean suppressEvents = false;
    private JComboBox installerCombo, archiveCombo;

    public MediaTypeStep(final MediaFileWizard parent) {
        super(parent, CLASS_KEY);
        initPage();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        // A combo action, or a toggle click while that toggle's combo already holds a real type,
        // goes through handleSelection. For example, clicking Archive with the archive combo at
        // index 0 skips it and only updates which combo is enabled.
        if (o == installerCombo || (o == installerButton && installerCombo.getSelectedIndex() > 0)) {
            handleSelection(installerCombo, "installer");
            updateComboEnabled();
        } else if (o == archiveCombo || (o == archiveButton && archiveCombo.getSelectedIndex() > 0)) {
            handleSelection(archiveCombo, "archive");
            updateComboEnabled();
        } else if (o == archiveButton || o == installerButton) {
            updateComboEnabled();
        } else super.actionPerformed(e);
    }

    private void handleSelection(JComboBox comboBox, String label) {
        Object selectedItem = comboBox.getSelectedItem();
        // A type is turned away when it is not the placeholder, its isVisible flag is set and the
        // user settings report no code completion support.
        boolean unavailable = comboBox.getSelectedIndex() != 0 && ((PlatformType) selectedItem).isVisible() && !UserSettings.getInstance().isCodeCompletionSupported();

        // During loadSettings this check is skipped, so stored configurations load as they are.
        if (!suppressEvents && unavailable) {
            comboBox.hidePopup();
            LookAndFeelSetup.showMessage(getOwnerWindow(), "This " + label + " type is only available in the Multi-Platform Edition of install4j.", JOptionPane.INFORMATION_MESSAGE);
            // The combo reverts to the last accepted item, or to the placeholder when none has
            // been recorded yet.
            Object lastItem = comboBox.getClientProperty(LAST_SELECTED_KEY);
            if (lastItem == null) comboBox.setSelectedIndex(0);
            else comboBox.setSelectedItem(lastItem);
            return;
        }

        // Anything that gets past the check, the placeholder included, becomes the revert target
        // for the next rejection.
        comboBox.putClientProperty(LAST_SELECTED_KEY, selectedItem);

        // A prompt appears only when the wizard already has a different platform type, is
        // unrestricted and is not loading settings; a first pick with no type yet goes straight
        // through.
        if (getWizard().getPlatformType() != null && !suppressEvents && !getWizard().isRestricted() &&
                getWizard().getPlatformType() != selectedItem) {
            comboBox.hidePopup();

            if (comboBox.getSelectedIndex() != 0) {
                // Result 0 is the Yes button.
                int result = LookAndFeelSetup.showOptions(getOwnerWindow(), "Changing the " + label + " type will delete all previous " +
                        "settings in the media file. Continue?", new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE);
                if (result == 0) {
                    // Accepting reloads the platform type and rebuilds the steps, which the prompt
                    // warns discards earlier settings.
                    getWizard().loadPlatformType();
                    getWizard().rebuildSteps();
                } else {
                    // Declining puts the wizard's current type back. If that type belongs to the
                    // other combo, this non-editable combo ignores it, so the check below falls
                    // back to the placeholder: a wizard holding an archive type leaves the
                    // installer combo at index 0.
                    comboBox.setSelectedItem(getWizard().getPlatformType());
                    if (comboBox.getSelectedItem() != getWizard().getPlatformType()) {
                        comboBox.setSelectedIndex(0);
                    }
                    comboBox.putClientProperty(LAST_SELECTED_KEY, comboBox.getSelectedItem());
                }
            } else {
                // Picking the placeholder while a type exists quietly restores the wizard's
                // current type, or the placeholder if that type belongs to the other combo.
                comboBox.setSelectedItem(getWizard().getPlatformType());
                if (comboBox.getSelectedItem() != getWizard().getPlatformType()) comboBox.setSelectedIndex(0);
                comboBox.putClientProperty(LAST_SELECTED_KEY, comboBox.getSelectedItem());
            }

        }
    }

    @Override
    public boolean validatePage() {
        if (validateSelection(installerButton, installerCombo, "installer") && validateSelection(archiveButton, archiveCombo, "archive")) {
            // A restricted wizard accepts this page only while it is showing; otherwise it jumps
            // to the platform section and refuses.
            if (getWizard().isRestricted() && !isShowing()) {
                showSection("platform");
                return false;
            }
            // application type 2 is an add-on installer
            if (getOptions().getInstallerSection().getInstallerType() == 2 && isSingleBundleType()) {
                LookAndFeelSetup.showMessage(getOwnerWindow(), "Mac OS X single bundle media files cannot be used for add-on installers.\n" +
                        "Please use a Mac OS X folder installer for creating add-on installers for both single bundle and folder targets.", JOptionPane.WARNING_MESSAGE);
                return false;
            }

            return true;
        }
        return false;
    }

    private boolean isSingleBundleType() {
        // Null when no real type is selected, in which case the result is false.
        PlatformType mediaType = getSelectedMediaType();
        return mediaType instanceof MacSingleBundleArchiveStep ||
                mediaType instanceof MacSingleBundleStep;
    }

    private boolean validateSelection(JToggleButton button, JComboBox combo, String label) {
        // Only a selected toggle is checked, and its combo must hold a real type; an unselected
        // toggle always passes.
        if (button.isSelected() && combo.getSelectedIndex() < 1) {
            showSection("platform");
            LookAndFeelSetup.showMessage(getOwnerWindow(), "Please choose an " + label + " type.", JOptionPane.WARNING_MESSAGE);
            combo.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        // Set before any control changes, so any handleSelection these calls trigger skips both
        // dialogs but still records each loaded item as the revert target.
        suppressEvents = true;
        InstallerMediaConfig mediaFile = getWizard().getMediaFile();
        // With no media file yet, the step starts on Installer with the placeholder.
        if (mediaFile == null) {
            installerCombo.setSelectedIndex(0);
            installerButton.setSelected(true);
            updateComboEnabled();
        } else {
            PlatformType mediaType = findInstallerType(mediaFile);
            // A config that is not an installer type is looked up as an archive type, and the
            // installer combo is reset to its placeholder.
            if (mediaType == null) {
                mediaType = findArchiveType(mediaFile);
                archiveCombo.setSelectedItem(mediaType);
                installerCombo.setSelectedIndex(0);
                archiveButton.setSelected(true);
            } else {
                installerButton.setSelected(true);
                installerCombo.setSelectedItem(mediaType);
                archiveCombo.setSelectedIndex(0);
                installerButton.setSelected(true);
            }
        }
        // Enabling is refreshed once all selections are set, and only then are events allowed
        // again.
        updateComboEnabled();
        suppressEvents = false;
    }

    private void updateComboEnabled() {
        installerCombo.setEnabled(installerButton.isSelected());
        archiveCombo.setEnabled(archiveButton.isSelected());
    }

    public PlatformType getSelectedMediaType() {
        // The Archive branch is used whenever Installer is not selected, including when neither
        // toggle is.
        if (installerButton.isSelected()) {
            if (installerCombo.getSelectedIndex() > 0) {
                return (PlatformType) installerCombo.getSelectedItem();
            }
        } else {
            if (archiveCombo.getSelectedIndex() > 0) {
                return (PlatformType) archiveCombo.getSelectedItem();
            }
        }
        return null;
    }

    @Override
    public void onShow() {
        // A restricted wizard cannot go back from this step.
        backButton.setEnabled(!getWizard().isRestricted());
        super.onShow();
    }

    @Override
    protected String getTitle() {
        return "Choose the media file type";
    }

    @Override
    public String getKey() {
        return PLATFORM_KEY;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        headerLabel.setVisible(false);
        installerButton = new JToggleButton("Installer", INSTALLER_ICON);
        installerButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        installerButton.setHorizontalTextPosition(SwingConstants.CENTER);
        archiveButton = new JToggleButton("Archive", ARCHIVE_ICON);
        archiveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        archiveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        typeGroup = new ButtonGroup();
        typeGroup.add(installerButton);
        typeGroup.add(archiveButton);
        installerCombo = new JComboBox(INSTALLER_CHOICES);
        installerCombo.setRenderer(new ComboItemRenderer(installerCombo));
        archiveCombo = new JComboBox(ARCHIVE_CHOICES);
        archiveCombo.setRenderer(new ComboItemRenderer(archiveCombo));
        // The installer combo takes the archive combo's preferred size so that both combos have
        // the same width.
        installerCombo.setPreferredSize(archiveCombo.getPreferredSize());
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // All four controls report to actionPerformed, which tells them apart by event source.
        installerCombo.addActionListener(this);
        archiveCombo.addActionListener(this);
        installerButton.addActionListener(this);
        archiveButton.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
        // Three columns with the last one growing; the rows are the hint and then two rows per
        // type, with a double paragraph gap before each type block.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][][grow]", "[]para*2[][]para*2[][]"));

        panel.add(new HintLabel("This wizard leads you step by step through collecting all required information to generate a media file for a specific platform. Some platforms offer more than one media file type.\n\nPlease select if you want to create a full installer or an archive and choose the target platform for the media file."), "growx, spanx");
        addRow(panel, installerButton, "Installer type: ", installerCombo, INSTALLER_DESCRIPTION, true);
        addRow(panel, archiveButton, "Archive type: ", archiveCombo, ARCHIVE_DESCRIPTION, false);

        return panel;
    }

    private void addRow(JPanel panel, JToggleButton button, String label, JComboBox combo, String description, boolean first) {
        // The toggle spans the description row and the combo row; the second call starts a new
        // line first.
        panel.add(button, "spany 2, aligny top" + (first ? "" : ", newline"));
        panel.add(new HintLabel(description), "growx, spanx");
        panel.add(new JLabel(label), "newline");
        panel.add(combo);
    }
}
