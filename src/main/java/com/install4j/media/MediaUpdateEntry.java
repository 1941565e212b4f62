package com.install4j.media;

import com.melmedor.compiler.FileUtils;
import com.torsara.config.LanguageConfig;
import com.torsara.config.LanguageSettings;
import com.welneria.framework.io.IoUtil;
import com.install4j.config.ProjectConfig;
import com.install4j.config.settings.AutoUpdateSettings;
import com.install4j.config.settings.CustomAttribute;
import com.install4j.config.settings.LanguageFile;
import com.install4j.runtime.installer.config.update.UpdateDescriptorEntryImpl;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Update descriptor entry that adds per-language description texts and custom properties. Each is
 * merged from mediaSettings and installerSettings, with mediaSettings taking precedence.
 */
public class MediaUpdateEntry extends UpdateDescriptorEntryImpl implements Cloneable {
    Map entries;
    Map properties;

    public MediaUpdateEntry(
            String id,
            String version,
            String fileName,
            long length,
            String classifier,
            boolean executable,
            AutoUpdateSettings mediaSettings, AutoUpdateSettings installerSettings,
            ProjectConfig projectConfig) throws IOException {
        // Min and max versions come from mediaSettings when set there, otherwise from installerSettings, otherwise the
        // empty string.
        super(id, version, fileName, length, classifier, executable,
                selectValue(mediaSettings.getUseMinUpdatableVersion(), mediaSettings.getMinUpdatableVersion(true), installerSettings.getUseMinUpdatableVersion(), installerSettings.getMinUpdatableVersion(true)),
                selectValue(mediaSettings.getUseMaxUpdatableVersion(), mediaSettings.getMaxUpdatableVersion(true), installerSettings.getUseMaxUpdatableVersion(), installerSettings.getMaxUpdatableVersion(true)));
        entries = buildEntries(mediaSettings, installerSettings, projectConfig);
        properties = buildProperties(mediaSettings, installerSettings);
    }

    // the first value wins over the second one if both are set
    private static String selectValue(boolean firstSet, String first, boolean secondSet, String second) {
        // When neither flag is set, the result is the empty string.
        String value = "";
        if (secondSet) {
            value = second;
        }
        if (firstSet) {
            value = first;
        }
        return value;
    }

    private Map buildEntries(AutoUpdateSettings mediaSettings, AutoUpdateSettings installerSettings,
            ProjectConfig projectConfig) throws IOException {
        LanguageConfig languageConfig = projectConfig.getLanguageConfig();
        // LinkedHashMap keeps the default language first, then the additional languages in their
        // configured order.
        LinkedHashMap res = new LinkedHashMap();
        addEntry(languageConfig.getPrincipalLanguage(), res, mediaSettings, installerSettings);
        for (LanguageSettings conf : (List<LanguageSettings>) languageConfig.getAdditionalLanguages()) addEntry(conf, res, mediaSettings, installerSettings);
        return res;
    }

    private void addEntry(LanguageSettings languageSettings, Map res,
            AutoUpdateSettings mediaSettings, AutoUpdateSettings installerSettings) throws IOException {
        String languageId = languageSettings.getLanguage();
        LanguageFile languageFile = mediaSettings.findCommentFile(languageId);
        // A language file in mediaSettings hides the one in installerSettings for that language. If its text is empty, installerSettings
        // is not consulted.
        if (languageFile == null) languageFile = installerSettings.findCommentFile(languageId);
        if (languageFile != null) {
            String description = IoUtil.readText(FileUtils.resolveFile(languageFile.getLocation(true), languageFile));
            // Null or empty text leaves the language out of the map instead of storing a blank
            // description.
            if (description != null && !description.isEmpty()) {
                res.put(languageId, description);
            }
        }
    }

    // attributes of the first settings overwrite those of the second ones
    private Map buildProperties(AutoUpdateSettings mediaSettings, AutoUpdateSettings installerSettings) {
        LinkedHashMap res = new LinkedHashMap();
        // installerSettings goes in first so equal names from mediaSettings replace its values. A replaced key keeps its
        // original position.
        putEntries(res, installerSettings);
        putEntries(res, mediaSettings);
        return res;
    }

    private void putEntries(Map res, AutoUpdateSettings settings) {
        for (CustomAttribute attribute : (List<CustomAttribute>) settings.getCustomAttributes()) {
            res.put(attribute.getName(true), attribute.getEscapedValue(true));
        }
    }

    public MediaUpdateEntry copyForMediaFile(String targetMediaFileId) {
        try {
            // The copy differs from this entry only in the target media file id set here. Callers
            // get null if the clone is refused.
            MediaUpdateEntry copy = (MediaUpdateEntry) super.clone();
            copy.setTargetMediaFileId(targetMediaFileId);
            return copy;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
