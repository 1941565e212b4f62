/*
 * Shared base for the Unix-side media editors: it overrides the bundled-JRE step with a
 * UnixJreWarning built from the wizard and this editor's getTitle() value.
 */
package com.install4j.gui.views.e.unix;

import com.install4j.gui.views.media.AbstractPlatformEditor;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media2.BundledJreStep;

public abstract class AbstractUnixMedia extends AbstractPlatformEditor {

    protected AbstractUnixMedia(String title) {
        super(title);
    }

    @Override
    protected BundledJreStep createJreStep(MediaFileWizard wizard) {
        return new UnixJreWarning(wizard, getTitle());
    }
}
