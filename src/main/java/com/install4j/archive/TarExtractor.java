/*
 * Reads a gzip-compressed tar file and hands each member to an `ArchiveSink` as an entry. Each
 * name gets the prefix and normalized separators, the entry listener and message listener are
 * notified, and then the entry is built. Symlinks keep their target. Directories point at
 * `dummyFile`. Regular files are copied into numbered temporary files inside `dummyFile`, so
 * `dummyFile` must be an existing directory. Progress compares compressed bytes read against the
 * compressed file length.
 */
package com.install4j.archive;

import com.melmedor.compiler.BuildException2;
import com.melmedor.ProgressListener;
import com.welneria.framework.io.CountingInputStream;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.ProgressRange;
import com.install4j.archive2.Messages2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class TarExtractor {

  private static final String FILE_PREFIX = "i4jtar_";

  public static void extract(ArchiveSink sink, File tarFile, String prefix, File dummyFile, char dirSeparator, ProgressRange monitor, ProgressListener listener, CancelCheck cancelCheck, EntryListener entryListener) throws IOException, InterruptedException, BuildException2 {
    CountingInputStream inputStream = new CountingInputStream(new FileInputStream(tarFile));
    try {
    TarArchiveInputStream in = new TarArchiveInputStream(new GZIPInputStream(new BufferedInputStream(inputStream)));
    // Shares the counting stream, so the fraction reflects the position in the compressed file,
    // not the uncompressed bytes.
    TarProgressListener progressListener = new TarProgressListener(monitor, listener, cancelCheck, tarFile.length(), inputStream);
    TarArchiveEntry entry;
    int counter = 0;
    for (entry = in.getNextTarEntry(); entry != null; entry = in.getNextTarEntry()) {
      // The prefix is joined without a separator. "app/" + "bin/run" with '\\' gives
      // "app\bin\run", but "app" + "bin/run" gives "appbin\run".
      String entryName = normalizePath(prefix + entry.getName(), dirSeparator);
      entryListener.onEntry(entryName);
      listener.onMessage("adding " + Messages2.decorateDefault(entryName), true);
      ArchiveEntry archiveEntry;
      if (entry.isSymbolicLink()) {
        archiveEntry = new SymlinkEntry(entryName, entry.getLinkName());
      } else {
        File fileEntryFile;
        if (entry.isDirectory()) {
          // `dummyFile` is a directory, so these entries report `isDirectory()` as true
          // downstream.
          fileEntryFile = dummyFile;
        } else {
          // The counter advances only for regular files, giving i4jtar_0, i4jtar_1 and so on.
          fileEntryFile = new File(dummyFile, FILE_PREFIX + (counter++));
          OutputStream out = new FileOutputStream(fileEntryFile);
          try {
            // Copies only the current member's data, because the tar stream stops at that member's
            // end.
            IoUtil.copy(in, out, progressListener);
          } finally {
            out.close();
          }
        }
        // Masking with 511 keeps the nine permission bits (0777) and drops the file type and
        // special bits.
        archiveEntry = new FileEntry(entryName, entry.getMode()&511, fileEntryFile);
      }
      // The result is ignored, so a duplicate name is dropped even though its temporary file was
      // written.
      sink.addEntry(archiveEntry);
    }
    in.close();
    } finally {
      // Closes the file stream even when reading or a listener fails.
      inputStream.close();
    }
  }

  /**
   * Both '/' and '\\' become `dirSeparator`.
   */
  private static String normalizePath(String path, char dirSeparator) {
    return path.replace('/', dirSeparator).replace('\\', dirSeparator);
  }

  private TarExtractor() {}

}
