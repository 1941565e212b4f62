package com.install4j.runtime.installer.config.update;

import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.util.VersionCheck;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The contents of an update descriptor file ("updates.xml"): the base URL of the downloads and one
 * entry per media file. The builder creates it from its media files; an update check reads it back
 * with {@link #read(InputStream, String, String)}.
 */
public class UpdateDescriptorImpl implements UpdateDescriptor {

    private final List entries;
    private final String baseUrl;
    private String installedVersion;
    private String installedMediaFileId;

    public UpdateDescriptorImpl(List entries, String baseUrl) {
        this.entries = new ArrayList(entries);
        this.baseUrl = baseUrl == null ? "" : baseUrl;
    }

    /**
     * Reads an update descriptor file. The installed version and media file id (either may be null)
     * decide which entry {@link #getPossibleUpdateEntry()} returns.
     */
    public static UpdateDescriptorImpl read(InputStream in, String installedVersion, String installedMediaFileId) throws IOException {
        Document document;
        try {
            SAXBuilder builder = new SAXBuilder();
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            document = builder.build(in);
        } catch (JDOMException e) {
            throw new IOException("invalid update descriptor: " + e.getMessage(), e);
        }
        Element root = document.getRootElement();
        if (!root.getName().equals("updateDescriptor")) {
            throw new IOException("invalid update descriptor: root element is " + root.getName());
        }
        List entries = new ArrayList();
        for (Iterator iterator = root.getChildren("entry").iterator(); iterator.hasNext();) {
            Element entry = (Element)iterator.next();
            String targetMediaFileId = entry.getAttributeValue("targetMediaFileId", "");
            long fileSize;
            try {
                fileSize = Long.parseLong(entry.getAttributeValue("fileSize", "0").trim());
            } catch (NumberFormatException e) {
                fileSize = 0;
            }
            entries.add(new UpdateDescriptorEntryImpl(
                    targetMediaFileId,
                    entry.getAttributeValue("newMediaFileId", targetMediaFileId),
                    entry.getAttributeValue("newVersion", ""),
                    entry.getAttributeValue("fileName", ""),
                    fileSize,
                    entry.getAttributeValue("bundledJre", ""),
                    Boolean.valueOf(entry.getAttributeValue("archive", "false")).booleanValue(),
                    entry.getAttributeValue("updatableVersionMin", ""),
                    entry.getAttributeValue("updatableVersionMax", "")));
        }
        UpdateDescriptorImpl descriptor = new UpdateDescriptorImpl(entries, root.getAttributeValue("baseUrl", ""));
        descriptor.installedVersion = installedVersion;
        descriptor.installedMediaFileId = installedMediaFileId;
        return descriptor;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public UpdateDescriptorEntry[] getEntries() {
        return (UpdateDescriptorEntry[])entries.toArray(new UpdateDescriptorEntry[entries.size()]);
    }

    /**
     * The entry with the highest new version that is newer than the installed version, that the
     * installed version lies in the updatable range of, and that targets the installed media file
     * (if that is known). Null if the installed version is unknown or there is no such entry.
     */
    public UpdateDescriptorEntry getPossibleUpdateEntry() {
        if (installedVersion == null || installedVersion.length() == 0) {
            return null;
        }
        UpdateDescriptorEntry best = null;
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            UpdateDescriptorEntry entry = (UpdateDescriptorEntry)iterator.next();
            if (installedMediaFileId != null && installedMediaFileId.length() > 0 && !installedMediaFileId.equals(entry.getTargetMediaFileId())) {
                continue;
            }
            if (!isNewer(entry.getNewVersion(), installedVersion)) {
                continue;
            }
            if (entry.getUpdatableVersionMin().length() > 0 && !VersionCheck.checkCompatible(entry.getUpdatableVersionMin(), installedVersion)) {
                continue;
            }
            if (entry.getUpdatableVersionMax().length() > 0 && !VersionCheck.checkCompatible(installedVersion, entry.getUpdatableVersionMax())) {
                continue;
            }
            if (best == null || isNewer(entry.getNewVersion(), best.getNewVersion())) {
                best = entry;
            }
        }
        return best;
    }

    private static boolean isNewer(String version, String otherVersion) {
        return VersionCheck.checkCompatible(otherVersion, version) && !VersionCheck.checkCompatible(version, otherVersion);
    }
}
