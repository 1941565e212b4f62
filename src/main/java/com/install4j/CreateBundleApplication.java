/*
 * Command-line tool that reads options and one JRE home directory, checks them, then passes itself
 * to a JreBundler as the callback that supplies inputs and receives results. The constructor does
 * all parsing and checking and ends the process with System.exit on any bad input, so run is
 * reached only with jreHome and outputDir naming existing directories. The bundler reads its
 * inputs through the getter callbacks and reports through the logging callbacks, which print to
 * standard output or error; errors and warnings also end the process with status 1.
 */
package com.install4j;

import com.common.ProgramName;
import com.melmedor.ProgressListener;
import com.install4j.jrebundle.JreBundleCallback;
import com.install4j.jrebundle.JreBundler;

import jargs.gnu.CmdLineParser;

import java.io.File;

public class CreateBundleApplication implements JreBundleCallback
{
    /**
     * Name printed in the usage and help text.
     */
    private static final String commandName = "createbundle";
    private CreateBundleOptions parser;
    /**
     * These four values are set once by the constructor and afterwards only read, through the
     * callback getters.
     */
    private String jreHome;
    private String version;
    private String bundleId;
    private String outputDir;

    public CreateBundleApplication(String[] args)
    {
        parser = new CreateBundleOptions();
        try
        {
            parser.parse(args);
        }
        catch (CmdLineParser.OptionException e)
        {
            // printError also prints the usage lines before the process exits with status 1.
            printError(e.getMessage());
            System.exit(1);
        }

        // Help is checked before the positional count, so running with only --help prints help and
        // exits 0 instead of failing for the missing directory.
        if (parser.isHelpRequested())
        {
            printHelp();
            System.exit(0);
        }

        String[] remaining = parser.getRemainingArgs();
        // Exactly one positional argument is allowed: for "-o out /opt/jre" remaining is
        // ["/opt/jre"], while zero or two positionals print usage and exit 1.
        if (remaining.length != 1)
        {
            printUsage();
            System.exit(1);
        }

        jreHome = remaining[0];
        validateDirectory(jreHome, "java home");

        outputDir = parser.getOutputPath();
        // Without -o the bundle goes to the working directory, which is still checked like any
        // other path.
        if (outputDir == null) outputDir = System.getProperty("user.dir");
        validateDirectory(outputDir, "output");

        version = parser.getVersion();
        bundleId = parser.getId();
    }

    /**
     * Checks existence before type, so a missing path and a plain file give different messages;
     * either case exits with status 1.
     */
    private void validateDirectory(String path, String name)
    {
        File file = new File(path);
        if (!file.exists())
        {
            System.err.println("The " + name + " directory " + file.getPath() + " does not exist.");
            System.exit(1);
        }
        if (!file.isDirectory())
        {
            System.err.println("The " + name + " directory " + file.getPath() + " is not a directory.");
            System.exit(1);
        }
    }

    private void run()
    {
        new JreBundler(this).run();
    }

    /**
     * Prefixes the message with the program name, then repeats the usage hint.
     */
    public void printError(String message)
    {
        System.err.println(ProgramName.NAME + ": " + message);
        printUsage();
    }

    private void printUsage()
    {
        System.err.println("Usage: " + commandName + " [OPTIONS] [JRE home directory]");
        System.err.println("Try '" + commandName + " --help for more information'");
    }

    private void printHelp()
    {
        System.err.println("JRE bundle command line creation utility.");
        System.err.println("Usage: " + commandName + " [OPTIONS] [JRE home directory]");
        System.err.println();
        System.err.println("Options:");
        System.err.println("-h,  --help               displays this help.");
        System.err.println("-o,  --output             Output directory, default is the current directory.");
        System.err.println("-v,  --version=VERSION    JRE version to be used in the bundle file name.");
        System.err.println("                          The default is the version as reported by the JRE.");
        System.err.println("-i,  --id                 sets custom id for bundle file name.");
        System.err.println("                          The default is the empty string.");
        System.err.println();
        System.err.println("Mail bug reports and suggestions to support@bundletool.example");
    }

    /*
     * JreBundleCallback implementation
     */

    @Override
    public void logMessage(String message)
    {
        // Log messages go to standard output; status text below is indented two spaces beneath
        // them.
        System.out.println(message);
    }

    @Override
    public void setStatusText(String text)
    {
        System.out.println("  " + text);
    }

    @Override
    public ProgressListener getProgressListener()
    {
        // No progress listener is supplied to the bundler.
        return null;
    }

    @Override
    public boolean confirmOverwrite(File file)
    {
        // Existing bundle files are always overwritten without asking.
        return true;
    }

    @Override
    public void onFileWritten(File file)
    {
        System.out.println("The bundle file " + file.getPath() + " was successfully created.");
    }

    @Override
    public void reportError(Throwable throwable, File file)
    {
        System.err.println("There was an error when writing the JRE bundle to " + file.getPath());
        System.err.println("The error message was: " + throwable.getMessage());
        // Any write error ends the process with status 1.
        System.exit(1);
    }

    @Override
    public void logWarning(String message)
    {
        System.err.println(message);
        // Warnings are fatal here: the message goes to standard error and the process exits with
        // status 1.
        System.exit(1);
    }

    @Override
    public String getJrePath()
    {
        return jreHome;
    }

    @Override
    public String getJavaVersion()
    {
        return version;
    }

    @Override
    public String getJreVersion()
    {
        // Supplies the value of the --id option.
        return bundleId;
    }

    @Override
    public String getOutputDirectory()
    {
        return outputDir;
    }


    public static void main(String[] args)
    {
        // Sets up the embedded application environment, passing no file, before any arguments are
        // parsed.
        Install4JApplication.initEmbedded((File) null);
        // run is reached only if the constructor didn't exit.
        new CreateBundleApplication(args).run();
    }
}
