/*
 * A deferred task that refreshes the whole file table of the FilesStepView that contains the
 * options step.
 */
package com.install4j.gui.views.files2;

import com.install4j.gui.views.FilesStepView;

class OptionsRefreshTask implements Runnable {
    final OptionsChangeListener listener;

    OptionsRefreshTask(OptionsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((FilesStepView) listener.options.getParentPanel()).getFileTable().refreshAll();
    }
}
