/*
 * Checked build failure that can carry a fatal flag; only the boolean constructor sets that flag,
 * and the other constructors leave it false.
 */
package com.melmedor.compiler;

public class BuildException2 extends Exception
{
  private boolean fatal;

  public BuildException2(String message)
  {
    super(message);
  }

  public BuildException2(Throwable cause)
  {
    super(cause);
  }

  public BuildException2(String message, Throwable cause)
  {
    super(message, cause);
  }

  public BuildException2(boolean fatal)
  {
    this.fatal = fatal;
  }

  /**
   * If the cause is itself a BuildException2, its answer wins, checked recursively, so wrapping a
   * fatal one keeps it fatal.
   */
  public boolean isFatal()
  {
    if (getCause() instanceof BuildException2)
    {
      return ((BuildException2)getCause()).isFatal();
    }
    return fatal;
  }
}
