/*
 * Base for the media wizard's customization steps: passes the step key up to the platform step,
 * yet makes every subclass report one shared key from getKey.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

public abstract class AbstractMediaCustomizeStep extends PlatformWizardStep {
    private static final String STEP_KEY = "install4j.steps.media.steps.customize";

    protected AbstractMediaCustomizeStep(MediaFileWizard wizard, String key) {
        super(wizard, key);
    }

    @Override
    public String getKey() {
        return STEP_KEY;
    }
}
