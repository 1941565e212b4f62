/*
 * Feeds a directory tree into an archive sink as FileEntry records. walk lists one directory and
 * checks for cancellation before each child. It asks the optional ranker for the entry's mode and
 * whether to keep it. It then adds files under their joined path, adds directories with a trailing
 * separator, and recurses into directories when told to. joinPath builds the entry names with a
 * single separator character.
 */
package com.install4j.archive2;

import com.install4j.archive.ArchiveSink;
import com.install4j.archive.CancelCheck;
import com.install4j.archive.FileEntry;

import java.io.File;
import java.io.IOException;

public class FileTreeWalker {

  private FileTreeWalker() {
  }

  public static void walk(ArchiveSink sink, File path, String prefix, boolean recursive, FileRanker modeProvider, CancelCheck cancelCheck, char separator) throws IOException, InterruptedException {
    // A null listing, when the path is not a directory or cannot be read, adds nothing.
    File[] files = path.listFiles();
    if (files != null) {
      for (File file : files) {
        if (cancelCheck.isCancelled()) {
          throw new InterruptedException();
        }

        String relativePath = joinPath(prefix, file.getName(), separator);

        int mode = 0;
        if (modeProvider != null) {
          mode = modeProvider.rank(file);
          // A rejected directory is skipped together with its whole subtree.
          if (!modeProvider.accepts(file)) {
            continue;
          }
        }
        if (file.isFile()) {
          sink.addEntry(new FileEntry(relativePath, mode, file));
        } else if (file.isDirectory()) {
          sink.addEntry(new FileEntry(relativePath + separator, mode, file));
          if (recursive) {
            walk(sink, file, relativePath, true, modeProvider, cancelCheck, separator);
          }
        }
      }
    }
  }

  /**
   * Inserts a separator only when the path does not already end in one, then turns both slash
   * kinds into the given separator. Example: joinPath("a/", "b\\c", '/') gives "a/b/c".
   */
  public static String joinPath(String path, String subPath, char separator) {
    String sep = String.valueOf(separator);
    return (path + (path.length() == 0 || path.charAt(path.length()-1) == separator ? "" : sep) + subPath).replace('\\', separator).replace('/', separator);
  }
}
