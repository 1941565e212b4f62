/*
 * Holds a URL string, the link file, an icon and a favicon flag. The URL starts empty, the file
 * and the icon start null, and useFavicon starts false. Setters store what they receive without
 * parsing the URL.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "create url link" action as the IDE edits and stores it.
 */
public class CreateUrlLinkAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Kept as text, not as a java.net.URL, so malformed values are not caught here.
     */
    private String url = "";
    private File file;
    private ExternalFile icon;
    private boolean useFavicon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public ExternalFile getIcon() {
        return icon;
    }

    public void setIcon(ExternalFile icon) {
        this.icon = icon;
    }

    public boolean isUseFavicon() {
        return useFavicon;
    }

    public void setUseFavicon(boolean useFavicon) {
        this.useFavicon = useFavicon;
    }
}
