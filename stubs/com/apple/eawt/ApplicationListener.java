// Stand-in for com.apple.eawt.ApplicationListener (macOS application menu events), with only the
// members the project calls.
package com.apple.eawt;

import java.util.EventListener;

public interface ApplicationListener extends EventListener {
    void handleAbout(ApplicationEvent event);

    void handleQuit(ApplicationEvent event);
}
