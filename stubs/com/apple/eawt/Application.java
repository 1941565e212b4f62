// Stand-in for com.apple.eawt.Application (the macOS application menu), with only the members the
// project calls. It is carried by java.awt.Desktop's About/Quit/Preferences handlers where the
// platform supports them, and does nothing elsewhere.
package com.apple.eawt;

import java.awt.Desktop;
import java.util.ArrayList;
import java.util.List;

public class Application {
    private static Application application;

    private final List<ApplicationListener> listeners = new ArrayList<ApplicationListener>();

    private Application() {
    }

    public static synchronized Application getApplication() {
        if (application == null) {
            application = new Application();
        }
        return application;
    }

    public void addApplicationListener(ApplicationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        if (supports(Desktop.Action.APP_QUIT_HANDLER)) {
            Desktop.getDesktop().setQuitHandler((e, response) -> {
                // the application quits only if a listener handled the request
                if (fire(false).isHandled()) {
                    response.performQuit();
                } else {
                    response.cancelQuit();
                }
            });
        }
    }

    /**
     * Shows the About item in the application menu; choosing it goes to the listeners' handleAbout.
     */
    public void addAboutMenuItem() {
        if (supports(Desktop.Action.APP_ABOUT)) {
            Desktop.getDesktop().setAboutHandler(e -> fire(true));
        }
    }

    /**
     * Removes the Preferences item from the application menu.
     */
    public void removePreferencesMenuItem() {
        if (supports(Desktop.Action.APP_PREFERENCES)) {
            Desktop.getDesktop().setPreferencesHandler(null);
        }
    }

    private ApplicationEvent fire(boolean about) {
        ApplicationEvent event = new ApplicationEvent(this);
        List<ApplicationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<ApplicationListener>(listeners);
        }
        for (ApplicationListener listener : copy) {
            if (about) {
                listener.handleAbout(event);
            } else {
                listener.handleQuit(event);
            }
        }
        return event;
    }

    private static boolean supports(Desktop.Action action) {
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action);
    }
}
