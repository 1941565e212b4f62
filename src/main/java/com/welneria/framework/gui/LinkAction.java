/*
 * Passes its URL to the install4j Util.showUrl when performed. The URL's text becomes the tooltip,
 * which stays null when no URL is given.
 */
package com.welneria.framework.gui;

import com.install4j.api.Util;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Icon;

/**
 * Opens a URL in the system's web browser.
 */
public class LinkAction extends BaseAction {

    /**
     * If an image file is missing, IconUtils.load gives an empty 16x16 icon instead.
     */
    protected static final Icon smallIcon = IconUtils.load("web_16.png");
    protected static final Icon largeIcon = IconUtils.load("web_24.png");

    private final URL url;

    public LinkAction(URL url) {
        this.url = url;
        putValue(SHORT_DESCRIPTION, url != null ? url.toString() : null);
    }

    public URL getUrl() {
        return url;
    }

    public void actionPerformed(ActionEvent e) {
        Util.showUrl(url);
    }
}
