/*
 * Shell-exec task that supplies the Windows and Unix command-line compiler executable names and,
 * when setRequireLicense(true) was called, adds "-x" to the extra arguments list it is given.
 */
package com.melmedor;

import java.util.List;

public class Exe4jcCommandLine extends ShellExecTask {
  private boolean requireLicenseFlag;

  public void setRequireLicense(boolean requireLicense) {
    requireLicenseFlag = requireLicense;
  }

  @Override
  protected String getExecutableName() {
    return "exe" + "4j";
  }

  @Override
  protected String getWindowsExecutableName() {
    return "exe4jc.exe";
  }

  @Override
  protected String getUnixExecutableName() {
    return "exe4jc";
  }

  @Override
  protected void addExtraArgs(List result) {
    if (requireLicenseFlag) {
      result.add("-x");
    }
  }
}
