/*
 * Install-directory page variant whose one-argument base constructor builds the page; it changes
 * only the hint text.
 */
package com.install4j.gui.views.media2;

import com.install4j.config.media.UnixMediaConfig;
import com.install4j.gui.views.media.MediaFileWizard;

public class ExtractionDirectoryStep extends InstallDirectoryStep {

    public ExtractionDirectoryStep(MediaFileWizard wizard) {
        super(wizard);
    }

    protected String getHint() {
        // Unix media files keep the inherited install-directory hint; any other media type gets a
        // hint about the extraction directory instead.
        if (getWizard().getMediaFile() instanceof UnixMediaConfig) {
            return super.getHint();
        } else {
            return "Please enter the top-level directory to which the application will be extracted. " +
                    "Please enter a simple directory name without slashes or backslashes. ";
        }
    }

}
