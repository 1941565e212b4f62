/*
 * Wraps a call to the owning ScreenActionAssociator's findScreen for one screen class as a
 * Callable, so that a context can run it; call returns whatever row findScreen gives, which may be
 * null.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.gui.views.installer.actions2.ActionRow;

import java.util.concurrent.Callable;

class CreateScreenTask implements Callable {

    final Class screenClass;
    final ScreenActionAssociator owner;

    CreateScreenTask(ScreenActionAssociator screenActionAssociator, Class screenClass) {
        owner = screenActionAssociator;
        this.screenClass = screenClass;
    }

    public ActionRow createScreen() throws Exception {
        return owner.findScreen(screenClass);
    }

    @Override
    public Object call() throws Exception {
        return createScreen();
    }
}
