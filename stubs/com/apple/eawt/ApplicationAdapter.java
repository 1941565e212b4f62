// Stand-in for com.apple.eawt.ApplicationAdapter (macOS application menu events), with only the
// members the project calls.
package com.apple.eawt;

/**
 * Ignores every event; subclasses override the ones they handle.
 */
public class ApplicationAdapter implements ApplicationListener {
    public void handleAbout(ApplicationEvent event) {
    }

    public void handleQuit(ApplicationEvent event) {
    }
}
