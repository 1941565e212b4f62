/*
 * Holds the settings of a form screen usable in installers and uninstallers: heading texts, fill
 * and scroll switches, and a form panel with its environment supplied at run time. Two interfaces
 * read the same fields: isScrollFormPanel, isFillVertical and isFillHorizontal return scrollable,
 * fillVertically and fillHorizontally, which the bean-style getters also return. setFormPanel must
 * be called before createComponent for the supplied panel to be returned; otherwise a new empty
 * JPanel is built.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "form" screen as the IDE edits and stores it.
 */
public class FormScreen extends AbstractInstallerOrUninstallerScreen implements InstallerScreen, UninstallerScreen, FormPanelContainer, ScrollConfigurable, SystemLoaded {

    private String title = "";
    private String subTitle = "";
    private String infoText = "";
    private boolean fillHorizontally = true;
    private boolean fillVertically;
    private boolean scrollable = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public boolean isFillHorizontally() {
        return fillHorizontally;
    }

    public void setFillHorizontally(boolean fillHorizontally) {
        this.fillHorizontally = fillHorizontally;
    }

    public boolean isFillVertically() {
        return fillVertically;
    }

    public void setFillVertically(boolean fillVertically) {
        this.fillVertically = fillVertically;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Marked transient, so Java serialization of the bean skips these two fields and they come
     * back null after deserializing.
     */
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
     * Reports the same field as isScrollable; there is no separate storage.
     */
    public boolean isScrollFormPanel() {
        return scrollable;
    }

    public boolean isFillVertical() {
        return fillVertically;
    }

    public boolean isFillHorizontal() {
        return fillHorizontally;
    }

    /**
     * Example: after setFormPanel(p, env) this returns p on every call; before that call, or after
     * setFormPanel(null, env), it returns a new JPanel each time.
     */
    public JComponent createComponent() {
        return formPanel != null ? formPanel : new JPanel();
    }
}
