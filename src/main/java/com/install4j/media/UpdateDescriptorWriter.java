/*
 * Writes an update descriptor as XML: an updateDescriptor root with a baseUrl attribute and one
 * entry element per media update. Each entry carries fixed attributes, its extra properties and
 * one comment element per project language. Every descriptor entry must be a MediaUpdateEntry.
 * Output is pretty printed, and the stream is closed even when writing fails.
 */
package com.install4j.media;

import com.melmedor.compiler.BuildException2;
import com.torsara.config.LanguageConfig;
import com.torsara.config.LanguageSettings;
import com.install4j.config.ProjectConfig;
import com.install4j.config.ProjectConfig2;
import com.welneria.framework.util.XmlUtil;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.installer.config.update.UpdateDescriptorImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class UpdateDescriptorWriter {
    public static void write(UpdateDescriptorImpl updateDescriptor, File descriptorFile, ProjectConfig2 projectConfig2) throws IOException, BuildException2 {
        Element root = new Element("updateDescriptor");
        XmlUtil.setAttribute(root, "baseUrl", updateDescriptor.getBaseUrl());
        UpdateDescriptorEntry[] entries = updateDescriptor.getEntries();
        for (UpdateDescriptorEntry genericEntry : entries) {
            // A wrong entry type throws a ClassCastException before the file is opened, so an
            // existing descriptor file is left untouched.
            MediaUpdateEntry entry = (MediaUpdateEntry) genericEntry;
            root.addContent(createEntryElement(entry, projectConfig2));
        }
        Format format = Format.getPrettyFormat();
        // Text made only of whitespace is dropped; other text is kept as it is.
        format.setTextMode(Format.TextMode.TRIM_FULL_WHITE);
        XMLOutputter outputter = new XMLOutputter(format);
        Document doc = new Document(root);
        // Opening the file truncates any existing descriptor.
        FileOutputStream out = new FileOutputStream(descriptorFile);
        try {
            outputter.output(doc, out);
        } finally {
            out.close();
        }
    }

    private static Element createEntryElement(MediaUpdateEntry entry, ProjectConfig2 project) {
        Element entryElement = new Element("entry");

        XmlUtil.setAttribute(entryElement, "targetMediaFileId", entry.getTargetMediaFileId());
        XmlUtil.setAttribute(entryElement, "updatableVersionMin", entry.getUpdatableVersionMin());
        XmlUtil.setAttribute(entryElement, "updatableVersionMax", entry.getUpdatableVersionMax());
        XmlUtil.setAttribute(entryElement, "fileName", entry.getFileName());
        XmlUtil.setAttribute(entryElement, "newVersion", entry.getNewVersion());
        XmlUtil.setAttribute(entryElement, "newMediaFileId", entry.getNewMediaFileId());
        XmlUtil.setAttribute(entryElement, "fileSize", entry.getFileSize());
        XmlUtil.setAttribute(entryElement, "bundledJre", entry.getBundledJre());
        XmlUtil.setAttribute(entryElement, "archive", entry.isArchive());

        // Extra properties become attributes after the fixed ones, with keys and values cast to
        // String.
        for (Map.Entry p : (Set<Map.Entry>) entry.properties.entrySet()) {
            XmlUtil.setAttribute(entryElement, (String) p.getKey(), (String) p.getValue());
        }

        ProjectConfig applicationsSection = project.getApplicationsSection();
        LanguageConfig languageConfig = applicationsSection.getLanguageConfig();
        LanguageSettings languageSettings = languageConfig.getPrincipalLanguage();
        addComment(entry, entryElement, languageSettings);

        // The principal language comes first, and an additional language equal to it is skipped so
        // that it isn't written twice.
        for (LanguageSettings additionalLanguageSettings : (List<LanguageSettings>) languageConfig.getAdditionalLanguages()) {
            if (!languageSettings.getLanguage().equals(additionalLanguageSettings.getLanguage())) {
                addComment(entry, entryElement, additionalLanguageSettings);
            }
        }
        return entryElement;
    }

    private static void addComment(MediaUpdateEntry entry, Element rootElement, LanguageSettings languageSettings) {
        Element commentElement = new Element("comment");
        commentElement.setAttribute("language", languageSettings.getLanguage());
        // Text is looked up by language code; when none is found, an empty comment element that
        // still names the language is added.
        String s = (String) entry.entries.get(languageSettings.getLanguage());
        if (s != null) {
            commentElement.addContent(s);
        }
        rootElement.addContent(commentElement);
    }
}
