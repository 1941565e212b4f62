/*
 * Collects archive entries and header settings, then on finish produces the whole package: lead,
 * signature header, main header and gzip-compressed cpio payload. The payload is written twice to
 * one temporary file, first uncompressed only to learn its size for the main header, then as main
 * header plus compressed payload. The length of that second file goes into the signature header
 * before the file is copied to the output and deleted. The four MessageListener callbacks do not
 * log; each stores its message as an install or uninstall script.
 */
package com.install4j.rpm;

import com.melmedor.ProgressListener;
import com.welneria.framework.util.ProgressRange;
import com.install4j.archive.ArchiveSink;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.CancelCheck;
import com.install4j.archive.MessageListener;
import com.install4j.archive.cpio.CpioArchiveWriter;
import com.install4j.archive2.Messages2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

public class RpmPackageWriter implements ArchiveSink, MessageListener
{
    private DataOutputStream out;
    private String packageName;
    private CancelCheck cancelChecker;
    private ProgressListener logger;
    private ProgressRange progressTracker;
    /**
     * Sorted by ArchiveEntry's ordering; this order is both the cpio order and the order of the
     * header's per-file arrays.
     */
    private SortedSet entries = new TreeSet();
    private RpmMainHeader header;
    public static final String DEFAULT_OS = "linux";
    public static final String DEFAULT_ARCH = "i386";

    public RpmPackageWriter(String basicApplicationName, String version, String releaseQualifier, String enteredOs, String enteredArch, String packageName, OutputStream outputStream, CancelCheck cancelChecker, ProgressListener logger, ProgressRange progressTracker) throws IOException
    {
        this.cancelChecker = cancelChecker;
        this.logger = logger;
        this.progressTracker = progressTracker;
        this.packageName = packageName;
        // Buffered wrapper over the caller's stream; finish closes it, which also closes the
        // caller's stream.
        out = new DataOutputStream(new BufferedOutputStream(outputStream));
        String os = enteredOs;
        // Null or blank os or arch fall back to the defaults, e.g. '  ' becomes 'linux'.
        if (os == null || os.trim().length() == 0)
            os = DEFAULT_OS;
        String arch = enteredArch;
        if (arch == null || arch.trim().length() == 0)
            arch = DEFAULT_ARCH;
        header = new RpmMainHeader(
                basicApplicationName,
                version,
                releaseQualifier,
                os,
                arch
        );
    }


    public void setGroup(String group)
    {
        header.setGroup(group);
    }

    public void addDirectory(String directory)
    {
        header.addDirectory(directory);
    }

    /**
     * onMessage sets the post-install script; onWarning, onError and onDetail set the
     * pre-uninstall, post-uninstall and pre-install scripts.
     */
    @Override
    public void onMessage(String message)
    {
        header.setPostInstallScript(message);
    }

    @Override
    public void onWarning(String message)
    {
        header.setPreUninstallScript(message);
    }

    @Override
    public void onError(String message)
    {
        header.setPostUninstallScript(message);
    }

    @Override
    public void onDetail(String message)
    {
        header.setPreInstallScript(message);
    }

    public void setVendor(String vendor)
    {
        header.setVendor(vendor);
    }

    public void setUrl(String applicationUrl)
    {
        header.setUrl(applicationUrl);
    }

    public void setDescription(String description)
    {
        header.setDescription(description);
    }

    @Override
    public boolean addEntry(ArchiveEntry entry) throws IOException, InterruptedException
    {
        // Returns false and keeps the stored entry when an equal entry is already in the set.
        return entries.add(entry);
    }

    private void writePayload(OutputStream out, boolean compress, ProgressRange progressTrackerSegment) throws IOException, InterruptedException
    {
        CpioArchiveWriter archiveWriter = new CpioArchiveWriter(out, progressTrackerSegment, cancelChecker, logger);
        for (Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            // Each entry is cloned before renaming because finish runs this loop twice; renaming
            // the stored entry would turn '/opt/x' into '../opt/x' on the second pass.
            ArchiveEntry archiveEntry = (ArchiveEntry) ((ArchiveEntry) iterator.next()).clone();
            // payload paths are relative to the install root
            archiveEntry.setName("." + archiveEntry.getName());
            logger.onMessage((compress ? "compressing " : "adding ") +
                             Messages2.decorateDefault(archiveEntry.toString()), true);
            archiveWriter.addEntry(archiveEntry);
        }

        archiveWriter.finish();
    }

    @Override
    public void finish() throws IOException, InterruptedException
    {
        File tmpFile;
        int uncompressedSize;
        logger.onMessage("Preparing archive:", true);
        logger.onFinish("  ");
        // first pass determines the uncompressed payload size for the header
        try
        {
            // One temporary file serves both passes; the second pass reopens it with
            // FileOutputStream, which truncates the uncompressed data.
            tmpFile = File.createTempFile("i4j", ".tmp");
            DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmpFile)));
            boolean measured = false;
            try
            {
                writePayload(dos, false, new ProgressRange(0, 0.3f, progressTracker));
                // DataOutputStream counts the bytes passed through it, so this is the payload size
                // before buffering and before close.
                uncompressedSize = dos.size();
                measured = true;
            }
            finally
            {
                dos.close();
                // On failure the temporary file is removed, and the exception still propagates
                // after the outer finally.
                if (!measured)
                    tmpFile.delete();
            }
        } finally
        {
            logger.onDone();
        }

        logger.onMessage("Archive has " + entries.size() + " entries", true);
        logger.onMessage("Uncompressed archive size is " + uncompressedSize + " bytes", true);
        // The file tags need the complete entry set, and both setters must run before header.write
        // assigns offsets.
        header.setFiles(entries);
        header.setPayloadSize(uncompressedSize);

        logger.onMessage("Compressing archive:", true);
        logger.onFinish("  ");
        try
        {
            DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmpFile)));
            boolean compressed = false;
            try
            {
                header.write(dos);
                // Only the payload is compressed; the main header before it is written
                // uncompressed.
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(dos);
                writePayload(gzipOutputStream, true, new ProgressRange(0.3f, 0.9f, progressTracker));
                // Writes the gzip trailer without closing dos, which the finally below closes.
                gzipOutputStream.finish();
                compressed = true;
            }
            finally
            {
                dos.close();
                if (!compressed)
                    tmpFile.delete();
            }
        } finally
        {
            logger.onDone();
        }

        logger.onMessage("Writing RPM lead", true);
        new RpmLead(packageName).write(out);
        logger.onMessage("Writing RPM signature", true);
        // The signature records the byte length of the main header plus the compressed payload.
        new RpmSignatureHeader((int) tmpFile.length()).write(out);
        logger.onMessage("Writing archive", true);

        ProgressRange writeProgressTracker = new ProgressRange(0.9f, 1.0f, progressTracker);
        InputStream in = new BufferedInputStream(new FileInputStream(tmpFile));
        long offset = 0;
        long totalLength = tmpFile.length();
        // Copies in 16 KiB chunks; after each chunk progress is offset over total, e.g. 16384 of
        // 65536 bytes gives 0.25, passed through writeProgressTracker.toAbsolute.
        byte[] buf = new byte[16384];
        try
        {
            while (offset < totalLength)
            {
                int read = in.read(buf);
                out.write(buf, 0, read);
                offset += read;
                float progress = (float) offset / (float) totalLength;
                logger.onProgress(null, writeProgressTracker.toAbsolute(progress));
                // Cancellation is checked only between chunks; the finally below still deletes the
                // temporary file and closes out.
                if (cancelChecker != null && cancelChecker.isCancelled()) throw new InterruptedException();
            }
        }
        finally
        {
            in.close();
            tmpFile.delete();
            out.close();
        }
    }

}
