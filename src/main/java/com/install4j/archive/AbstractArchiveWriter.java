/*
 * Collects archive entries into a name-sorted set that rejects duplicate names, and adds up the
 * sizes of file entries so that `advance` can report bytes written as a fraction of that total,
 * mapped through the `ProgressRange` to the listener. Listener callbacks are passed on to the
 * optional delegate listener. Cancellation is polled before each progress step. With digests on, a
 * subclass wraps each file's stream with `digestStream`, reads it fully, then calls
 * `recordDigest`. The MD5 instance is shared, so files must be hashed one at a time in that order.
 */
package com.install4j.archive;

import com.melmedor.ProgressListener;
import com.welneria.framework.util.ProgressRange;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class AbstractArchiveWriter implements ProgressListener, ArchiveSink {
  protected ProgressRange monitor;
  protected CancelCheck cancelCheck;
  protected ProgressListener listener;

  /**
   * `totalSize` only grows in `addEntry` and `bytesDone` only in `advance`. Their ratio is the
   * progress fraction.
   */
  private long totalSize, bytesDone;

  private boolean finished = false;

  /**
   * Raw `TreeSet` ordered by `ArchiveEntry.compareTo`, that is by name. Iteration runs in name
   * order and equal names collapse to one entry.
   */
  private SortedSet entries = new TreeSet();

  private StringBuilder digestLog = new StringBuilder();
  /**
   * Stays null when digests were not requested, or when MD5 was unavailable (the stack trace is
   * printed and recording is silently off).
   */
  protected MessageDigest digest;

  public AbstractArchiveWriter(ProgressRange monitor, CancelCheck cancelCheck, ProgressListener listener) {
    this(monitor, cancelCheck, listener, false);
  }

  public AbstractArchiveWriter(ProgressRange monitor, CancelCheck cancelCheck, ProgressListener listener, boolean digest) {
    this.monitor = monitor;
    this.cancelCheck = cancelCheck;
    this.listener = listener;
    if (digest) {
      try {
        this.digest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * @return returns false if an entry with the same name has been added before
   */
  @Override
  public boolean addEntry(ArchiveEntry entry) throws IOException, InterruptedException {
    // `add` fails for a name already present, so the first entry with that name is kept and the
    // later one's size is not counted.
    if (!entries.add(entry)) return false;
    if (entry instanceof FileEntry) {
      FileEntry fileEntry = (FileEntry) entry;
      totalSize += fileEntry.getEffectiveSize();
    }
    return true;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public void checkCancelled() throws InterruptedException {
    if (isCancelled()) throw new InterruptedException();
  }

  public boolean isCancelled() {
    if (cancelCheck != null) return cancelCheck.isCancelled();
    else return false;
  }

  @Override
  public void onMessage(String message, boolean isCrucial) {
    if (listener != null) listener.onMessage(message, isCrucial);
  }

  @Override
  public void onProgress(String monitorLabel, float percentage) {
    if (listener != null) listener.onProgress(monitorLabel, percentage);
  }

  @Override
  public void onStart(String message) {
    if (listener != null) listener.onStart(message);
  }

  @Override
  public void onFinish(String message) {
    if (listener != null) listener.onFinish(message);
  }

  @Override
  public void onDone() {
    if (listener != null) listener.onDone();
  }

  /**
   * Cancellation is checked before counting. Example: `totalSize` 1000 and two calls of 125 give
   * 0.25, which is passed to `toAbsolute`. Nothing is reported unless both `monitor` and
   * `listener` are set.
   */
  public void advance(long bytes) throws InterruptedException {
    checkCancelled();
    bytesDone += bytes;
    if (monitor != null && listener != null) listener.onProgress(null, monitor.toAbsolute((float) bytesDone / (float) totalSize));
  }

  @Override
  public void finish() throws IOException, InterruptedException {
    // The guard against a second call only works when an override calls `super.finish()`.
    if (finished) throw new RuntimeException("already finished");
    finished = true;
  }

  /**
   * Returns the internal sorted set itself, so callers see entries in name order.
   */
  public final Collection getEntries() {
    return entries;
  }

  /**
   * Two lowercase hex digits per byte, high nibble first. The shift binds before the mask, so byte
   * 0xAB (-85) gives -6 & 0xF = "a", then 11 = "b".
   */
  protected static String toHex(byte[] bytes) {
    StringBuffer digestBuffer = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      digestBuffer.append(Integer.toHexString(0xF & bytes[i] >> 4));
      digestBuffer.append(Integer.toHexString(0xF & bytes[i]));
    }
    return digestBuffer.toString();
  }

  /**
   * `digest()` finishes and resets the hash. The line is "hex name". A single leading slash is
   * stripped, so "/bin/app" is logged as "bin/app".
   */
  protected void recordDigest(FileEntry fileEntry) {
    if (this.digest != null) {
      String digestName = fileEntry.getName();
      if (digestName.startsWith("/")) digestName = digestName.substring(1);
      digestLog.append(toHex(digest.digest())).append(" ").append(digestName).append('\n');
    }
  }

  /**
   * Resets first so earlier bytes don't enter this file's hash. Only bytes actually read through
   * the returned stream are hashed.
   */
  protected InputStream digestStream(InputStream in) {
    if (digest != null) {
      InputStream result = in;
      digest.reset();
      result = new DigestInputStream(in, digest);
      return result;
    } else return in;
  }

  public String getDigestReport() {
    return digestLog.toString();
  }
}
