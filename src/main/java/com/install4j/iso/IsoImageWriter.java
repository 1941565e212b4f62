/*
 * Builds an ISO 9660 image with a Joliet supplementary descriptor from FileEntry archive entries.
 * addEntry hangs each entry under its previously added parent directory in the IsoEntry tree and
 * cuts large files into span entries. finish lays out sectors, then writes the system area, the
 * three descriptors, the directory records, the file contents and the little- and big-endian path
 * tables, and closes the stream.
 */
package com.install4j.iso;

import com.welneria.framework.io.IoUtil;
import com.welneria.framework.io.CopyListener;
import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.CancelCheck;
import com.install4j.archive.FileEntry;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.StringTokenizer;

public class IsoImageWriter extends AbstractArchiveWriter {
    private IsoDataOutputStream dataOut;
    private IsoEntry rootEntry = new IsoEntry(true, null, null);
    public static final int SECTOR_SIZE = 2048;
    private String volumeId;
    private HashSet seenPaths = new HashSet();
    // larger files are split into span files of this size
    private static final long SPAN_SIZE = 2136997887L;

    public IsoImageWriter(OutputStream out, String volumeId, CancelCheck cancelCheck, ProgressListener progressListener, ProgressRange progress) {
        super(progress, cancelCheck, progressListener);
        this.volumeId = volumeId;
        dataOut = new IsoDataOutputStream(new BufferedOutputStream(out));
    }

    @Override
    public boolean addEntry(ArchiveEntry archiveEntry) throws IOException, InterruptedException {
        // Base names over 62 characters are rejected before the entry is touched.
        if (archiveEntry.getBaseName().length() > 62) {
            throw new IllegalArgumentException("file name " + archiveEntry.getName() + " too long. Maximum is " + 62 + " characters.");
        }
        archiveEntry.trimTrailingSlashes();
        if (super.addEntry(archiveEntry)) {
            // Only FileEntry entries are supported; any other type fails this cast.
            FileEntry fileEntry = (FileEntry) archiveEntry;
            IsoEntry parent = findParent(archiveEntry);
            boolean isDirectory = fileEntry.getFile().isDirectory();
            IsoEntry newEntry = new IsoEntry(isDirectory, parent, fileEntry);
            parent.getChildren().add(newEntry);
            if (!isDirectory && fileEntry.getModifiedTime() == 0) {
                long fileSize = fileEntry.getFile().length();
                // Counts pieces beyond the first: 2.5 × SPAN_SIZE gives 2 span files, exactly 2 ×
                // SPAN_SIZE gives 1, and anything up to SPAN_SIZE gives none.
                int numLongFiles = (int) (fileSize / SPAN_SIZE) - ((fileSize % SPAN_SIZE) == 0 ? 1 : 0);
                if (numLongFiles > 0) {
                    onMessage("Creating " + numLongFiles + " span file(s) for " + ((ArchiveEntry) fileEntry).getName(), true);
                    // The original entry keeps the first SPAN_SIZE bytes; span i is named name +
                    // "." + i and starts at (i + 1) × SPAN_SIZE, with the last one taking the
                    // remainder.
                    fileEntry.setSize(SPAN_SIZE);
                    long splitResumeOffset = SPAN_SIZE;
                    for (int i = 0; i < numLongFiles; i++) {
                        FileEntry splitEntry = new FileEntry(fileEntry.getName() + "." + i, fileEntry.getMode(), fileEntry.getFile(), splitResumeOffset, Math.min(SPAN_SIZE, fileSize - splitResumeOffset));
                        // Going through addEntry gives each span the same name check and parent
                        // lookup.
                        addEntry(splitEntry);
                        splitResumeOffset += SPAN_SIZE;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private IsoEntry findParent(ArchiveEntry archiveEntry) {
        // Resolves every segment but the last, e.g. "usr/local/hello" finds usr under the root and
        // then local under usr.
        IsoEntry current = rootEntry;
        StringTokenizer stringTokenizer = new StringTokenizer(archiveEntry.getName(), "/", false);
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            if (stringTokenizer.hasMoreTokens()) {
                current = current.findChild(token);
            }
        }
        return current;
    }

    @Override
    public void finish() throws IOException, InterruptedException {
        final int headerSize = 20;
        onMessage("preparing DMG", true);
        // Sector 20 follows 16 system-area sectors, the three descriptors in sectors 16 to 18 and
        // an empty sector 19; directories start there and file data follows them.
        int extent = rootEntry.assignExtents(headerSize);
        extent = rootEntry.assignFileExtents(extent);
        int tableSize = rootEntry.getTotalSize();
        int tableSectors = (int) (IoUtil.roundUp(tableSize, SECTOR_SIZE) / SECTOR_SIZE);
        // Path tables come after the file data, little-endian first, each padded to whole sectors:
        // a 30-byte table takes one sector.
        int lPathTable = extent;
        int mPathTable = lPathTable + tableSectors;
        int totalSectors = mPathTable + tableSectors;
        // empty system area of 16 sectors
        dataOut.writePadding(32768);

        // The two path table sector numbers go into the descriptors' fourth and fifth constructor
        // arguments.
        new PrimaryVolumeDescriptor(volumeId, totalSectors, tableSize, lPathTable, mPathTable, rootEntry).writeHeader(dataOut);
        new SupplementaryVolumeDescriptor(volumeId, totalSectors, tableSize, lPathTable, mPathTable, rootEntry).writeHeader(dataOut);

        new TerminatorVolumeDescriptor().writeHeader(dataOut);

        dataOut.writePadding(SECTOR_SIZE);

        // Writes must follow the order in which extents were assigned: directories, then file
        // data, then the two tables.
        rootEntry.writeTree(dataOut);
        rootEntry.writeContents(dataOut, this);

        int ordinal = 1;
        // Both calls start at 1 and walk the same tree, so the two tables carry identical numbers.
        rootEntry.assignOrdinals(dataOut, true, ordinal);
        dataOut.writePadding(tableSectors*SECTOR_SIZE - tableSize);
        rootEntry.assignOrdinals(dataOut, false, ordinal);
        dataOut.writePadding(tableSectors*SECTOR_SIZE - tableSize);
        dataOut.close();
    }

    /**
     * Demo that writes an image holding only the empty root.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        FileOutputStream fileOut = new FileOutputStream("f:\\home\\jdoe\\mytest2.iso");
        IsoImageWriter imageWriter = new IsoImageWriter(fileOut, "test", null, null, null);
        imageWriter.finish();
    }

    /**
     * Each call returns a new adapter that feeds copied byte counts into advance.
     */
    public CopyListener getProgressAdapter() {
        return new IsoProgressAdapter(this);
    }
}
