package com.install4j.media;

import com.install4j.config.ConfigManager;

/**
 * The options of one build run, from the build step of the IDE or from the command line.
 */
public class BuildOptions {
    private final boolean testRun;
    private final boolean verbose;
    private final boolean keepTempFiles;
    private final boolean compressionDisabled;
    private final boolean signingDisabled;
    private final boolean debugBuild;

    /**
     * @param testRun             only checks the project, no media files are written
     * @param verbose             extra output, including stack traces
     * @param keepTempFiles       the temporary build directory is not deleted
     * @param compressionDisabled faster build without LZMA and Pack200 compression
     * @param signingDisabled     executables are not signed
     * @param debugBuild          a debug installer directory is created as well
     */
    public BuildOptions(boolean testRun, boolean verbose, boolean keepTempFiles, boolean compressionDisabled, boolean signingDisabled, boolean debugBuild) {
        this.testRun = testRun;
        this.verbose = verbose;
        this.keepTempFiles = keepTempFiles;
        this.compressionDisabled = compressionDisabled;
        this.signingDisabled = signingDisabled;
        this.debugBuild = debugBuild;
    }

    /**
     * Options are created to start a build; these become the options of the running build.
     */
    public static BuildOptions create(boolean testRun, boolean verbose, boolean keepTempFiles, boolean compressionDisabled, boolean signingDisabled, boolean debugBuild) {
        BuildOptions options = new BuildOptions(testRun, verbose, keepTempFiles, compressionDisabled, signingDisabled, debugBuild);
        ConfigManager.getInstance().setSettings(options);
        return options;
    }

    /**
     * The debug flag as launcher configs store it: launchers built by a debug build log more.
     */
    public boolean isDebug() {
        return debugBuild;
    }

    public boolean isTestRun() {
        return testRun;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isKeepTempFiles() {
        return keepTempFiles;
    }

    public boolean isCompressionDisabled() {
        return compressionDisabled;
    }

    public boolean isSigningDisabled() {
        return signingDisabled;
    }

    public boolean isDebugBuild() {
        return debugBuild;
    }
}
