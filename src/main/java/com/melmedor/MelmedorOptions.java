package com.melmedor;

import jargs.gnu.CmdLineParser;

public class MelmedorOptions extends CommandLineOptions {

  private boolean requireLicense;

  final MelmedorCommandLine commandLine;

  public MelmedorOptions(MelmedorCommandLine commandLine) {
    super(commandLine);
    this.commandLine = commandLine;
  }

  public boolean isRequireLicense() {
    return requireLicense;
  }

  /**
   * The -x option must be registered before super.parseCommandLine reads args; its value is only available
   * afterwards.
   */
  @Override
  public void parseCommandLine(String[] args) {
    CmdLineParser.Option require = addBooleanOption('x', "require-license");

    super.parseCommandLine(args);
    requireLicense = toBoolean(getOptionValue(require));
  }
}
