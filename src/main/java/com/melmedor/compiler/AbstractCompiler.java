/*
 * Base for compilers that report through a ProgressListener and share a cancel flag and a
 * temporary directory. cancel may be called from another thread since the flag is volatile;
 * checkCancelled turns a set flag into an InterruptedException, and compile clears the flag, so a
 * subclass run starts uncancelled only if it calls super.compile().
 */
package com.melmedor.compiler;

import com.melmedor.MelmedorApplication;
import com.melmedor.LauncherBase;
import com.melmedor.ProgressListener;
import com.app.splash.ConfigContext;

import java.io.File;
import java.io.IOException;

public abstract class AbstractCompiler {
  public ProgressListener listener;
  protected File tempDirectory;
  protected LauncherBase parent;
  private volatile boolean cancelled = false;
  private ConfigContext config;

  public AbstractCompiler(ProgressListener listener, LauncherBase parent, ConfigContext config) {
    this.listener = listener;
    this.parent = parent;
    this.config = config;
  }

  public ProgressListener getListener() {
    return listener;
  }

  public synchronized void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public File getTempFile(String name) {
    return FileUtils.resolveFile(name, config);
  }

  public void compile() throws BuildException2, InterruptedException {
    cancelled = false;
  }

  protected abstract String getTempPrefix();

  /**
   * createTempFile only reserves a unique name: the directory is that name plus "_dir" in the same
   * folder, e.g. prefix123 gives prefix123_dir, and the placeholder file is deleted afterwards.
   */
  protected void createTempDirectory() throws BuildException2 {
    File ref;
    try {
      ref = File.createTempFile(getTempPrefix(), "");
    } catch (IOException e) {
      throw new BuildException2("Cannot create temporary file");
    }
    tempDirectory = new File(ref.getParentFile(), ref.getName()+"_dir");
    if (!tempDirectory.exists()) {
      listener.onMessage("Creating directory for temporary files", true);
      if (!tempDirectory.mkdir()) throw new BuildException2("Cannot create temporary directory "+tempDirectory.toString());
    }
    ref.delete();
  }

  protected void deleteTempDirectory() {
    // Preserve mode keeps the files. Only direct children are deleted; if the directory itself
    // cannot be removed, it is scheduled for deletion at JVM exit.
    if (MelmedorApplication.markStart().isPreserve()) return;
    listener.onMessage("Deleting temporary directory", false);
    File[] children = tempDirectory.listFiles();
    if (children != null) {
      for (File aChildren : children) {
        aChildren.delete();
      }

      if (tempDirectory.exists()) {
        if (!tempDirectory.delete()) {
          tempDirectory.deleteOnExit();
        }
      }
    }
  }

  public void checkCancelled() throws InterruptedException {
    if (cancelled) throw new InterruptedException();
  }
}
