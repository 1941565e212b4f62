package com.install4j.runtime.installer;

/**
 * Main class of the installers that the builder creates. The builder refers to it by name:
 * launchers and scripts of a media file start it, and the runtime jar keeps it.
 */
public class Installer {

    private Installer() {
    }
}
