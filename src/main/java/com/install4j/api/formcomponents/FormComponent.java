package com.install4j.api.formcomponents;

import com.install4j.api.beans.Bean;
import com.install4j.api.context.Context;

/**
 * A component on a form screen.
 */
public interface FormComponent extends Bean {

    /**
     * Sets the context of the installer or uninstaller; {@code null} detaches the component.
     */
    void setContext(Context context);

    /**
     * Sets the environment of the form that contains this component; {@code null} detaches it.
     */
    void setFormEnvironment(FormEnvironment formEnvironment);

    FormEnvironment getFormEnvironment();

    /**
     * Called after all components of the form have been created and before the form is shown.
     */
    void initialize();
}
