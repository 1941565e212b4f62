/*
 * Entry point of the IDE: sets English as the default locale, creates the singleton with true,
 * sets up the error log, then starts with the arguments.
 */
package com.install4j;

import java.util.Locale;

public class Install4JGUI {

    public static void main(String[] args) {
        Locale.setDefault(new Locale("en"));
        Install4JApplication.createInstance(true);
        Install4JApplication application = Install4JApplication.getInstance();
        application.setupErrorLog();
        application.start(args);
    }
}
