/*
 * Recomputes the class path list's fail-on-error flag when an executable's type changes: on when
 * the new Integer value equals TYPE_LAUNCHER, off otherwise.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.ExecutableConfig;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ProjectTypeListener implements PropertyChangeListener {
    final JavaPage page;

    ProjectTypeListener(JavaPage javaPage) {
        page = javaPage;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        page.classPathList.setFailOnError(((Integer)evt.getNewValue()).intValue() == ExecutableConfig.TYPE_LAUNCHER);
    }
}
