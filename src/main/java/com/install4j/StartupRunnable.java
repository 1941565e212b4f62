/*
 * Opens the projects named in a startup notification, on the event thread. On macOS the whole
 * parameter string is one project path. Elsewhere HtmlUtils.splitArguments splits it into
 * arguments, and each is opened in turn, so one that is already open is brought to front.
 */
package com.install4j;

import com.welneria.framework.util.HtmlUtils;
import com.install4j.api.Util;

import java.util.ArrayList;
import java.util.List;

class StartupRunnable implements Runnable {
    final String param;
    final StartupListener listener;

    StartupRunnable(StartupListener listener, String param) {
        this.listener = listener;
        this.param = param;
    }

    @Override
    public void run() {
        if (Util.isMacOS()) {
            listener.application.openProject(param);
        } else {
            List paramList = new ArrayList();
            HtmlUtils.splitArguments(paramList, param);
            for (Object element : paramList) {
                String configFile = (String) element;
                listener.application.openProject(configFile);
            }
        }
    }
}
