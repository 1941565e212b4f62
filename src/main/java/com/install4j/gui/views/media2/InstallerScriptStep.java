/*
 * Wizard page for editing the installer's custom script fragment, reusing the ScriptFragmentStep
 * editor with the fragment taken from the media file.
 */
package com.install4j.gui.views.media2;

import com.install4j.config.fragment.CustomFragment;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.ScriptProvider;
import com.install4j.gui.views.media.MediaFileWizard;

public class InstallerScriptStep extends ScriptFragmentStep {

    private static final String stepId = InstallerScriptStep.class.getName();

    public InstallerScriptStep(MediaFileWizard wizard) {
        // Only this constructor calls initPage; the two-argument one leaves building the page to
        // its caller.
        this(wizard, stepId);
        initPage();
    }

    public InstallerScriptStep(MediaFileWizard wizard, String stepId) {
        super(wizard, stepId);
    }

    public String getDisplayName() {
        return "Installer custom script";
    }

    protected String getTitle() {
        return "Optional custom script fragment for installer";
    }

    protected CustomFragment getScript() {
        InstallerMediaConfig mediaFile = getWizard().getMediaFile();
        // Fails with a RuntimeException naming the media class when that class does not implement
        // ScriptProvider; loading, saving and the report all obtain the fragment through this
        // method.
        if (!(mediaFile instanceof ScriptProvider)) {
            throw new RuntimeException(mediaFile.getClass().getName() + " is not an InstallerScriptConfigProvider");
        }
        return ((ScriptProvider) mediaFile).getInstallerScript();
    }

    protected String getEditorHelpText() {
        return "If you need further customization in the generated installer shell script, you can specify a script fragment " +
                "that is run immediately before the java invocation takes place.\n";
    }
}
