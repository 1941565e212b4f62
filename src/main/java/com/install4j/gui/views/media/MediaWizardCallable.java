/*
 * Wraps wizard construction in a Callable so ProgressRunner can run it behind a progress dialog;
 * call builds a standalone MediaFileWizard for the list model's owner and loads the given media
 * file, which is null in create mode.
 */
package com.install4j.gui.views.media;

import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.views.MediaStepView;

import java.util.concurrent.Callable;

class MediaWizardCallable implements Callable {

    final InstallerMediaConfig mediaFile;
    final MediaFileListModel parent;

    MediaWizardCallable(MediaFileListModel parent, InstallerMediaConfig mediaFile) {
        this.parent = parent;
        this.mediaFile = mediaFile;
    }

    public MediaFileWizard createWizard() {
        MediaFileWizard wizard = new MediaFileWizard((MediaStepView) parent.getOwner());
        wizard.setMediaFile(mediaFile);
        return wizard;
    }

    @Override
    public Object call() throws Exception {
        return createWizard();
    }
}
