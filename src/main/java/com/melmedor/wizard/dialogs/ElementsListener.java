/*
 * Copies the current entries of the observed class path config into the page's class path list
 * each time a property change reaches it; JavaPage registers it for the elements property.
 */
package com.melmedor.wizard.dialogs;

import com.torsara.config.ClassPathConfig;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ElementsListener implements PropertyChangeListener {
    final ClassPathConfig classPathModel;
    final JavaPage page;

    ElementsListener(JavaPage javaPage, ClassPathConfig classPathConfig) {
        page = javaPage;
        classPathModel = classPathConfig;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        page.classPathList.setEntries(classPathModel.getEntries());
    }
}
