package com.melmedor;

/**
 * Command-line handler whose options object is MelmedorOptions, so the -x flag is recognised.
 */
public class MelmedorCommandLine extends CommandLineHandler {
  @Override
  public CommandLineOptions parseOptions() {
    return new MelmedorOptions(this);
  }

  /**
   * Prints usage to stderr. The command shown is the program name plus "c", e.g. "exe4jc" for the
   * default name. Keep this list in step with the options registered by MelmedorOptions and its base
   * class.
   */
  @Override
  public void onStop() {
    System.err.println("Example Vendor's "+ MelmedorApplication.programName+", a Java exe maker.");
    System.err.println("Usage: "+ MelmedorApplication.programName+"c [OPTIONS] [config file]");
    System.err.println();
    System.err.println("Options:");
    System.err.println("-h,  --help               displays this help.");
    System.err.println("-V,  --version            displays the version of "+ MelmedorApplication.programName+".");
    System.err.println("-v,  --verbose            makes "+ MelmedorApplication.programName+" more talkative.");
    System.err.println("-q,  --quiet              quiet (no terminal output).");
    System.err.println("-L,  --license=KEY        update license key for "+ MelmedorApplication.programName+".");
    System.err.println("-x,  --require-license    no eval mode, fail if the license key is invalid");
    System.err.println("-t,  --test               test run.");
    System.err.println("-r,  --release=STRING     override version for version info and splash screen.");
    System.err.println("-d,  --destination=STRING override output directory for executable.");
    System.err.println();
    System.err.println("Mail bug reports and suggestions to support@vendor.example");
  }

  /**
   * Prints one version line to stdout built from the version, build number and build date
   * constants.
   */
  @Override
  public void onHelp() {
    System.out.println(MelmedorApplication.programName + " version " + MelmedorApplication.versionString +
        " (build " + MelmedorApplication.buildNumber + "), built on " + MelmedorApplication.buildDate);
  }
}
