/*
 * Holds a project's auto-update options: an optional minimum and maximum updatable version,
 * comment files keyed by language, and name/value attributes. Each setter fires a property change
 * before storing the new value. readXml and writeXml map the fields to a single autoUpdate child
 * element, with the two lists nested in commentFiles and customAttributes elements. replacePaths
 * rebases the comment file locations when the project directory moves, and appendSummary adds four
 * rows to a key/value report table.
 */
package com.install4j.config.settings;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.app.splash.MessageCatalog;
import com.app.splash.ResourceId;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.gui.HtmlReportExporter;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class AutoUpdateSettings extends ConfigBase {
    private static final String ELEMENT_NAME = "autoUpdate";
    private static final String USE_MIN_VERSION_KEY = "useMinUpdatableVersion";
    private static final String MIN_VERSION_KEY = "minUpdatableVersion";
    private static final String USE_MAX_VERSION_KEY = "useMaxUpdatableVersion";
    private static final String MAX_VERSION_KEY = "maxUpdatableVersion";
    private static final String COMMENT_FILES_KEY = "commentFiles";
    private static final String CUSTOM_ATTRIBUTES_KEY = "customAttributes";

    /**
     * A version string matters only when its use flag is set; appendSummary passes each flag and
     * value pair together to formatOptionalValue.
     */
    private boolean useMinUpdatableVersion = false;
    private String minUpdatableVersion = "";
    private boolean useMaxUpdatableVersion = false;
    private String maxUpdatableVersion = "";
    /**
     * The getters return these lists themselves, so a caller that adds to them changes the
     * settings without the property change that setCommentFiles or setCustomAttributes fires.
     */
    private List commentFiles = new ArrayList();
    private List customAttributes = new ArrayList();

    public AutoUpdateSettings(ConfigContext configContext) {
        super(configContext);
    }

    public boolean getUseMinUpdatableVersion() {
        return useMinUpdatableVersion;
    }

    public void setUseMinUpdatableVersion(boolean useMinUpdatableVersion) {
        // The change fires while the field still holds the old value, so listeners get both the
        // old and the new value.
        firePropertyChange("useMinUpdatableVersion", this.useMinUpdatableVersion, useMinUpdatableVersion);
        this.useMinUpdatableVersion = useMinUpdatableVersion;
    }

    public String getMinUpdatableVersion(boolean escaped) {
        // The stored raw string goes through ConfigBase.resolve, with the caller's escaped flag
        // passed on unchanged; writeXml and appendSummary use the raw field instead.
        return resolve(minUpdatableVersion, escaped);
    }

    public void setMinUpdatableVersion(String minUpdatableVersion) {
        firePropertyChange("minUpdatableVersion", this.minUpdatableVersion, minUpdatableVersion);
        this.minUpdatableVersion = minUpdatableVersion;
    }

    public boolean getUseMaxUpdatableVersion() {
        return useMaxUpdatableVersion;
    }

    public void setUseMaxUpdatableVersion(boolean useMaxUpdatableVersion) {
        firePropertyChange("useMaxUpdatableVersion", this.useMaxUpdatableVersion, useMaxUpdatableVersion);
        this.useMaxUpdatableVersion = useMaxUpdatableVersion;
    }

    public String getMaxUpdatableVersion(boolean escaped) {
        return resolve(maxUpdatableVersion, escaped);
    }

    public void setMaxUpdatableVersion(String maxUpdatableVersion) {
        firePropertyChange("maxUpdatableVersion", this.maxUpdatableVersion, maxUpdatableVersion);
        this.maxUpdatableVersion = maxUpdatableVersion;
    }

    public List getCommentFiles() {
        return commentFiles;
    }

    public void setCommentFiles(List commentFiles) {
        firePropertyChange("commentFiles", this.commentFiles, commentFiles);
        this.commentFiles = commentFiles;
    }

    public List getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(List customAttributes) {
        firePropertyChange("customAttributes", this.customAttributes, customAttributes);
        this.customAttributes = customAttributes;
    }

    /**
     * A linear search by exact language id. The first match wins if ids repeat, and null comes
     * back when none match.
     */
    public LanguageFile findCommentFile(String languageId) {
        Iterator i = commentFiles.iterator();
        while (i.hasNext()) {
            LanguageFile languageFile = (LanguageFile) i.next();
            if (languageFile.getLanguageId().equals(languageId)) {
                return languageFile;
            }
        }
        return null;
    }

    @Override
    public void readXml(Element xmlElement) {
        Element element = xmlElement.getChild(ELEMENT_NAME);
        // With no autoUpdate child, every field, including both lists, keeps its current value.
        if (element == null) {
            return;
        }
        // Each read passes the current field as its default, so a missing key leaves that field as
        // it was.
        useMinUpdatableVersion = readBoolean(element, USE_MIN_VERSION_KEY, useMinUpdatableVersion);
        minUpdatableVersion = readString(element, MIN_VERSION_KEY, minUpdatableVersion);
        useMaxUpdatableVersion = readBoolean(element, USE_MAX_VERSION_KEY, useMaxUpdatableVersion);
        maxUpdatableVersion = readString(element, MAX_VERSION_KEY, maxUpdatableVersion);

        readCommentFiles(element);
        readCustomAttributes(element);
    }

    private void readCommentFiles(Element elem) {
        // Clearing first makes the read replace the list rather than append to it. The same list
        // object is kept, so a reference taken earlier from getCommentFiles sees the new content.
        commentFiles.clear();
        Element element = elem.getChild(COMMENT_FILES_KEY);
        if (element != null) {
            // Only children named LanguageFile.ELEMENT_NAME are read, and each becomes a new
            // LanguageFile sharing this object's context.
            List children = element.getChildren(LanguageFile.ELEMENT_NAME);
            Iterator i = children.iterator();
            while (i.hasNext()) {
                Element child = (Element) i.next();
                LanguageFile languageFile = new LanguageFile(getContext());
                languageFile.readXml(child);
                commentFiles.add(languageFile);
            }
        }
    }

    private void readCustomAttributes(Element elem) {
        // Same replace-in-place pattern as readCommentFiles: an empty or absent customAttributes
        // element leaves the list empty.
        customAttributes.clear();
        Element element = elem.getChild(CUSTOM_ATTRIBUTES_KEY);
        if (element != null) {
            List children = element.getChildren(CustomAttribute.ELEMENT_NAME);
            Iterator i = children.iterator();
            while (i.hasNext()) {
                Element child = (Element) i.next();
                CustomAttribute customAttribute = new CustomAttribute(getContext());
                customAttribute.readXml(child);
                customAttributes.add(customAttribute);
            }
        }
    }

    @Override
    public void writeXml(Element xmlElement) {
        Element element = new Element(ELEMENT_NAME);
        writeBoolean(element, USE_MIN_VERSION_KEY, useMinUpdatableVersion);
        writeString(element, MIN_VERSION_KEY, minUpdatableVersion);
        writeBoolean(element, USE_MAX_VERSION_KEY, useMaxUpdatableVersion);
        writeString(element, MAX_VERSION_KEY, maxUpdatableVersion);
        // Both list wrappers are written even when empty, so a later readXml of this output clears
        // the lists rather than keeping stale entries.
        writeCommentFiles(element);
        writeCustomAttributes(element);
        // The new element is appended, so writing twice into one parent gives two autoUpdate
        // children, and JDOM's getChild in readXml takes the first.
        xmlElement.addContent(element);
    }

    private void writeCustomAttributes(Element elem) {
        Element element = new Element(CUSTOM_ATTRIBUTES_KEY);
        Iterator i = customAttributes.iterator();
        while (i.hasNext()) {
            CustomAttribute customAttribute = (CustomAttribute) i.next();
            customAttribute.writeXml(element);
        }
        elem.addContent(element);
    }

    private void writeCommentFiles(Element elem) {
        Element element = new Element(COMMENT_FILES_KEY);
        Iterator i = commentFiles.iterator();
        while (i.hasNext()) {
            LanguageFile languageFile = (LanguageFile) i.next();
            languageFile.writeXml(element);
        }
        elem.addContent(element);
    }

    /**
     * Only the comment files hold paths; the version strings and attributes are left alone.
     */
    public void replacePaths(File origDir, File newDir) {
        Iterator i = commentFiles.iterator();
        while (i.hasNext()) {
            LanguageFile languageFile = (LanguageFile) i.next();
            languageFile.replacePaths(origDir, newDir);
        }
    }

    public void appendSummary(PrintWriter writer, List keyValues) {
        // keyValues is appended to and not cleared, so rows the caller already put in it are
        // written in the same table, followed by these four rows in a fixed order.
        keyValues.add(new String[]{"Minimum updatable version", HtmlReportExporter.formatOptionalValue(useMinUpdatableVersion, minUpdatableVersion)});
        keyValues.add(new String[]{"Maximum updatable version", HtmlReportExporter.formatOptionalValue(useMaxUpdatableVersion, maxUpdatableVersion)});
        keyValues.add(new String[]{"Files with comments", describeCommentFiles()});
        keyValues.add(new String[]{"Additional attributes", describeCustomAttributes()});

        HtmlReportExporter.writeKeyValueTable(writer, keyValues);
    }

    /**
     * Returns HTML with one line per file, joined by <br>, each shaped like "language =>
     * location". For example, one file whose id the catalog knows and one it does not give
     * "<display name> => a.txt<br>xx => b.txt", and an empty list gives "[not set]".
     */
    private String describeCommentFiles() {
        StringBuilder result = new StringBuilder();
        if (commentFiles.size() == 0) {
            result.append("[not set]");
        } else {
            boolean first = true;
            Iterator i = commentFiles.iterator();
            while (i.hasNext()) {
                LanguageFile languageFile = (LanguageFile) i.next();
                if (!first) {
                    result.append("<br>");
                } else {
                    first = false;
                }
                String languageId = languageFile.getLanguageId();
                ResourceId textId = MessageCatalog.getInstance().getLanguage(languageId);
                // When MessageCatalog has no entry for the id, the raw id is appended without HTML
                // escaping; only the display name and the location are escaped.
                if (textId == null) {
                    result.append(languageId);
                } else {
                    result.append(HtmlUtils.escapeHtml(textId.getDisplayName()));
                }
                result.append(" => ");
                result.append(HtmlUtils.escapeHtml(languageFile.getLocation(false)));
            }
        }
        return result.toString();
    }

    /**
     * Same layout as describeCommentFiles, with "name=value" lines and both parts escaped; for
     * example, two attributes give "a=1<br>b=2".
     */
    private String describeCustomAttributes() {
        StringBuilder result = new StringBuilder();
        if (customAttributes.size() == 0) {
            result.append("[not set]");
        } else {
            boolean first = true;
            Iterator i = customAttributes.iterator();
            while (i.hasNext()) {
                CustomAttribute customAttribute = (CustomAttribute) i.next();
                if (!first) {
                    result.append("<br>");
                } else {
                    first = false;
                }
                result.append(HtmlUtils.escapeHtml(customAttribute.getName()));
                result.append("=");
                result.append(HtmlUtils.escapeHtml(customAttribute.getValue()));
            }
        }
        return result.toString();
    }
}
