/*
 * Parses the options shared by the command-line compilers with the jargs CmdLineParser, and keeps
 * their values and the one configuration file in fields. parseCommandLine must run before the
 * getters, which return false or null until then. Errors go to the handler's fail.
 */
package com.melmedor;

import jargs.gnu.CmdLineParser;

/**
 * The options every command-line compiler has (-h, -V, -v, -q, -L, -t, -r, -d) and the
 * configuration file. Subclasses register their own options before calling super.parseCommandLine and
 * read their values afterwards. A parse error is reported through the handler's fail.
 */
public class CommandLineOptions extends CmdLineParser {

    private final CommandLineHandler handler;

    private boolean help;
    private boolean version;
    private boolean verbose;
    private boolean quiet;
    private boolean test;
    private String licenseKey;
    private String release;
    private String destination;
    private String configFile;

    public CommandLineOptions(CommandLineHandler handler) {
        this.handler = handler;
    }

    public CommandLineHandler getHandler() {
        return handler;
    }

    /**
     * Options are registered and parsed within this one call, so an option added after it returns
     * is never recognized.
     */
    public void parseCommandLine(String[] args) {
        Option helpOption = addBooleanOption('h', "help");
        Option versionOption = addBooleanOption('V', "version");
        Option verboseOption = addBooleanOption('v', "verbose");
        Option quietOption = addBooleanOption('q', "quiet");
        Option testOption = addBooleanOption('t', "test");
        Option licenseOption = addStringOption('L', "license");
        Option releaseOption = addStringOption('r', "release");
        Option destinationOption = addStringOption('d', "destination");
        try {
            parse(args);
        } catch (OptionException e) {
            handler.fail(e.getMessage());
            // If fail comes back instead of ending the program, this return leaves every field at
            // its default.
            return;
        }
        // A boolean option that was given yields Boolean.TRUE and an absent one null, which
        // toBoolean turns into false.
        help = toBoolean(getOptionValue(helpOption));
        version = toBoolean(getOptionValue(versionOption));
        verbose = toBoolean(getOptionValue(verboseOption));
        quiet = toBoolean(getOptionValue(quietOption));
        test = toBoolean(getOptionValue(testOption));
        // String options that were not given stay null.
        licenseKey = (String) getOptionValue(licenseOption);
        release = (String) getOptionValue(releaseOption);
        destination = (String) getOptionValue(destinationOption);

        // For example -v -q fails here; this check comes after parsing, so a parse error is
        // reported first.
        if (verbose && quiet) {
            handler.fail("cannot specify --verbose and --quiet at the same time.");
        }
        String[] remaining = getRemainingArgs();
        // Remaining arguments are those that are not options, e.g. a.exe4j b.exe4j gives two and
        // fails.
        if (remaining.length > 1) {
            handler.fail("only one configuration file may be given.");
        }
        // One remaining argument becomes the configuration file; none leaves it null.
        configFile = remaining.length == 1 ? remaining[0] : null;
    }

    /**
     * The value of a boolean option: true if it was given.
     */
    public static boolean toBoolean(Object value) {
        // Null means the option was absent and gives false; any other value must be a Boolean, or
        // the cast throws ClassCastException.
        return value != null && ((Boolean) value).booleanValue();
    }

    public boolean isHelp() {
        return help;
    }

    public boolean isVersion() {
        return version;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isQuiet() {
        return quiet;
    }

    public boolean isTest() {
        return test;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getRelease() {
        return release;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * Lets a caller replace the parsed -d value.
     */
    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getConfigFile() {
        return configFile;
    }
}
