package com.install4j.api.formcomponents;

import com.install4j.api.context.Context;

/**
 * Base class for form components. Keeps the context and the form environment that are set on the
 * component; initialization does nothing by default.
 */
public abstract class AbstractFormComponent implements FormComponent {

    private transient Context context;
    private transient FormEnvironment formEnvironment;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setFormEnvironment(FormEnvironment formEnvironment) {
        this.formEnvironment = formEnvironment;
    }

    public FormEnvironment getFormEnvironment() {
        return formEnvironment;
    }

    public void initialize() {
    }
}
