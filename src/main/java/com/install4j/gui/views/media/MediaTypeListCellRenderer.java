/*
 * Chooses the icon for each media file configuration by its concrete type and renders media list
 * rows as an escaped name plus an id label with a large icon. Types that need the multi-platform
 * edition get a greyed icon when UserSettings reports isCodeCompletionSupported false; the list
 * model uses the same test to refuse editing. Static helpers also build lists of small icons for
 * other components.
 */
package com.install4j.gui.views.media;

import com.welneria.framework.gui.IconUtils;
import com.welneria.framework.gui.StyledLabelUtil;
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
import com.install4j.gui.views.MediaStepView;
import com.install4j.gui.views.items.ItemCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

public class MediaTypeListCellRenderer extends ItemCellRenderer {

    /**
     * Icons load once when the class initializes; each type has a _32 variant returned by
     * getIcon32 and a _16 variant returned by getIcon16.
     */
    public static final Icon WIN32_32_ICON = LookAndFeelSetup.loadIcon("media_win32_32.png");
    public static final Icon WIN32_16_ICON = LookAndFeelSetup.loadIcon("media_win32_16.png");
    public static final Icon UNIX_GUI_32_ICON = LookAndFeelSetup.loadIcon("media_unix_gui_32.png");
    public static final Icon UNIX_GUI_16_ICON = LookAndFeelSetup.loadIcon("media_unix_gui_16.png");
    public static final Icon MACOS_BUNDLE_32_ICON = LookAndFeelSetup.loadIcon("media_macos_bundle_32.png");
    public static final Icon MACOS_BUNDLE_16_ICON = LookAndFeelSetup.loadIcon("media_macos_bundle_16.png");
    public static final Icon MACOS_FOLDER_32_ICON = LookAndFeelSetup.loadIcon("media_macos_folder_32.png");
    public static final Icon MACOS_FOLDER_16_ICON = LookAndFeelSetup.loadIcon("media_macos_folder_16.png");
    public static final Icon WIN32_ARCHIVE_32_ICON = LookAndFeelSetup.loadIcon("media_win32_archive_32.png");
    public static final Icon WIN32_ARCHIVE_16_ICON = LookAndFeelSetup.loadIcon("media_win32_archive_16.png");
    public static final Icon UNIX_ARCHIVE_32_ICON = LookAndFeelSetup.loadIcon("media_unix_archive_32.png");
    public static final Icon UNIX_ARCHIVE_16_ICON = LookAndFeelSetup.loadIcon("media_unix_archive_16.png");
    public static final Icon RPM_32_ICON = LookAndFeelSetup.loadIcon("media_linux_rpm_32.png");
    public static final Icon RPM_16_ICON = LookAndFeelSetup.loadIcon("media_linux_rpm_16.png");
    public static final Icon DEBIAN_32_ICON = LookAndFeelSetup.loadIcon("media_linux_debian_32.png");
    public static final Icon DEBIAN_16_ICON = LookAndFeelSetup.loadIcon("media_linux_debian_16.png");
    public static final Icon MACOS_BUNDLE_ARCHIVE_32_ICON = LookAndFeelSetup.loadIcon("media_macos_bundle_archive_32.png");
    public static final Icon MACOS_BUNDLE_ARCHIVE_16_ICON = LookAndFeelSetup.loadIcon("media_macos_bundle_archive_16.png");
    public static final Icon MACOS_FOLDER_ARCHIVE_32_ICON = LookAndFeelSetup.loadIcon("media_macos_folder_archive_32.png");
    public static final Icon MACOS_FOLDER_ARCHIVE_16_ICON = LookAndFeelSetup.loadIcon("media_macos_folder_archive_16.png");

    public static Icon getIcon32(InstallerMediaConfig mediaFile) {
        // Checks run in this order and the first match wins, so a config that is an instance of
        // two listed types gets the earlier icon; null or any unlisted type yields null.
        if (mediaFile instanceof WindowsConfig)
            return WIN32_32_ICON;
        if (mediaFile instanceof WindowsArchiveConfig)
            return WIN32_ARCHIVE_32_ICON;
        if (mediaFile instanceof LinuxRpmMediaConfig)
            return RPM_32_ICON;
        if (mediaFile instanceof LinuxDebMediaConfig)
            return DEBIAN_32_ICON;
        if (mediaFile instanceof UnixArchiveConfig)
            return UNIX_ARCHIVE_32_ICON;
        if (mediaFile instanceof UnixInstallerConfig)
            return UNIX_GUI_32_ICON;
        if (mediaFile instanceof MacOsBundleConfig)
            return MACOS_BUNDLE_32_ICON;
        if (mediaFile instanceof MacOsFolderConfig)
            return MACOS_FOLDER_32_ICON;
        if (mediaFile instanceof MacOsArchiveConfig)
            return MACOS_BUNDLE_ARCHIVE_32_ICON;
        if (mediaFile instanceof MacOsFolderArchiveConfig)
            return MACOS_FOLDER_ARCHIVE_32_ICON;
        return null;
    }

    public static Icon getIcon16(InstallerMediaConfig mediaFile) {
        // Uses the same order and fallback as getIcon32, so both sizes always agree on which type
        // a config is drawn as.
        if (mediaFile instanceof WindowsConfig)
            return WIN32_16_ICON;
        if (mediaFile instanceof WindowsArchiveConfig)
            return WIN32_ARCHIVE_16_ICON;
        if (mediaFile instanceof LinuxRpmMediaConfig)
            return RPM_16_ICON;
        if (mediaFile instanceof LinuxDebMediaConfig)
            return DEBIAN_16_ICON;
        if (mediaFile instanceof UnixArchiveConfig)
            return UNIX_ARCHIVE_16_ICON;
        if (mediaFile instanceof UnixInstallerConfig)
            return UNIX_GUI_16_ICON;
        if (mediaFile instanceof MacOsBundleConfig)
            return MACOS_BUNDLE_16_ICON;
        if (mediaFile instanceof MacOsFolderConfig)
            return MACOS_FOLDER_16_ICON;
        if (mediaFile instanceof MacOsArchiveConfig)
            return MACOS_BUNDLE_ARCHIVE_16_ICON;
        if (mediaFile instanceof MacOsFolderArchiveConfig)
            return MACOS_FOLDER_ARCHIVE_16_ICON;
        return null;
    }

    /**
     * Each element of typeNames must be an InstallerMediaConfig, or the cast throws
     * ClassCastException; the result holds one icon per element in the same order, e.g. three
     * configs give three icons, some possibly null.
     */
    public static List createLabels(List typeNames, JComponent comp) {
        List labels = new ArrayList(typeNames.size());
        for (Iterator iterator = typeNames.iterator(); iterator.hasNext();) {
            InstallerMediaConfig mediaFileConfig = (InstallerMediaConfig) iterator.next();
            Icon icon = getIcon16(mediaFileConfig);
            // Greying is decided per element with the same test used for list rows.
            icon = applyDisabledIcon(mediaFileConfig, icon, comp);
            labels.add(icon);
        }
        return labels;
    }

    public MediaTypeListCellRenderer(MediaStepView stepView) {
        super(stepView);
    }
    
    @Override
    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
        // Values that are not media configs keep whatever the base renderer set.
        if (value instanceof InstallerMediaConfig) {
            InstallerMediaConfig mediaFileConfig = (InstallerMediaConfig) value;
            // The name is escaped so characters that the styled-label syntax treats as markup show
            // literally, then the text from getIdLabel is appended.
            String text = StyledLabelUtil.escape(mediaFileConfig.getName(false)) + getIdLabel(value);
            StyledLabelBuilder.setStyledText(this, text);
            // Clearing the preferred size lets it be recomputed from the new text and icon before
            // limitPreferredWidth runs.
            setPreferredSize(null);
            Icon icon = getIcon32(mediaFileConfig);
            icon = applyDisabledIcon(mediaFileConfig, icon, this);
            setIcon(icon);
        }
        // Runs for every row, including values that are not media configs.
        limitPreferredWidth();
    }

    private static Icon applyDisabledIcon(InstallerMediaConfig mediaFileConfig, Icon icon, JComponent comp) {
        // Disabled means the type is multi-platform only and isCodeCompletionSupported is false;
        // otherwise the icon passes through unchanged, including a null one.
        boolean disabled = mediaFileConfig.isMultiPlatformOnly() && !UserSettings.getInstance().isCodeCompletionSupported();
        if (disabled)
            icon = IconUtils.getDisabledIcon(icon, comp);
        return icon;
    }
}
