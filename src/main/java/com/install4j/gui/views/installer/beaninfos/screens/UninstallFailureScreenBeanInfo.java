/*
 * Describes the uninstallation failure screen, which quits the uninstaller after being shown by
 * default. As a SequenceValidator it also decides where the screen goes in the screen list. A new
 * instance is inserted right after the first uninstallation screen. The uninstallation and success
 * screens are barriers relative to it.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.UninstallFailureScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;

import java.util.List;
import java.util.ListIterator;

@BeanInfoMarker
public class UninstallFailureScreenBeanInfo extends SystemScreenBeanInfo implements SequenceValidator {
    private static final Class SCREEN_CLASS = UninstallFailureScreen.class;

    public UninstallFailureScreenBeanInfo() {
        super("Uninstallation failure", "The screen that is displayed if the uninstallation was not completed " +
                "successfully. Further information regarding the uninstallation problems is displayed to the user. This " +
                "screen is not shown if the uninstallation was completed successfully or if it is placed before the uninstallation screen. The " +
                "uninstaller will terminate after showing this screen in case of failure.", ScreenCategories.STANDARD,
                false, false, ScreenSorter.getSortKey(SCREEN_CLASS), SCREEN_CLASS);

        setDefaultQuitAfterScreen(true);
    }

    @Override
    public int getInsertIndex(Bean bean, List beanList) {
        ListIterator beanIterator = beanList.listIterator();
        while (beanIterator.hasNext()) {
            Object next = beanIterator.next();
            if (next instanceof UninstallationScreen) {
                // nextIndex is the position just after the match. For [welcome, uninstallation,
                // success] it returns 2, so the new screen lands before the success screen.
                return beanIterator.nextIndex();
            }
        }
        // Without an uninstallation screen the new screen is appended at the end; an empty list
        // gives 0.
        return beanList.size();
    }

    @Override
    public boolean isBarrier(Bean bean, Bean otherBean) {
        // The bean argument is not used; only the type of the other screen decides.
        return otherBean instanceof UninstallationScreen || otherBean instanceof UninstallSuccessScreen;
    }
}
