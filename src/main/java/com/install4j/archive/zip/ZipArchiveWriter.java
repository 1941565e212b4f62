/*
 * Builds a zip archive with UTF-8 names from file entries, using Commons Compress. addEntry
 * accepts only FileEntry objects of at most 4294967295 bytes and collects them, and finish writes
 * them in order. For each entry, finish writes a zip header from createZipEntry and then copies
 * the content in chunks through the digest stream. When a digest is configured, each entry name is
 * mapped to the hex digest of its content. Count, total size and size-list helpers read the same
 * collected entries.
 */
package com.install4j.archive.zip;

import com.melmedor.ProgressListener;
import com.welneria.framework.util.ProgressRange;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.CancelCheck;
import com.install4j.archive.FileEntry;
import com.install4j.archive2.Messages2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class ZipArchiveWriter extends AbstractArchiveWriter {
    private ZipArchiveOutputStream zipStream;
    private static final int BUFFER_SIZE = 16 * 1024;
    /**
     * Maps entry name to hex digest, or to "" for a directory; it is filled only when a digest is
     * configured.
     */
    private Map digests = new HashMap();

    public ZipArchiveWriter(File outputFile, int compressionType, int compressionLevel,
                            CancelCheck cancelCheck, ProgressListener log, ProgressRange progressRange) throws IOException {
        this(outputFile, compressionType, compressionLevel, cancelCheck, log, progressRange, false);
    }

    public ZipArchiveWriter(File outputFile, int compressionType, int zipCompressionLevel, CancelCheck cancelCheck,
                            ProgressListener log, ProgressRange progressRange, boolean digest) throws IOException {
        super(progressRange, cancelCheck, log, digest);
        zipStream = new ZipArchiveOutputStream(outputFile);
        // The compression type is passed straight through as the zip method.
        zipStream.setMethod(compressionType);
        zipStream.setLevel(zipCompressionLevel);
        zipStream.setEncoding("UTF-8");
    }

    /**
     * The stream-based variant always deflates and never computes digests.
     */
    public ZipArchiveWriter(OutputStream outputStream, int zipCompressionLevel, CancelCheck cancelCheck,
                            ProgressListener log, ProgressRange progressRange) throws IOException {
        super(progressRange, cancelCheck, log, false);
        zipStream = new ZipArchiveOutputStream(outputStream);
        zipStream.setMethod(ZipArchiveOutputStream.DEFLATED);
        zipStream.setLevel(zipCompressionLevel);
        zipStream.setEncoding("UTF-8");
    }

    private void writeFile(FileEntry fEntry, OutputStream out) throws IOException, InterruptedException {
        if (fEntry.getFile() == null || fEntry.getFile().isDirectory()) {
            // entries without file content get an empty digest
            if (digest != null)
                digests.put(fEntry.getName(), "");
            return;
        }
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(fEntry.getFile()));
        InputStream inputStream = digestStream(in);
        try {
            long rest = fEntry.getFile().length();
            byte[] buff = new byte[BUFFER_SIZE];
            while (rest > 0) {
                int toRead = (int) Math.min(rest, buff.length);
                int read = inputStream.read(buff, 0, toRead);
                out.write(buff, 0, read);
                rest -= read;
                advance(read);
            }
        } finally {
            inputStream.close();
        }
        // Calls the override below, which stores the digest in the map.
        recordDigest(fEntry);
    }

    @Override
    protected void recordDigest(FileEntry fEntry) {
        if (digest != null)
            digests.put(fEntry.getName(), toHex(digest.digest()));
    }

    public Map getDigests() {
        return digests;
    }

    @Override
    public boolean addEntry(ArchiveEntry mEntry) throws IOException, InterruptedException {
        if (!(mEntry instanceof FileEntry)) {
            throw new IllegalArgumentException("only regular entries allowed.");
        }
        // 0x00FFFFFFFF is 4294967295 (2^32 - 1); a file of 4294967296 bytes or more is rejected
        // before it is collected.
        if (((FileEntry) mEntry).getEffectiveSize() > 0x00FFFFFFFFl) {
            throw new IllegalArgumentException("single files can only be up to 4 GB in size.");
        }
        return super.addEntry(mEntry);
    }

    private void writeEntry(ArchiveEntry mEntry) throws IOException, InterruptedException {
        try {
            FileEntry fEntry = (FileEntry) mEntry;
            onMessage("writing " + Messages2.decorateDefault(mEntry.toString()), true);
            File file = fEntry.getFile();
            // Entries whose file is null or missing are skipped without a zip entry or digest, so
            // the empty-digest branch in writeFile is reached only for directories.
            if (file == null || !file.exists()) return;
            zipStream.putArchiveEntry(createZipEntry(fEntry));
            writeFile(fEntry, zipStream);
            zipStream.closeArchiveEntry();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private ZipArchiveEntry createZipEntry(FileEntry fEntry) {
        final File file = fEntry.getFile();
        String fileName = fEntry.getName();
        // A trailing slash is what marks a zip entry as a directory.
        if (file.isDirectory() && !fileName.endsWith("/")) {
            fileName += "/";
        }
        ZipArchiveEntry zipEntry = new ZipArchiveEntry(fileName);
        zipEntry.setTime(file.lastModified());
        // Every entry gets Unix mode 0777, whatever the FileEntry mode is.
        zipEntry.setUnixMode(0777);
        if (file.isDirectory()) {
            // Directories carry no bytes, so they are stored with a size and CRC of zero.
            zipEntry.setMethod(ZipArchiveEntry.STORED);
            zipEntry.setSize(0);
            zipEntry.setCrc(0);
        }
        return zipEntry;
    }

    @Override
    public void finish() throws IOException, InterruptedException {
        for (Iterator iterator = getEntries().iterator(); iterator.hasNext();) {
            ArchiveEntry copyEntry = (ArchiveEntry) iterator.next();
            writeEntry(copyEntry);
        }

        // Closing writes the zip central directory, and only then is the archive complete.
        zipStream.close();
    }

    /**
     * Counts every collected entry, including those that finish skips for a missing file.
     */
    public int getEntryCount() {
        return getEntries().size();
    }

    public long getTotalFileSize() {
        long result = 0;
        for (Iterator iterator = getEntries().iterator(); iterator.hasNext();) {
            ArchiveEntry copyEntry = (ArchiveEntry) iterator.next();
            // The cast holds because addEntry admits only FileEntry objects.
            File file = ((FileEntry) copyEntry).getFile();
            // Only regular files add to the total; directories and entries without a file count as 0.
            if (file != null && file.isFile())
                result += file.length();
        }
        return result;
    }

    /**
     * Returns the effective sizes as a comma-separated list, skipping missing files. A comma
     * follows any entry that has a successor, even a skipped one: sizes 10 then a missing file
     * give "10,".
     */
    public String getFileNames() {
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = getEntries().iterator(); iterator.hasNext();) {
            FileEntry copyEntry = (FileEntry) iterator.next();
            File file = copyEntry.getFile();
            if (file == null || !file.exists())
                continue;
            sb.append(copyEntry.getEffectiveSize());
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

}
