package com.install4j.runtime.installer.frontend;

import java.awt.EventQueue;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Runs tasks on the event dispatch thread and opens paths and links outside the application.
 */
public class GUIHelper {

    private static String browserExecutable = "";

    /**
     * Runs the task on the event dispatch thread and waits until it has finished. A task called
     * from the event dispatch thread runs at once.
     */
    public static void invokeOnEDT(Runnable runnable) {
        if (EventQueue.isDispatchThread()) {
            runnable.run();
        } else {
            try {
                EventQueue.invokeAndWait(runnable);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                rethrow(e.getCause());
            }
        }
    }

    /**
     * Runs the task on the event dispatch thread, waits for it and returns its result. An exception
     * thrown by the task is thrown again here, wrapped in a RuntimeException if it is checked.
     */
    public static Object invokeOnEDT(final Invokable invokable) {
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        invokeOnEDT(new Runnable() {
            public void run() {
                try {
                    result[0] = invokable.invoke();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                done[0] = true;
            }
        });
        if (failure[0] != null) {
            rethrow(failure[0]);
        }
        if (!done[0]) {
            throw new RuntimeException(new InterruptedException());
        }
        return result[0];
    }

    private static void rethrow(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException)t;
        } else if (t instanceof Error) {
            throw (Error)t;
        } else {
            throw new RuntimeException(t);
        }
    }

    /**
     * Shows the path in the Finder on macOS.
     */
    public static void showPath(String path) {
        try {
            Runtime.getRuntime().exec(new String[] {"open", path});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getBrowserExecutable() {
        return browserExecutable;
    }

    public static void setBrowserExecutable(String browserExecutable) {
        GUIHelper.browserExecutable = browserExecutable == null ? "" : browserExecutable;
    }
}
