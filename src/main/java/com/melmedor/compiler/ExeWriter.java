/*
 * Adds Windows-specific launcher properties on top of LauncherPropertiesBuilder. Paths use
 * backslashes, and each value has its escaped newlines turned into CR LF before the base escaping
 * runs. Five option flags and the JVM arguments are added after the base messages, and service
 * builds always carry -Xrs.
 */
package com.melmedor.compiler;

import com.app.splash.ExecutableMode;
import com.app.splash.Project;
import com.app.splash.RuntimeType;

public class ExeWriter extends LauncherPropertiesBuilder
{
  private boolean keepAlive;
  private boolean useConsoleOutput;
  private boolean allowSystemJre;
  private String jvmArguments;
  private boolean forceRestart;

  public ExeWriter(Project projectArg, RuntimeType runtimeTypeArg, String fullVersionArg, boolean keepAliveArg,
                   boolean useConsoleOutputArg, boolean allowSystemJreArg, String jvmArgumentsArg, boolean forceRestartArg)
  {
    super(projectArg, runtimeTypeArg, fullVersionArg);
    keepAlive = keepAliveArg;
    useConsoleOutput = useConsoleOutputArg;
    allowSystemJre = allowSystemJreArg;
    jvmArguments = jvmArgumentsArg;
    forceRestart = forceRestartArg;
  }

  @Override
  protected boolean isAbsolutePath(String f)
  {
    // Absolute means UNC ("\\server") or drive-rooted ("C:\"), with either separator; "C:" alone
    // and "C:foo" count as relative.
    f = toLauncherPath(f);
    return f.startsWith("\\\\") || f.length() > 2 && f.substring(1).startsWith(":\\");
  }

  @Override
  protected String toLauncherPath(String path)
  {
    return path.replace('/', '\\');
  }

  @Override
  protected String escapeValue(String value)
  {
    return super.escapeValue(replaceEscapedNewlines(value));
  }

  @Override
  protected void fillMessages() throws BuildException2
  {
    super.fillMessages();
    addProperty(154, toFlag(keepAlive));
    addProperty(155, toFlag(useConsoleOutput));
    addProperty(157, toFlag(allowSystemJre));
    addProperty(160, jvmArguments);
    addProperty(161, toFlag(forceRestart));
  }

  @Override
  protected String formatVmParameters(String jvmArguments)
  {
    if (project.getExecutableConfig().getExecutableMode() == ExecutableMode.SERVICE)
    {
      // A substring test, so any argument text containing -Xrs counts as present.
      if (jvmArguments.indexOf("-Xrs") < 0)
      {
        jvmArguments += " -Xrs";
      }
    }
    return jvmArguments;
  }

  /**
   * Turns each two-character backslash-n into CR LF in place without changing the length; the four
   * characters a, backslash, n, b become a, CR, LF, b. Each search starts again from the
   * beginning.
   */
  private String replaceEscapedNewlines(String value)
  {
    StringBuffer sb = new StringBuffer(value);
    int pos = value.indexOf("\\n");
    while (pos > -1)
    {
      sb.setCharAt(pos, '\r');
      sb.setCharAt(pos + 1, '\n');
      pos = sb.toString().indexOf("\\n");
    }
    return sb.toString();
  }
}
