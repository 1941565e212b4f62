/*
 * JRE bundle step for the Unix GUI installer, which shows the Unix JreWarningText advice as its
 * help.
 */
package com.install4j.gui.views.e.unix;

import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media2.JreBundleStep;

public class UnixJreStep extends JreBundleStep {
    public UnixJreStep(MediaFileWizard mediaFileWizard, String title) {
        super(mediaFileWizard, title, new JreWarningText());
    }
}
