/*
 * Adds content-file settings to the common installer media configuration: how files are packaged,
 * a download URL, a custom install base directory and two lists of component ids. Each setter
 * fires a property change before it stores the new value. The string getters pass the stored text
 * and the caller's flag to resolve. writeAttributes and readAttributes first delegate to the base
 * class and then handle these fields in the same order, so base data always comes before this
 * class's data.
 */
package com.install4j.config.media;

import com.app.splash.ConfigContext;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public abstract class ContentMediaConfig
    extends InstallerMediaConfig
{

    private static final String CONTENT_FILES_TYPE = "contentFilesType";
    private static final String DOWNLOAD_URL = "downloadURL";
    private static final String EXCLUDED_COMPONENTS = "excludedComponents";
    private static final String COMPONENT = "component";
    private static final String INCLUDED_DOWNLOADABLE_COMPONENTS = "includedDownloadableComponents";
    private static final String CUSTOM_INSTALL_BASE_DIR = "customInstallBaseDir";

    private ContentFilesType contentFilesType;
    private List<String> excludedComponents;
    private List<String> includedDownloadableComponents;
    private String customInstallBaseDir;
    private String downloadURL;

    public ContentMediaConfig(ConfigContext s, String name)
    {
        super(s, name);
        // New configurations start with files included in the media file and empty strings rather
        // than null for the text fields. The two lists start empty and mutable, and readAttributes
        // later refills them in place.
        this.contentFilesType = ContentFilesType.INTERNAL;
        this.downloadURL = "";
        this.customInstallBaseDir = "";
        this.includedDownloadableComponents = new ArrayList<String>();
        this.excludedComponents = new ArrayList<String>();
    }

    public ContentFilesType getContentFilesType()
    {
        return contentFilesType;
    }

    public void setContentFilesType(ContentFilesType contentFilesType)
    {
        firePropertyChange("contentFilesType", this.contentFilesType, contentFilesType);
        this.contentFilesType = contentFilesType;
    }

    public String getCustomInstallBaseDir(boolean e)
    {
        return resolve(customInstallBaseDir, e);
    }

    public void setCustomInstallBaseDir(String customInstallBaseDir)
    {
        firePropertyChange("customInstallBaseDir", this.customInstallBaseDir, customInstallBaseDir);
        this.customInstallBaseDir = customInstallBaseDir;
    }

    public String getDownloadURL(boolean e)
    {
        return resolve(downloadURL, e);
    }

    public void setDownloadURL(String downloadURL)
    {
        firePropertyChange("downloadURL", this.downloadURL, downloadURL);
        this.downloadURL = downloadURL;
    }

    public List<String> getExcludedComponents()
    {
        return excludedComponents;
    }

    /**
     * The event fires only when the new list differs by equals from the current one, but the field
     * is replaced either way. From then on the caller's list object itself is the stored one.
     */
    public void setExcludedComponents(List<String> excludedComponents)
    {
        if (!this.excludedComponents.equals(excludedComponents)) {
            firePropertyChange("excludedComponents", this.excludedComponents, excludedComponents);
        }
        this.excludedComponents = excludedComponents;
    }

    public List<String> getIncludedDownloadableComponents()
    {
        return includedDownloadableComponents;
    }

    public void setIncludedDownloadableComponents(List<String> includedDownloadableComponents) {
        if (!this.includedDownloadableComponents.equals(includedDownloadableComponents))
        {
            firePropertyChange("includedDownloadableComponents", this.includedDownloadableComponents, includedDownloadableComponents);
        }
        this.includedDownloadableComponents = includedDownloadableComponents;
    }

    @Override
    protected void writeAttributes(Element parentNode)
    {
        super.writeAttributes(parentNode);
        writeString(parentNode, "customInstallBaseDir", customInstallBaseDir);
        writeEnum(parentNode, "contentFilesType", contentFilesType);
        writeString(parentNode, "downloadURL", downloadURL);

        // Both lists use the same child element name and stay apart only because each has its own
        // named wrapper. An empty list still writes its empty wrapper.
        writeStringList(excludedComponents, parentNode, "excludedComponents", "component");
        writeStringList(includedDownloadableComponents, parentNode, "includedDownloadableComponents", "component");
    }

    @Override
    protected void readAttributes(Element ise) {
        super.readAttributes(ise);
        customInstallBaseDir = readString(ise, "customInstallBaseDir", customInstallBaseDir);
        contentFilesType = readEnum(ise, "contentFilesType", contentFilesType);
        downloadURL = readString(ise, "downloadURL", this.downloadURL);

        // readStringList clears each list and fills it in place, so lists handed out earlier by
        // the getters show the loaded ids.
        readStringList(ise, "excludedComponents", excludedComponents, "component");
        readStringList(ise, "includedDownloadableComponents", includedDownloadableComponents, "component");
    }
}
