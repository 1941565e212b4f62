package com.welneria.framework.gui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Opens a URL in the system's web browser.
 */
public class LinkAction extends BaseAction {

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
        if (url == null) {
            return;
        }
        try {
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                throw new UnsupportedOperationException("no web browser is available");
            }
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Could not open a web browser for\n" + url + "\n(" + ex.getMessage() + ")", "Open URL", JOptionPane.ERROR_MESSAGE);
        }
    }
}
