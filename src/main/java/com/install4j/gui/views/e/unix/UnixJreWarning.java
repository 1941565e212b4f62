/*
 * Bundled-JRE step for the Unix archive and package media. It is built with the Unix
 * JreWarningText help and the title the caller passes in.
 */
package com.install4j.gui.views.e.unix;

import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media2.BundledJreStep;

public class UnixJreWarning extends BundledJreStep {
    public UnixJreWarning(MediaFileWizard mediaFileWizard, String title) {
        super(mediaFileWizard, title, new JreWarningText());
    }
}
