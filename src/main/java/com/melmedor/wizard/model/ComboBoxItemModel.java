package com.melmedor.wizard.model;

import com.install4j.api.Util;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

/**
 * Action of a link: opens its web address in the browser.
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
        Util.showUrl(url);
    }
}
