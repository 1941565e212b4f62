package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.formcomponents.FormEnvironment;

/**
 * A bean that needs the environment of the form it is placed on, also while it is edited in the IDE.
 */
public interface FormEnvironmentContainer {

    void setFormEnvironment(FormEnvironment formEnvironment);

    FormEnvironment getFormEnvironment();
}
