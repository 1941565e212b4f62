package com.install4j.config.beans;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader of the project's custom code. Each new loader gets a higher id, so that bean
 * configs know when to try again to load a bean class that failed before.
 */
public class CustomCodeClassLoader extends URLClassLoader {
    private static int lastLoaderId = 0;

    private final int loaderId;

    public CustomCodeClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
        synchronized (CustomCodeClassLoader.class) {
            loaderId = ++lastLoaderId;
        }
    }

    public int getLoaderId() {
        return loaderId;
    }
}
