package com.install4j.archive;

import java.io.IOException;

/**
 * Receives archive entries; finish is called once after the last entry.
 */
public interface ArchiveSink {

  /**
   * @return returns false if an entry with the same name has been added before
   */
  public boolean addEntry(ArchiveEntry entry) throws IOException, InterruptedException;

  public void finish() throws IOException, InterruptedException;
}
