package com.welneria.base.util.shutdown;

import java.util.ArrayList;
import java.util.List;

/**
 * Work to be done when the program exits on its own terms (not through a JVM shutdown hook), in
 * the order it was added.
 */
public class ShutdownHooks {

    private static final List<Runnable> HOOKS = new ArrayList<Runnable>();

    private ShutdownHooks() {
    }

    public static synchronized void add(Runnable hook) {
        HOOKS.add(hook);
    }

    /**
     * Runs each hook once; a failing hook is reported and the others still run.
     */
    public static void runAll() {
        List<Runnable> hooks;
        synchronized (ShutdownHooks.class) {
            hooks = new ArrayList<Runnable>(HOOKS);
            HOOKS.clear();
        }
        for (Runnable hook : hooks) {
            try {
                hook.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
