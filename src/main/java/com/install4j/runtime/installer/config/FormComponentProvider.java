package com.install4j.runtime.installer.config;

import com.install4j.api.formcomponents.FormComponent;

import java.awt.Insets;

/**
 * A configured form component: the form component bean with the settings that its form screen
 * applies to it.
 */
public interface FormComponentProvider {

    String getId();

    String getDisplayedId();

    boolean isEnabled();

    FormComponent getFormComponent();

    Insets getInsets();

    String getInitScript(boolean preview);

    String getVisibilityScript(boolean preview);

    boolean isResetInitOnPrevious();
}
