package com.welneria.framework.util;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;

/**
 * Where a class was loaded from: a jar file, or a directory of class files.
 */
public class ClassRoot {

    private final File location;
    private final boolean inJar;

    private ClassRoot(File location, boolean inJar) {
        this.location = location;
        this.inJar = inJar;
    }

    /**
     * The root of the class's code source; classes without one (JDK classes) give a root that is
     * neither a jar nor a directory.
     */
    public static ClassRoot forClass(Class clazz) {
        CodeSource codeSource = clazz.getProtectionDomain().getCodeSource();
        URL url = codeSource == null ? null : codeSource.getLocation();
        if (url == null || !"file".equals(url.getProtocol())) {
            return new ClassRoot(null, false);
        }
        File file;
        try {
            file = new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            file = new File(url.getPath());
        }
        return new ClassRoot(file, file.isFile());
    }

    public boolean isInJar() {
        return inJar;
    }

    /**
     * The jar file, or null if the class does not come from a jar.
     */
    public File getJarFile() {
        return inJar ? location : null;
    }

    /**
     * The directory that holds the jar, or the class root directory itself; null if unknown.
     */
    public File getDirectory() {
        if (location == null) {
            return null;
        }
        return inJar ? location.getAbsoluteFile().getParentFile() : location;
    }
}
