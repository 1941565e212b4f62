/*
 * Wizard step that edits one of four shell scripts of a Unix media file, chosen by a ScriptType.
 * The type decides the page key, title, display name, the timing in the help text, and which
 * script of the UnixMediaConfig getScript returns.
 */
package com.install4j.gui.views.media2;

import com.install4j.config.fragment.CustomFragment;
import com.install4j.config.media.UnixMediaConfig;
import com.install4j.gui.views.media.MediaFileWizard;

public class ScriptStep extends ScriptFragmentStep {
    private static final String BASE_KEY = ScriptStep.class.getName();
    private ScriptType type;

    public ScriptStep(MediaFileWizard wiz, ScriptType type) {
        // The key is the class name plus the enum constant name, e.g.
        // com.install4j.gui.views.media2.ScriptStepPRE_INSTALL, so each type gets its own key.
        super(wiz, BASE_KEY + type.name());
        this.type = type;
        // Runs after type is set, so any overridden hook it reaches can read type.
        initPage();
    }


    @Override
    protected String getEditorHelpText() {
        return "You can specify custom bourne shell code here that will be executed " + type.getTiming() + " of the package.\n";
    }

    @Override
    public String getDisplayName() {
        return type.getTitle();
    }

    @Override
    protected String getTitle() {
        return type.getLabel();
    }

    @Override
    protected CustomFragment getScript() {
        UnixMediaConfig mediaConfig = (UnixMediaConfig) getWizard().getMediaFile();
        switch (type) {
            case PRE_INSTALL:
                return mediaConfig.getPreInstallScript();
            case POST_INSTALL:
                return mediaConfig.getPostInstallScript();
            case PRE_UNINSTALL:
                return mediaConfig.getPreUninstallScript();
            case POST_UNINSTALL:
                return mediaConfig.getPostUninstallScript();
            default:
                // Any ScriptType constant not listed above fails at once with an AssertionError
                // that names it.
                throw new AssertionError(type);
        }
    }
}
