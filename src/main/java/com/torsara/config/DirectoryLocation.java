/*
 * A search location under the directory element name with a recursive flag that takes part in
 * equality.
 */
package com.torsara.config;

import com.app.splash.ConfigContext;

public class DirectoryLocation extends LocationConfig {
    private transient boolean recursive = false;

    public DirectoryLocation(ConfigContext context) {
        super(context, "directory");
    }

    public boolean isRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals checks the exact class first, so the cast is reached only for another
        // DirectoryLocation.
        return super.equals(o) && recursive==((DirectoryLocation)o).isRecursive();
    }
}
