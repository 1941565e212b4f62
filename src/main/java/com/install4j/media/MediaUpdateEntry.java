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
 * merged from as1 and as2, with as1 taking precedence.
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
            AutoUpdateSettings as1, AutoUpdateSettings as2,
            ProjectConfig projectConfig) throws IOException {
        // Min and max versions come from as1 when set there, otherwise from as2, otherwise the
        // empty string.
        super(id, version, fileName, length, classifier, executable,
                selectValue(as1.getUseMinUpdatableVersion(), as1.getMinUpdatableVersion(true), as2.getUseMinUpdatableVersion(), as2.getMinUpdatableVersion(true)),
                selectValue(as1.getUseMaxUpdatableVersion(), as1.getMaxUpdatableVersion(true), as2.getUseMaxUpdatableVersion(), as2.getMaxUpdatableVersion(true)));
        entries = buildEntries(as1, as2, projectConfig);
        properties = buildProperties(as1, as2);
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

    private Map buildEntries(AutoUpdateSettings as1, AutoUpdateSettings as2,
            ProjectConfig projectConfig) throws IOException {
        LanguageConfig languageConfig = projectConfig.getLanguageConfig();
        // LinkedHashMap keeps the default language first, then the additional languages in their
        // configured order.
        LinkedHashMap res = new LinkedHashMap();
        addEntry(languageConfig.getPrincipalLanguage(), res, as1, as2);
        for (LanguageSettings conf : (List<LanguageSettings>) languageConfig.getAdditionalLanguages()) addEntry(conf, res, as1, as2);
        return res;
    }

    private void addEntry(LanguageSettings languageSettings, Map res,
            AutoUpdateSettings as1, AutoUpdateSettings as2) throws IOException {
        String languageId = languageSettings.getLanguage();
        LanguageFile languageFile = as1.findCommentFile(languageId);
        // A language file in as1 hides the one in as2 for that language. If its text is empty, as2
        // is not consulted.
        if (languageFile == null) languageFile = as2.findCommentFile(languageId);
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
    private Map buildProperties(AutoUpdateSettings as1, AutoUpdateSettings as2) {
        LinkedHashMap res = new LinkedHashMap();
        // as2 goes in first so equal names from as1 replace its values. A replaced key keeps its
        // original position.
        putEntries(res, as2);
        putEntries(res, as1);
        return res;
    }

    private void putEntries(Map res, AutoUpdateSettings as) {
        for (CustomAttribute attribute : (List<CustomAttribute>) as.getCustomAttributes()) {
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
