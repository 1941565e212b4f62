/*
 * Background task that, when called, clears the custom code compile loader and then makes the
 * editor reload its completion data; it always returns null.
 */
package com.install4j.gui.views.installer.dialogs;

import com.install4j.config.beans.CustomCodeConfig;

import java.util.concurrent.Callable;

class CodeScanTask implements Callable {
    final CustomCodeConfig config;
    final JavaCodeEditor editor;

    CodeScanTask(JavaCodeEditor editor, CustomCodeConfig config) {
        this.editor = editor;
        this.config = config;
    }

    public Object call() {
        config.clearCompileLoader();
        editor.reloadCompletion();
        return null;
    }
}
