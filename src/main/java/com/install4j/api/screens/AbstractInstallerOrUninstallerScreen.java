package com.install4j.api.screens;

/**
 * Base class for screens with the default wizard behaviour: the screen fills neither direction,
 * may be left in both directions and shows the previous and cancel buttons.
 */
public abstract class AbstractInstallerOrUninstallerScreen implements Screen {

    public boolean isFillVertical() {
        return false;
    }

    public boolean isFillHorizontal() {
        return false;
    }

    public boolean next() {
        return true;
    }

    public boolean previous() {
        return true;
    }

    public boolean isPreviousVisible() {
        return true;
    }

    public boolean isCancelVisible() {
        return true;
    }
}
