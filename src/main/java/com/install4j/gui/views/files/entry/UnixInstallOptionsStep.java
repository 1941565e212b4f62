/*
 * Concrete install options page that adds nothing to InstallOptionsStep beyond its id, the shared
 * installOptions help key and the label "Unix mode:" for the mode check box.
 */
package com.install4j.gui.views.files.entry;

import com.install4j.gui.views.fileset.EntryWizard;

public class UnixInstallOptionsStep extends InstallOptionsStep {

    private static final String stepId = UnixInstallOptionsStep.class.getName();

    private static final String installOptionsStepKey = "install4j.steps.files.definition.steps.installOptions";

    public UnixInstallOptionsStep(EntryWizard wizard) {
        super(wizard, stepId);
    }

    @Override
    public String getKey() {
        return installOptionsStepKey;
    }

    @Override
    protected String getModeLabel() {
        return "Unix mode:";
    }
}
