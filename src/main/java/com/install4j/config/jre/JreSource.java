package com.install4j.config.jre;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

import java.io.File;

/**
 * Base for all JRE configurations. Subclasses decide whether a JRE is included, bundled or
 * installed only if necessary.
 */
public abstract class JreSource extends ConfigBase {

    protected JreSource(ConfigContext context) {
        super(context);
    }

    public abstract boolean hasIncludedJre();

    public abstract boolean isBundled();

    public abstract boolean isInstallOnlyIfNecessary();

    /**
     * This is false unless a subclass supports direct download.
     */
    public boolean isDirectDownload() {
        return false;
    }

    /**
     * This is false unless a subclass keeps its JRE outside the media file.
     */
    public boolean isExternal() {
        return false;
    }

    /**
     * The default does nothing, for sources that keep no project-relative paths.
     */
    public void remapPaths(File oldDir, File newDir) {
    }
}
