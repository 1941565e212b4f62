/*
 * Pairs a loaded project with its file's modification time at caching, so isStale can report when
 * the file on disk has changed or gone since.
 */
package com.install4j.config;

import java.io.File;

class CachedProject {
  private ProjectConfig2 project;
  private File file;
  private long lastModifiedTime;

  CachedProject(ProjectConfig2 project, String file) {
    this.project = project;
    this.file = new File(file);
    lastModifiedTime = this.file.lastModified();
  }

  public ProjectConfig2 getProject() {
    return project;
  }

  public boolean isStale() {
    return file.lastModified() != lastModifiedTime;
  }
}
