package com.install4j.runtime.launcher;

/**
 * Class that runs the actions of the first start of an installed launcher. The builder keeps it in
 * the runtime jar.
 */
public class FirstRun {

    private FirstRun() {
    }
}
