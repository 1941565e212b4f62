/*
 * Wraps an owner sequence, a target list and a context so that addScreens can run as a Runnable,
 * which is how ScreenSequence.getScreens moves that call onto the event dispatch thread.
 */
package com.install4j.config.sequence;

import com.app.splash.ConfigContext;

import java.util.ArrayList;

class ScreenSequenceTask implements Runnable {
    final ArrayList screens;
    final ConfigContext context;
    final ScreenSequence owner;

    ScreenSequenceTask(ScreenSequence owner, ArrayList screens, ConfigContext context) {
        this.owner = owner;
        this.screens = screens;
        this.context = context;
    }

    public void run() {
        owner.addScreens(screens, context);
    }

}
