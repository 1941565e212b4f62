/*
 * Writes the cpio "new ASCII with checksum" format. `addEntry` only collects entries. `finish`
 * writes them in name order, each as a header plus data padded to 4 bytes. It then adds a
 * "TRAILER!!!" entry, pads the whole output to a 512-byte block and flushes without closing. A
 * regular file is read twice: once to sum its bytes for the header checksum and once to copy its
 * data, with progress and cancel checks through `advance`.
 */
package com.install4j.archive.cpio;

import com.melmedor.ProgressListener;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.ProgressRange;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.CancelCheck;
import com.install4j.archive.FileEntry;
import com.install4j.archive.SymlinkEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;

public class CpioArchiveWriter extends AbstractArchiveWriter {

  private static final String MAGIC = "070702";

  private static final String TRAILER_NAME = "TRAILER!!!";
  /**
   * File-type bits that `writeHeader` ORs with the permission mode.
   */
  private static final int TYPE_REGULAR = 0100000;
  private static final int TYPE_DIRECTORY = 0040000;
  private static final int TYPE_SYMLINK = 0120000;
  private static final int BLOCK_SIZE = 512;
  private static final int ALIGNMENT = 4;

  /**
   * `size()` counts bytes written so far. The padding calculations rely on it.
   */
  private DataOutputStream out;

  public CpioArchiveWriter(OutputStream out, ProgressRange monitor, CancelCheck cancelCheck, ProgressListener listener) {
    super(monitor, cancelCheck, listener);
    this.out = new DataOutputStream(new BufferedOutputStream(out));
  }

  private void writeEntry(ArchiveEntry entry) throws IOException, InterruptedException {
    writeHeader(entry);
    writeData(entry);
  }

  @Override
  public void finish() throws IOException, InterruptedException {
    for (Iterator iterator = getEntries().iterator(); iterator.hasNext();) {
      ArchiveEntry entry = (ArchiveEntry) iterator.next();
      writeEntry(entry);
    }
    // The trailer has no file, so it is written as a regular entry with size, mtime and checksum
    // 0.
    writeEntry(new FileEntry(TRAILER_NAME, 0, null));
    // Example: 1030 bytes written so far gives 506 zero bytes, ending at 1536.
    pad(out.size(), BLOCK_SIZE);
    // Flushes but leaves closing the stream to the caller.
    out.flush();
  }

  /**
   * The header is the 6-byte magic plus 13 eight-digit hex fields (110 bytes), then the name and a
   * NUL byte, padded from the header start to a multiple of 4. Example: name "ab" gives 113 bytes,
   * so 3 zero bytes are added.
   */
  private void writeHeader(ArchiveEntry entry) throws IOException {
    int sizeBefore = out.size();
    out.writeBytes(MAGIC);
    // Inode number 0 for every entry.
    out.writeBytes(toHexField(0));

    long checksum = 0;
    long size = 0;
    long mtime = 0;

    int type;
    if (entry instanceof FileEntry) {
      FileEntry fileEntry = (FileEntry) entry;
      File file = fileEntry.getFile();
      // Stays regular with size 0 when there is no backing file.
      type = TYPE_REGULAR;
      if (file != null) {
        checksum = fileChecksum(fileEntry);
        mtime = file.lastModified();
        if (file.isDirectory()) {
          type = TYPE_DIRECTORY;
        } else {
          size = file.length();
        }
      }
    } else {
      // Only `FileEntry` and `SymlinkEntry` are handled. Any other entry type fails this cast.
      SymlinkEntry symlinkEntry = (SymlinkEntry) entry;
      checksum = checksum(symlinkEntry.getLinkTarget());
      size = symlinkEntry.getLinkTarget().length();
      // No file to read a time from, so the current time is used.
      mtime = new Date().getTime();
      type = TYPE_SYMLINK;
    }
    // Example: regular file mode 0644 becomes 0100644, written as "000081a4".
    out.writeBytes(toHexField(type | entry.getMode()));
    out.writeBytes(toHexField(0)); // uid
    out.writeBytes(toHexField(0)); // gid
    out.writeBytes(toHexField(1)); // nlink
    // Milliseconds converted to whole seconds.
    out.writeBytes(toHexField(mtime / 1000)); // mtime
    out.writeBytes(toHexField(size));

    out.writeBytes(toHexField(0)); // devmajor
    out.writeBytes(toHexField(0)); // devminor
    out.writeBytes(toHexField(0)); // rdevmajor
    out.writeBytes(toHexField(0)); // rdevminor

    // `writeBytes` writes one byte per char, so the char count equals the bytes written.
    out.writeBytes(toHexField(entry.getName().length() + 1)); // name size, including 0 byte

    out.writeBytes(toHexField(checksum));

    out.writeBytes(entry.getName());
    out.writeByte(0);

    int sizeAfter = out.size();
    pad(sizeAfter - sizeBefore, ALIGNMENT);
  }

  /**
   * Padding is counted from the data start. The header already ends aligned, so the next header
   * starts on a 4-byte boundary. Example: a 5-byte file is followed by 3 zero bytes.
   */
  private void writeData(ArchiveEntry entry) throws IOException, InterruptedException {
    int sizeBefore = out.size();

    if (entry instanceof SymlinkEntry) {
      SymlinkEntry symlinkEntry = (SymlinkEntry) entry;
      out.writeBytes(symlinkEntry.getLinkTarget());
    } else if (entry instanceof FileEntry) {
      FileEntry fileEntry = (FileEntry) entry;
      // Returning here skips padding, which is correct because zero data bytes are already
      // aligned.
      if (fileEntry.getFile() == null || fileEntry.getFile().isDirectory()) return;
      InputStream in = new BufferedInputStream(new FileInputStream(fileEntry.getFile()));
      try {
        // The copy length is read from the file again, separately from the header's size.
        long length = fileEntry.getFile().length();
        byte[] buffer = new byte[16 * 1024];
        while (length > 0) {
          // Reads in chunks of at most 16 KiB.
          int read = in.read(buffer, 0, (int) Math.min(length, buffer.length));
          out.write(buffer, 0, read);
          length -= read;
          // Reports progress and may throw `InterruptedException` partway through a file, leaving
          // a partial archive.
          advance(read);
        }
      } finally {
        in.close();
      }
    }

    int sizeAfter = out.size();
    pad(sizeAfter - sizeBefore, ALIGNMENT);
  }

  private void pad(int numBytes, int alignment) throws IOException {
    // The outer modulo keeps aligned sizes at zero. Example: 112 gives (4-0)%4=0, and 113 gives 3.
    int padding = (alignment - numBytes % alignment) % alignment;
    for (int i = 0; i < padding; i++) {
      out.write(0);
    }
  }

  /**
   * Lowercase hex, left-padded with zeros to 8 characters, e.g. 493 becomes "000001ed".
   */
  private static String toHexField(long l) {
    return HtmlUtils.padLeft(Long.toString(l, 16), '0', 8);
  }

  /**
   * Example: "ab" gives 97+98=195.
   */
  public static long checksum(String s) {
    long checksum = 0;
    for (int i = 0; i < s.length(); i++) {
      // Adds the bytes that writeBytes writes (the low byte of each char) unsigned, modulo 2^32.
      checksum = (checksum + (s.charAt(i) & 0xFF)) % 0x100000000L;
    }
    return checksum;
  }

  /**
   * Unsigned byte sum modulo 2^32, read one byte at a time. Example: bytes 0xFF and 0x01 give 256.
   * A directory or an entry with no file gives 0.
   */
  public static long fileChecksum(FileEntry entry) throws IOException {
    if (entry.getFile() == null || entry.getFile().isDirectory()) return 0;
    long checksum = 0;
    InputStream in = new BufferedInputStream(new FileInputStream(entry.getFile()));
    try {
      long length = entry.getFile().length();
      for (int i = 0; i < length; i++) {
        checksum = (checksum + in.read()) % 0x100000000L;
      }
    } finally {
      in.close();
    }
    return checksum;
  }

  /**
   * `args[0]` is the output path. Each further argument is both the entry name and the source
   * file, with mode 0664. With no monitor, listener or cancel check, no progress is reported. The
   * output is closed after `finish`.
   */
  public static void writeArchive(String[] args) throws IOException, InterruptedException {
    OutputStream in = new BufferedOutputStream(new FileOutputStream(args[0]));
    CpioArchiveWriter writer = new CpioArchiveWriter(in, null, null, null);
    for (int i = 1; i < args.length; i++) {
      writer.addEntry(new FileEntry(args[i], 0664, new File(args[i])));
    }
    writer.finish();
    in.close();
  }

}
