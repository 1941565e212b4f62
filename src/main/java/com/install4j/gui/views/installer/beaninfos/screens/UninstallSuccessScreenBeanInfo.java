/*
 * Describes the uninstallation success screen as a banner screen that quits the uninstaller after
 * display by default. As a SequenceValidator it inserts new instances right after the first
 * failure screen. It treats the uninstallation and failure screens as barriers.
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
public class UninstallSuccessScreenBeanInfo extends BannerScreenBeanInfo implements SequenceValidator {
    private static final Class SCREEN_CLASS = UninstallSuccessScreen.class;

    public UninstallSuccessScreenBeanInfo() {
        super("Uninstallation success", "The screen that is displayed if the uninstallation was completed " +
                "successfully.", ScreenCategories.STANDARD, false, false, ScreenSorter.getSortKey(SCREEN_CLASS), SCREEN_CLASS, null);

        setDefaultQuitAfterScreen(true);
    }

    @Override
    public int getInsertIndex(Bean bean, List beanList) {
        ListIterator beanIterator = beanList.listIterator();
        while (beanIterator.hasNext()) {
            Object next = beanIterator.next();
            if (next instanceof UninstallFailureScreen) {
                // For [welcome, uninstallation, failure] this returns 3, so the success screen
                // follows the failure screen.
                return beanIterator.nextIndex();
            }
        }
        // With no failure screen present it is appended at the end.
        return beanList.size();
    }

    @Override
    public boolean isBarrier(Bean bean, Bean otherBean) {
        return otherBean instanceof UninstallationScreen || otherBean instanceof UninstallFailureScreen;
    }
}
