package com.install4j.api.screens;

import com.install4j.api.formcomponents.FormEnvironment;

import javax.swing.JPanel;

/**
 * A screen that shows a panel of form components.
 */
public interface FormPanelContainer {

    void setFormPanel(JPanel formPanel, FormEnvironment formEnvironment);

    FormEnvironment getFormEnvironment();

    /**
     * Whether the form panel is put into a scroll pane.
     */
    boolean isScrollFormPanel();
}
