/*
 * Holds a custom fragment setting as a mode, a file path and directly entered text, saves them to
 * and loads them from an XML element, and renders a short HTML summary of the choice. Each setter
 * fires a property change with the old and new value before it stores the new one.
 */
package com.install4j.config.fragment;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.welneria.framework.util.KeyedEnum;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.ProjectConfig2;
import com.install4j.gui.HtmlReportExporter;

import java.io.File;

import org.jdom.Element;

public class CustomFragment extends ConfigBase {

    private static final String MODE_KEY    = "mode";
    private static final String FILE_KEY    = "file";
    private static final String CONTENT_KEY = "content";

    private FragmentMode mode    = FragmentMode.NONE;
    private String       file    = "";
    private String       content = "";

    public CustomFragment(ConfigContext context) {
        super(context);
    }

    public FragmentMode getMode() {
        return mode;
    }

    public void setMode(FragmentMode mode) {
        firePropertyChange(MODE_KEY, this.mode, mode);
        this.mode = mode;
    }

    public String getFile(boolean resolve) {
        return resolve(file, resolve);
    }

    public void setFile(String file) {
        firePropertyChange(FILE_KEY, this.file, file);
        this.file = file;
    }

    public String getContent(boolean resolve) {
        return resolve(content, resolve);
    }

    public void setContent(String content) {
        firePropertyChange(CONTENT_KEY, this.content, content);
        this.content = content;
    }

    @Override
    public void writeXml(Element element) {
        // The file goes through writePath, while the content is written as the text of a child
        // element, which readXml reads back with getChild.
        writeEnum(element, MODE_KEY, mode);
        writePath(element, FILE_KEY, String.valueOf(file));

        Element contentElement = new Element(CONTENT_KEY);
        contentElement.setText(content);

        element.addContent(contentElement);
    }

    @Override
    public void readXml(Element element) {
        // Content is read before the mode because the mode's fallback depends on it.
        Element contentElement = element.getChild(CONTENT_KEY);
        if (contentElement != null) {
            content = contentElement.getText();
        }
        // without a stored mode, existing content means direct entry
        mode = readEnum(element, MODE_KEY, content.length() > 0 ? FragmentMode.DIRECT : FragmentMode.NONE);
        // A missing file entry keeps the current value, which is empty on a new object.
        file = readPath(element, FILE_KEY, file);
    }

    public String getDisplayText() {
        // NONE shows an unchecked checkbox image, FILE shows the unresolved path and DIRECT the
        // text itself, both HTML-escaped; for example, content a<b renders as a&lt;b.
        switch (mode) {
            case NONE: return HtmlReportExporter.checkboxImage(false);
            case FILE: return "from file '" + HtmlUtils.escapeHtml(getFile(false)) + "'";
            case DIRECT: return HtmlUtils.escapeHtml(content);
            default: throw new RuntimeException(mode.toString());
        }
    }

    public void remapPaths(File oldProjectDir, File newProjectDir) {
        // Going through setFile means the remapped path also fires a file property change.
        setFile(ProjectConfig2.resolvePath(file, oldProjectDir, newProjectDir));
    }
}
