/*
 * Resolves configured file names against the project file's directory, checks whether they exist,
 * and computes a CRC32 checksum string for a file.
 */
package com.melmedor.compiler;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class FileUtils
{
  /**
   * Uses config itself as the context when it is one, and otherwise its getContext().
   */
  public static File resolveFile(String name, ConfigBase config)
  {
    ConfigContext ctx;
    if (config instanceof ConfigContext)
    {
      ctx = ((ConfigContext)config);
    }
    else
    {
      ctx = config.getContext();
    }

    return resolveFile(name, ctx);
  }

  public static File resolveFile(String name, ConfigContext ctx)
  {
    File f = new File(name);

    String suggestedLocation = ctx.getProjectFilePath();
    // Only relative names that don't start with ${ are moved, and only when a project file path is
    // known and the context is not working-dir relative.
    if (suggestedLocation != null && !f.isAbsolute() && !ctx.isWorkingDirRelative() && !(f.getPath().startsWith("${")))
    {
      File projectDir = new File(suggestedLocation).getParentFile();
      f = new File(projectDir, name);
    }

    return f;
  }

  public static boolean isPresent(String fileName, ConfigContext ctx)
  {
    // A name containing ${ anywhere counts as present without touching the filesystem.
    if (fileName.indexOf("${") >= 0)
    {
      return true;
    }
    return resolveFile(fileName, ctx).exists();
  }
  
  public static String computeChecksum(File f)
  {
    try
    {
      CheckedInputStream stream = new CheckedInputStream(new FileInputStream(f), new CRC32());
      try
      {
        byte buffer[] = new byte[65536];
        while (stream.read(buffer) > -1)
        {
          // reading the whole stream feeds the checksum
        }
      }
      finally
      {
        stream.close();
      }
      // Formats the CRC in base 36, so a value of 35 becomes z; an IOException instead yields an
      // empty string.
      return Long.toString(stream.getChecksum().getValue(), 36);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
  }

}
