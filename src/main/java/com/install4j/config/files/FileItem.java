/*
 * One file reference in an include or exclude list, extending the location config with a file type
 * that is stored as an XML attribute. getDisplayName turns special location prefixes into readable
 * text. It looks up roots and file sets in the project's distribution files section and returns
 * the result HTML-escaped.
 */
package com.install4j.config.files;

import com.app.splash.ConfigContext;
import com.torsara.config.LocationConfig;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.KeyedEnum;
import com.install4j.config.DistributionFiles;
import com.install4j.config.ProjectConfig2;

import java.io.File;

import org.jdom.Element;

public class FileItem extends LocationConfig {
    public static final String ENTRY_TYPE = "entry";
    public static String FILE_TYPE_KEY = "fileType";

    private FileType fileType = FileType.REGULAR;

    public FileItem(ConfigContext context) {
        super(context, ENTRY_TYPE);
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        firePropertyChange(FILE_TYPE_KEY, this.fileType, fileType);
        this.fileType = fileType;
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeEnum(element, FILE_TYPE_KEY, fileType);
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        fileType = (FileType) readEnum(element, FILE_TYPE_KEY, (Enum) fileType);
    }

    public String getDisplayName() {
        String location = getLocation(false);
        // The context must be a ProjectConfig2; any other context throws ClassCastException here.
        DistributionFiles fileSection = ((ProjectConfig2) getContext()).getFileSection();
        if (location.startsWith(".i4j_external_")) {
            // the root id runs up to the first separator or to the end of the location
            int firstSlash = location.indexOf('/');
            boolean slashExists = true;
            // A backslash is looked for only when the location contains no forward slash.
            if (firstSlash == -1) {
                firstSlash = location.indexOf('\\');
            }
            if (firstSlash == -1) {
                slashExists = false;
                firstSlash = location.length();
            }
            // Example: ".i4j_external_abc/lib/a.jar" looks up root "abc", and the remainder
            // "/lib/a.jar" is appended to that root's location.
            Root root = fileSection.findRoot(location.substring(".i4j_external_".length(), firstSlash));
            if (root != null) {
                String rootLocation = root.getLocation(false);
                if (slashExists) {
                    // With a root location "C:\app\" where the separator is a backslash, the
                    // trailing separator is dropped, giving "C:\app/lib/a.jar".
                    if (rootLocation.endsWith(File.separator)) {
                        rootLocation = rootLocation.substring(0, rootLocation.length() - 1);
                    }
                    location = rootLocation + location.substring(firstSlash);
                } else {
                    location = rootLocation;
                }
                // An empty root location with no remaining path is shown as ".".
                if (location.length() == 0) {
                    location = ".";
                }
                String refFileSetId = root.getFileSet();
                // An empty file set id adds no prefix, and so does an id that findFileSet cannot
                // find.
                if (refFileSetId.length() > 0) {
                    FileSet foundFileSet = fileSection.findFileSet(refFileSetId);
                    if (foundFileSet != null) {
                        location = "File set \"" + foundFileSet.getName(false) + "\" : " + location;
                    }
                }
            }
        } else if (location.startsWith(".i4j_fileset_")) {
            String foundFileSetId = location.substring(".i4j_fileset_".length());
            if (foundFileSetId.length() == 0) {
                // An empty id after the prefix is labelled as the default file set; an unknown id
                // keeps the raw location.
                location = "File set \"Default fileset\"";
            } else {
                FileSet fileSet = fileSection.findFileSet(foundFileSetId);
                if (fileSet != null) {
                    location = "File set \"" + fileSet.getName(false) + "\"";
                }
            }
        }
        // Escaping covers both the built labels and any location left unchanged, including
        // prefixes whose root or file set was not found.
        return HtmlUtils.escapeHtml(location);
    }
}
