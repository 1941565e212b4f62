/*
 * Ant task that runs the command-line compiler as an external process. Attribute setters and the
 * nested variable and jvmOption elements only store values. addExtraArgs, the ShellExecTask hook
 * overridden here, turns them into the arguments that CommandLineOptions2 parses. Settings left at
 * their defaults add no argument. Nested variables are checked when Ant adds them and joined into
 * one -D argument.
 */
package com.install4j;

import com.melmedor.ShellExecTask;
import com.install4j.archive2.KeystorePlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Install4jAntTask extends ShellExecTask {

  private boolean disableCompression = false;
  private boolean disableSigning = false;
  private boolean buildSelected = false;
  private String buildIds = null;
  private String mediaTypes = null;
  private boolean debug = false;
  private boolean plainOutput = false;
  private String windowsKeystorePassword = null;
  private String macKeystorePassword = null;

  /**
   * VariableDefinition elements in document order, each of which has already passed validate.
   */
  private List variables = new ArrayList();
  /**
   * JvmOption elements; each becomes one -J argument.
   */
  private List jvmOptions = new ArrayList();
  private File variableFile = null;

  public void setPlainOutput(boolean plainOutput) {
    this.plainOutput = plainOutput;
  }

  public void setDisableCompression(boolean disableCompression) {
    this.disableCompression = disableCompression;
  }

  public void setDisableSigning(boolean disableSigning) {
    this.disableSigning = disableSigning;
  }

  public void setBuildSelected(boolean buildSelected) {
    this.buildSelected = buildSelected;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  /**
   * Ant calls addConfigured methods after the element's attributes are set, so validate sees the
   * final name and value; a missing name or value stops the build with a BuildException.
   */
  public void addConfiguredVariable(VariableDefinition variableDefinition) {
    variableDefinition.validate();
    variables.add(variableDefinition);
  }

  public void addJvmOption(JvmOption jvmOption) {
    jvmOptions.add(jvmOption);
  }

  public void setVariableFile(File variableFile) {
    this.variableFile = variableFile;
  }

  public void setBuildIds(String buildIds) {
    this.buildIds = buildIds;
  }

  public void setWindowsKeystorePassword(String windowsKeystorePassword) {
    this.windowsKeystorePassword = windowsKeystorePassword;
  }

  public void setMacKeystorePassword(String macKeystorePassword) {
    this.macKeystorePassword = macKeystorePassword;
  }

  public void setMediaTypes(String mediaTypes) {
    this.mediaTypes = mediaTypes;
  }

  @Override
  protected String getExecutableName() {
    return "install4j";
  }

  @Override
  protected String getWindowsExecutableName() {
    return "install4jc.exe";
  }

  @Override
  protected String getUnixExecutableName() {
    return "install4jc";
  }

  @Override
  protected void addExtraArgs(List v) {
    // JVM options come first, each passed as -J followed directly by its value.
    for (Iterator iterator = jvmOptions.iterator(); iterator.hasNext();) {
      JvmOption jvmOption = (JvmOption) iterator.next();
      v.add("-J" + jvmOption.value);
    }

    if (windowsKeystorePassword != null) {
      // The option name comes from KeystorePlatform and is joined with '=' into a single argument.
      v.add(KeystorePlatform.WINDOWS.getKeystoreOption() + "=" + windowsKeystorePassword);
    }

    if (macKeystorePassword != null) {
      v.add(KeystorePlatform.MACOS.getKeystoreOption() + "=" + macKeystorePassword);
    }

    if (plainOutput) {
      v.add("-p");
    }
    if (disableCompression) {
      v.add("-n");
    }

    if (disableSigning) {
      v.add("-u");
    }

    if (debug) {
      v.add("-g");
    }

    if (buildSelected) {
      v.add("-s");
    }

    // Blank build IDs add nothing, but a non-blank value is passed untrimmed. Media types, by
    // contrast, are passed even when empty.
    if (buildIds != null && buildIds.trim().length() > 0) {
      v.add("-b");
      v.add(buildIds);
    }

    if (mediaTypes != null) {
      v.add("-m");
      v.add(mediaTypes);
    }

    if (variableFile != null) {
      v.add("-f");
      v.add(variableFile.getPath());
    }

    if (variables.size() > 0) {
      v.add("-D");
      v.add(buildCommand());
    }
  }

  /**
   * Two variables, the first with prefix m1, give "m1:ver=2,name=x". Values are appended as given,
   * and CommandLineOptions2 splits the result at every comma.
   */
  private String buildCommand() {
    StringBuilder stringBuilder = new StringBuilder();
    for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
      VariableDefinition variableDefinition = (VariableDefinition) iterator.next();
      if (variableDefinition.prefix != null) {
        stringBuilder.append(variableDefinition.prefix);
        stringBuilder.append(':');
      }
      stringBuilder.append(variableDefinition.name);
      stringBuilder.append('=');
      stringBuilder.append(variableDefinition.value);
      if (iterator.hasNext()) {
        stringBuilder.append(',');
      }
    }
    return stringBuilder.toString();
  }
}
