/*
 * Writes collected archive entries into a tar stream with UTF-8 names, using Commons Compress.
 * addEntry adjusts each name and hands the entry to the base class, and nothing is written until
 * finish. finish writes every entry in order: regular files get a header and then their content,
 * copied in 16 KiB chunks through the digest stream while progress advances, and symlinks get a
 * header only. After the last entry, finish closes the tar stream.
 */
package com.install4j.archive.tar;

import com.melmedor.ProgressListener;
import com.welneria.framework.util.ProgressRange;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.CancelCheck;
import com.install4j.archive.FileEntry;
import com.install4j.archive.SymlinkEntry;
import com.install4j.archive2.Messages2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.archivers.tar.TarConstants;

public class TarArchiveWriter extends AbstractArchiveWriter {
    private TarArchiveOutputStream tarStream;

    public TarArchiveWriter(OutputStream out, ProgressRange progressRange, CancelCheck cancelCheck,
                            ProgressListener log) {
        this(out, progressRange, cancelCheck, log, false);
    }

    public TarArchiveWriter(OutputStream out, ProgressRange progressRange, CancelCheck cancelCheck,
                            ProgressListener log, boolean genDigest) {
        super(progressRange, cancelCheck, log, genDigest);
        this.tarStream = new TarArchiveOutputStream(out, "UTF-8");
        // The GNU long-name mode stores names longer than the 100-character tar header field in
        // extra records instead of rejecting them.
        this.tarStream.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
    }

    @Override
    public boolean addEntry(ArchiveEntry entry) throws IOException, InterruptedException {
        // The name is adjusted before the base class stores the entry, so the later writeEntry
        // call uses the adjusted name.
        entry.adjustName();
        return super.addEntry(entry);
    }

    private void writeFileData(FileEntry fEntry) throws IOException, InterruptedException {
        // Directories and entries without a file get only the header written in writeEntry.
        if (fEntry.getFile() == null || fEntry.getFile().isDirectory()) {
            return;
        }
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(fEntry.getFile()));
        InputStream inputStream = digestStream(in);
        try {
            // The loop copies exactly the file length measured here, which must match the size
            // that the TarArchiveEntry took from the same file.
            long rest = fEntry.getFile().length();
            byte buff[] = new byte[1024 * 16];
            while (rest > 0) {
                // The cast is within range because the value is capped at the 16384-byte buffer
                // size.
                int toRead = (int) Math.min(rest, buff.length);
                int read = inputStream.read(buff, 0, toRead);
                tarStream.write(buff, 0, read);
                rest -= read;
                advance(read);
            }
        } finally {
            inputStream.close();
        }
        // The digest is recorded only after all bytes have passed through the digest stream.
        recordDigest(fEntry);
    }

    private void writeEntry(ArchiveEntry entry) throws IOException, InterruptedException {
        if (entry instanceof FileEntry) {
            FileEntry fEntry = (FileEntry) entry;
            onMessage("writing " + Messages2.decorateDefault(entry.toString()), true);
            // Building the tar entry from the File takes its size and type from the file; the name
            // is then replaced with the archive name.
            TarArchiveEntry tarEntry = new TarArchiveEntry(fEntry.getFile());
            tarEntry.setName(fEntry.getName());
            // make sure user name is not written
            tarEntry.setUserName("");
            // The entry's own mode replaces the permissions taken from the file.
            tarEntry.setMode(fEntry.getMode());
            tarStream.putArchiveEntry(tarEntry);
            writeFileData(fEntry);
            tarStream.closeArchiveEntry();
        } else if (entry instanceof SymlinkEntry) {
            SymlinkEntry symlinkEntry = (SymlinkEntry) entry;
            onMessage("writing symlink " + Messages2.decorateDefault(entry.toString()), true);
            // A symlink entry carries no data, so it is closed right after it is put.
            TarArchiveEntry tarEntry = new TarArchiveEntry(symlinkEntry.getName(),
                    TarConstants.LF_SYMLINK);
            tarEntry.setLinkName(symlinkEntry.getLinkTarget());
            tarStream.putArchiveEntry(tarEntry);
            tarStream.closeArchiveEntry();
        } else {
            throw new UnsupportedOperationException("only regular and symlink entries allowed.");
        }
    }

    @Override
    public void finish() throws IOException, InterruptedException {
        for (Iterator iterator = getEntries().iterator(); iterator.hasNext();) {
            ArchiveEntry entry = (ArchiveEntry) iterator.next();
            writeEntry(entry);
        }
        // Closing writes the tar end-of-archive records and closes the wrapped stream.
        tarStream.close();
    }

    /**
     * Manual run: the bytes written to out before the writer is created end up ahead of the tar
     * data in the file. Progress, cancel check and log are all null here.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream("/Users/jdoe/test/file2.tar"));
        out.write("Hello World Suite d\u00e9sinstallateur.app".getBytes("UTF-8"));
        TarArchiveWriter tarArchiveWriter = new TarArchiveWriter(out, null, null, null, true);
        FileEntry fileEntry = new FileEntry("Hello World Suite d\u00e9sinstallateur.app", 436, new File("/Users/jdoe/test/Hello World Suite d\u00e9sinstallateur.app"));
        tarArchiveWriter.addEntry(fileEntry);
        tarArchiveWriter.finish();
        out.close();
    }
}
