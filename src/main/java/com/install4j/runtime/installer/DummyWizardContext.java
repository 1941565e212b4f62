package com.install4j.runtime.installer;

import com.install4j.api.context.WizardContext;

/**
 * The wizard context of screens that are not shown by a running installer wizard, for example in
 * the preview of the installer builder. It controls no wizard, so there is nothing to change.
 */
public class DummyWizardContext implements WizardContext {
}
