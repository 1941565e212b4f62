package com.melmedor;

/**
 * The command-line side of a program: it makes the options object and prints the usage text
 * (onStop) and the version line (onHelp). Errors end the program with exit status 1.
 */
public abstract class CommandLineHandler {

    /**
     * Creates the options object; parseCommandLine fills it.
     */
    public abstract CommandLineOptions parseOptions();

    /**
     * Prints the usage text.
     */
    public abstract void onStop();

    /**
     * Prints the version line.
     */
    public abstract void onHelp();

    /**
     * A wrong command line: the message and the usage text go to stderr, then the program exits.
     */
    public void fail(String message) {
        System.err.println("Error: " + message);
        System.err.println();
        onStop();
        exit(1);
    }

    /**
     * A failure of the run: the message goes to stderr, then the program exits.
     */
    public void error(String message) {
        System.err.println("Error: " + message);
        exit(1);
    }

    protected void exit(int status) {
        System.out.flush();
        System.err.flush();
        System.exit(status);
    }
}
