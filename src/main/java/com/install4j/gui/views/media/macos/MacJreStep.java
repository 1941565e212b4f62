/*
 * Bundled JRE step for Mac archives, built with the Mac platform identifier and a new
 * MacJreTypeSelector for the wizard.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media2.BundledJreStep;

public class MacJreStep extends BundledJreStep {
    public MacJreStep(MediaFileWizard wizard) {
        super(wizard, MacJreTypeSelector.PLATFORM, new MacJreTypeSelector(wizard));
    }
}
