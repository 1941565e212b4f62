/*
 * JRE bundle step for Mac bundles that uses the Mac platform identifier and a MacJreTypeSelector,
 * with extra options turned off.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media2.JreBundleStep;

public class MacJreSelectionStep extends JreBundleStep {
    public MacJreSelectionStep(MediaFileWizard wizard) {
        super(wizard, MacJreTypeSelector.PLATFORM, new MacJreTypeSelector(wizard));
    }

    @Override
    protected boolean showExtraOptions() {
        return false;
    }
}
