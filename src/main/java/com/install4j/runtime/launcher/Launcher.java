package com.install4j.runtime.launcher;

/**
 * Class that the generated launchers start, with the main class of the application as an argument.
 * The builder refers to it by name in launcher scripts and keeps it in the runtime jar.
 */
public class Launcher {

    private Launcher() {
    }
}
