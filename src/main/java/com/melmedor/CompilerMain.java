package com.melmedor;

/**
 * Start of the command-line compiler (the exe4jc script of the home directory): compiles the
 * configuration file named on the command line.
 */
public class CompilerMain {
    public static void main(String[] args) {
        MelmedorApplication.parseArgs(args);
    }
}
