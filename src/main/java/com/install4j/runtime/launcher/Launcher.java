package com.install4j.runtime.launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/**
 * Class that the generated launchers start, with the main class of the application as an argument.
 * The builder refers to it by name in launcher scripts and keeps it in the runtime jar.
 * <p>
 * The command line is the one that UnixLauncherScript.buildLaunchCommand writes: the command
 * ("launch" or "start"), the main class, the GUI mode and evaluation flags, the stderr and stdout
 * redirection files (empty for none; a "+" suffix appends), the fail-on-stderr flag, 21 splash
 * screen values and "-1", then the arguments of the application.
 */
public class Launcher {

    private static final int MAIN_CLASS = 1;
    private static final int STDERR_FILE = 4;
    private static final int STDOUT_FILE = 5;
    private static final int FIRST_ARGUMENT = 29;

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        if (args.length < FIRST_ARGUMENT || !(args[0].equals("launch") || args[0].equals("start"))) {
            System.err.println("The launcher can't run the command " + Arrays.toString(args));
            System.exit(1);
        }
        if (args[STDERR_FILE].length() > 0) {
            System.setErr(redirect(args[STDERR_FILE]));
        }
        if (args[STDOUT_FILE].length() > 0) {
            System.setOut(redirect(args[STDOUT_FILE]));
        }
        try {
            Class.forName(args[MAIN_CLASS]).getMethod("main", String[].class)
                    .invoke(null, (Object)Arrays.copyOfRange(args, FIRST_ARGUMENT, args.length));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * The file is opened at the first output, so that a run that writes nothing leaves an earlier
     * file as it was.
     */
    private static PrintStream redirect(String fileName) {
        final boolean append = fileName.endsWith("+");
        final File file = new File(append ? fileName.substring(0, fileName.length() - 1) : fileName);
        return new PrintStream(new OutputStream() {
            private OutputStream out;

            @Override
            public void write(int b) throws IOException {
                open().write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                open().write(b, off, len);
            }

            private OutputStream open() throws IOException {
                if (out == null) {
                    out = new FileOutputStream(file, append);
                }
                return out;
            }
        }, true);
    }
}
