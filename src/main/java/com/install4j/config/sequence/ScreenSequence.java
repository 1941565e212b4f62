/*
 * Base for screen flows: subclasses fill a screen list and an action list, and this class adds the
 * threading and the sorting. getScreens runs addScreens on the Swing event dispatch thread through
 * ScreenSequenceTask and then sorts the screens by type when requiresSorting allows it. getActions
 * calls addActions directly on the calling thread.
 */
package com.install4j.config.sequence;

import com.app.splash.ConfigContext;
import com.install4j.runtime.installer.frontend.GUIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ScreenSequence {
    protected abstract void addScreens(ArrayList screens, ConfigContext context);
    protected abstract void addActions(ArrayList actions, ConfigContext context);
    protected abstract boolean requiresSorting();

    public ArrayList getScreens(ConfigContext context) {
        ArrayList result = new ArrayList();
        // The list is sorted and returned right after this call, so the screens must already be in
        // it when invokeOnEDT returns.
        GUIHelper.invokeOnEDT(new ScreenSequenceTask(this, result, context));
        if (requiresSorting()) {
            sortScreens(result);
        }
        return result;
    }

    private void sortScreens(ArrayList screens) {
        Collections.sort(screens, new ScreenComparator(this));
    }

    public List getActions(ConfigContext context) {
        ArrayList result = new ArrayList();
        addActions(result, context);
        return result;
    }
}
