package com.melmedor.wizard.model;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action of a link: opens its web address in the browser, or names it if there is no browser.
 */
public class ComboBoxItemModel extends AbstractAction {
    private final URL url;

    public ComboBoxItemModel(URL url) {
        super(url.toString());
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI());
                return;
            }
        } catch (Exception ex) {
            // reported below
        }
        JOptionPane.showMessageDialog(null, "Please open " + url + " in your browser.", "Link", JOptionPane.INFORMATION_MESSAGE);
    }
}
