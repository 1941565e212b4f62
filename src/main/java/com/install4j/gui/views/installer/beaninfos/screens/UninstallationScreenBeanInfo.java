/*
 * Describes the uninstallation progress screen to the bean-info framework: its display name,
 * description, category, sort key and uninstall icons. As a SequenceValidator, it also says where
 * a new instance goes in a screen list and which neighbouring screens count as barriers.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.FileIcons;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.UninstallFailureScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;

import java.util.List;
import java.util.ListIterator;

@BeanInfoMarker
public class UninstallationScreenBeanInfo extends SystemScreenBeanInfo implements SequenceValidator {
    private static final Class screenClass = UninstallationScreen.class;

    public UninstallationScreenBeanInfo() {
        super("Uninstallation", "The screen that displays displays the uninstallation progress. Where possible, uninstallation actions should be added to this screen.", "Standard screens", false, false, ScreenSorter.getSortKey(screenClass), screenClass);
        FileIcons.setUninstallIcons(this);
    }

    @Override
    public int getInsertIndex(Bean bean, List list) {
        // Returns the index of the first UninstallFailureScreen, so the new screen lands just
        // before it. next() has already moved past the match, hence nextIndex() - 1. For [A, B,
        // failure], the match is at index 2, nextIndex() is 3, and the result is 2. With no
        // failure screen, the screen is appended at list.size().
        ListIterator listIterator = list.listIterator();
        while (listIterator.hasNext()) {
            if (listIterator.next() instanceof UninstallFailureScreen) {
                return listIterator.nextIndex() - 1;
            }
        }
        return list.size();
    }

    @Override
    public boolean isBarrier(Bean bean, Bean otherBean) {
        return otherBean instanceof UninstallSuccessScreen || otherBean instanceof UninstallFailureScreen;
    }
}
