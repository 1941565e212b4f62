/*
 * Describes an installer screen with a fixed title and subtitle whose form panel is supplied from
 * outside. setFormPanel stores the panel and its environment together. createComponent then
 * returns that panel and getFormEnvironment returns that environment. Before that call, the
 * environment is null.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "additional confirmations" screen as the IDE edits and stores it.
 */
public class AdditionalConfirmationsScreen extends AbstractInstallerScreen implements FormPanelContainer, SystemLoaded {

    public String getTitle() {
        return "Additional Confirmations";
    }

    public String getSubTitle() {
        return "Please confirm the following options.";
    }

    private transient JPanel formPanel;
    private transient FormEnvironment formEnvironment;

    public void setFormPanel(JPanel formPanel, FormEnvironment formEnvironment) {
        this.formPanel = formPanel;
        this.formEnvironment = formEnvironment;
    }

    public FormEnvironment getFormEnvironment() {
        return formEnvironment;
    }

    /**
     * Always false, so scrolling of the form panel is off for this screen whatever panel is
     * supplied.
     */
    public boolean isScrollFormPanel() {
        return false;
    }

    public JComponent createComponent() {
        // When no panel has been set, a new empty JPanel is returned, and a fresh one is created
        // on each such call.
        return formPanel != null ? formPanel : new JPanel();
    }
}
