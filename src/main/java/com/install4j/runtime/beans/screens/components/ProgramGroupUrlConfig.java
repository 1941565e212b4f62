package com.install4j.runtime.beans.screens.components;

/**
 * A program group entry that links to a URL.
 */
public class ProgramGroupUrlConfig extends ProgramGroupWithIconConfig {

    private String url = "";
    private boolean favicon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    /**
     * Whether the favicon of the web site is used as the icon of the link.
     */
    public boolean isFavicon() {
        return favicon;
    }

    public void setFavicon(boolean favicon) {
        this.favicon = favicon;
    }
}
