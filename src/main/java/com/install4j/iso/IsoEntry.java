/*
 * Models one node of the image's directory tree and writes its ISO 9660 structures. Children sit
 * in a TreeSet ordered by base name, then extension. The image writer calls assignExtents
 * (directory sectors from the root down), assignFileExtents (file sectors after them), writeTree,
 * writeContents, and assignOrdinals twice for the path tables. Every walk uses the same sorted
 * child order, which keeps the written bytes at the sectors assigned earlier.
 */
package com.install4j.iso;

import com.welneria.framework.io.IoUtil;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.FileEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

public class IsoEntry implements Comparable {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HIDDEN = 1;
    public static final int TYPE_SPECIAL = 2;
    /**
     * Size of a record with a one-byte name: 33 fixed bytes plus that byte, used for the "." and
     * ".." records.
     */
    private static final int RECORD_BASE_SIZE = 34;
    private int flags;
    private String name;
    /**
     * Starting sector, set by assignExtents for directories and by assignFileExtents for files.
     */
    private int extentLocation;
    private long dataLength;
    private IsoEntry parent;
    /**
     * Path table number, set by assignOrdinals and written as the parent number in child
     * directories' path table records.
     */
    private int ordinal;
    private SortedSet children;
    private FileEntry source;

    public IsoEntry(boolean isDir, IsoEntry parent, FileEntry source) {
        this.flags = 0;
        // A TreeSet keeps only the first of two children that compare equal, so duplicate names in
        // one directory collapse to one entry.
        this.children = new TreeSet();
        if (source != null) {
            // The root has no source and so keeps a null name.
            this.name = source.getBaseName();
        }
        if (isDir) {
            this.flags |= FLAG_DIRECTORY;
        }
        // the root directory is its own parent
        if (parent == null) {
            parent = this;
        }
        this.parent = parent;
        this.source = source;
    }

    public void writeRecord(IsoDataOutputStream dataOut, int type) throws IOException {
        // TYPE_SPECIAL records carry the entry's UCS-2 name and are getHeaderSize long. The others
        // are 34 bytes and carry a single name byte, the type itself: 0 for the directory, 1 for
        // its parent.
        int recordLength = type == TYPE_SPECIAL ? this.getHeaderSize() : RECORD_BASE_SIZE;
        dataOut.writeByte(recordLength);
        dataOut.writeByte(0);
        dataOut.writeIntBothEndian(this.extentLocation);
        dataOut.writeIntBothEndian((int) this.dataLength);
        // Every record is stamped with the time of writing.
        dataOut.writeDateBinary(new Date());
        dataOut.writeByte(this.flags);
        dataOut.writeByte(0);
        dataOut.writeByte(0);
        // Volume sequence number 1 in both byte orders.
        dataOut.writeShortBothEndian(1);
        if (type == TYPE_SPECIAL) {
            dataOut.writeByte(this.name.length() * 2);
            dataOut.writeChars(this.name);
            // The trailing zero byte makes the record exactly 34 + 2 × name length, matching
            // getHeaderSize.
            dataOut.writePadding(1);
        } else {
            dataOut.writeByte(1);
            dataOut.writeByte(type);
        }
    }

    /**
     * Writes one path table record for a directory and nothing for a file: name length, a zero,
     * extent, parent number, name, and a pad byte when the name length is odd. The root's null
     * name becomes a single zero byte.
     */
    public void writeEntry(IsoDataOutputStream dataOut, boolean isLittleEnding) throws IOException {
        if (this.isDirectory()) {
            int nameBytes = this.name == null ? 1 : this.name.length() * 2;
            dataOut.write(nameBytes);
            dataOut.write(0);
            if (isLittleEnding) {
                dataOut.writeIntLittleEndian(this.extentLocation);
                // The parent's ordinal must already be set; assignOrdinals numbers a directory
                // before its children, and the root refers to itself.
                dataOut.writeShortLittleEndian(this.parent.getOrdinal());
            } else {
                dataOut.writeInt(this.extentLocation);
                dataOut.writeShort(this.parent.getOrdinal());
            }
            if (this.name == null) {
                dataOut.write(0);
            } else {
                dataOut.writeChars(this.name);
            }
            if (nameBytes % 2 == 1) {
                dataOut.writePadding(1);
            }

        }
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return this.ordinal;
    }

    public Collection getChildren() {
        return this.children;
    }

    public ArchiveEntry getSource() {
        return this.source;
    }

    /**
     * Matches writeEntry byte for byte: directory "lib" gives 8 + 6 = 14, the root 8 + 1 + 1 = 10,
     * and a file 0.
     */
    public int getRecordLength() {
        int nameBytes = this.name == null ? 1 : this.name.length() * 2;
        return this.isDirectory() ? 8 + nameBytes + (nameBytes % 2 == 1 ? 1 : 0) : 0;
    }

    public int getHeaderSize() {
        return RECORD_BASE_SIZE + this.name.length() * 2;
    }

    /**
     * The sum over the whole tree is the path table size used by the image writer.
     */
    public int getTotalSize() {
        int result = this.getRecordLength();
        for (IsoEntry child : (SortedSet<IsoEntry>) children) {
            result += child.getTotalSize();
        }
        return result;
    }

    public IsoEntry findChild(String childName) {
        for (IsoEntry entry : (SortedSet<IsoEntry>) children) {
            if (entry.matchesName(childName)) {
                return entry;
            }
        }
        // Thrown when no directory with that name exists, so a directory must be added before
        // anything inside it.
        throw new IllegalArgumentException("Directory " + childName + " must be added before any contained file.");
    }

    private boolean isDirectory() {
        return (this.flags & FLAG_DIRECTORY) > 0;
    }

    private boolean matchesName(String otherName) {
        // Files never match, so a file name used in the middle of a path makes findChild throw.
        return this.isDirectory() && this.source.getBaseName().equals(otherName);
    }

    // lays out the directory records sector by sector; a record never crosses a sector boundary
    public int assignExtents(int extent) {
        this.extentLocation = extent;
        // 68 bytes cover the two 34-byte "." and ".." records that writeTree writes first.
        this.dataLength = 68;
        for (IsoEntry child : (SortedSet<IsoEntry>) children) {
            // At 2000 bytes, a 100-byte record would end at 2100, in the next sector, so the
            // length first jumps to 2048 and then becomes 2148.
            if ((this.dataLength + child.getHeaderSize()) / IsoImageWriter.SECTOR_SIZE > this.dataLength / IsoImageWriter.SECTOR_SIZE) {
                this.dataLength = IoUtil.roundUp(this.dataLength, IsoImageWriter.SECTOR_SIZE);
            }
            this.dataLength += child.getHeaderSize();
        }
        this.dataLength = IoUtil.roundUp(this.dataLength, IsoImageWriter.SECTOR_SIZE);
        int endExtent;
        // Subdirectories follow this directory's sectors depth-first; the return value is the next
        // free sector.
        endExtent = (int) (extent + this.dataLength / IsoImageWriter.SECTOR_SIZE);
        for (IsoEntry child : (SortedSet<IsoEntry>) children) {
            if (child.isDirectory()) {
                endExtent = child.assignExtents(endExtent);
            }
        }
        return endExtent;
    }

    public int assignFileExtents(int extent) {
        if (this.isDirectory()) {
            for (IsoEntry child : (SortedSet<IsoEntry>) children) {
                extent = child.assignFileExtents(extent);
            }
        } else {
            this.extentLocation = extent;
            // Lengths above Integer.MAX_VALUE are rejected because records write the length as an
            // int.
            if (this.source.getEffectiveSize() > Integer.MAX_VALUE) {
                throw new RuntimeException("File " + this.source.getName() + " too long.");
            }
            this.dataLength = this.source.getEffectiveSize();
            // Each file takes whole sectors: 3000 bytes use 2.
            extent += IoUtil.roundUp(this.dataLength, IsoImageWriter.SECTOR_SIZE) / IsoImageWriter.SECTOR_SIZE;
        }
        return extent;
    }

    public void writeTree(IsoDataOutputStream dataOut) throws IOException {
        int currentOffset, spaceLeft;
        int startOffset = dataOut.size();
        writeRecord(dataOut, TYPE_NORMAL);
        // For the root, whose parent is itself, this writes its own record again as "..".
        parent.writeRecord(dataOut, TYPE_HIDDEN);
        currentOffset = dataOut.size() - startOffset;
        for (IsoEntry child : (SortedSet<IsoEntry>) children) {
            // Same boundary rule as assignExtents: the rest of the sector is zero-filled so a
            // record never straddles two sectors.
            if ((currentOffset + child.getHeaderSize()) / IsoImageWriter.SECTOR_SIZE > currentOffset / IsoImageWriter.SECTOR_SIZE) {
                spaceLeft = (int) (IoUtil.roundUp(currentOffset, IsoImageWriter.SECTOR_SIZE) - currentOffset);
                dataOut.writePadding(spaceLeft);
            }
            child.writeRecord(dataOut, TYPE_SPECIAL);
            currentOffset = dataOut.size() - startOffset;
        }
        // Pads to a full sector so the next directory starts at the extent assigned to it.
        spaceLeft = (int) (IoUtil.roundUp(currentOffset, IsoImageWriter.SECTOR_SIZE) - currentOffset);
        dataOut.writePadding(spaceLeft);
        for (IsoEntry child : (SortedSet<IsoEntry>) children) {
            if (child.isDirectory()) {
                child.writeTree(dataOut);
            }
        }
    }

    public void writeContents(IsoDataOutputStream dataOut, IsoImageWriter imageWriter) throws IOException, InterruptedException {
        if (this.isDirectory()) {
            for (IsoEntry child : (SortedSet<IsoEntry>) children) {
                child.writeContents(dataOut, imageWriter);
            }
        } else {
            imageWriter.onMessage("writing " + this.source.getName(), true);
            FileInputStream fileIn = new FileInputStream(this.source.getFile());
            try {

                // Skips as many bytes as getModifiedTime returns before copying getEffectiveSize
                // bytes; skipTo throws IOException if the stream cannot go that far.
                skipTo(fileIn, this.source.getModifiedTime());

                IoUtil.copyStream(fileIn, dataOut, imageWriter.getProgressAdapter(), false, this.source.getEffectiveSize());
            } finally {
                fileIn.close();
            }
            // Zero fill to the sector end, e.g. a 3000-byte file gets 1096 bytes.
            int delta = (int) (IoUtil.roundUp(this.dataLength, IsoImageWriter.SECTOR_SIZE) - this.dataLength);
            dataOut.writePadding(delta);
        }
    }

    private void skipTo(FileInputStream fileIn, long offset) throws IOException {
        long skipped = 0;
        while (skipped < offset) {
            long thisSkip = fileIn.skip(offset - skipped);
            // A skip that makes no progress ends the loop instead of spinning.
            if (thisSkip <= 0) {
                break;
            }
            skipped += thisSkip;
        }
        if (skipped < offset) {
            throw new IOException("could not seek pos " + offset);
        }
    }

    public int assignOrdinals(IsoDataOutputStream dataOut, boolean isLittleEndian, int ordinal) throws IOException {
        // Preorder numbering: a directory takes its number and writes its record before its
        // subdirectories, whose records refer back to it. The return value is the next unused
        // number.
        this.ordinal = ordinal;
        ordinal++;
        this.writeEntry(dataOut, isLittleEndian);
        for (IsoEntry child : (SortedSet<IsoEntry>) children) {
            if (child.isDirectory()) {
                ordinal = child.assignOrdinals(dataOut, isLittleEndian, ordinal);
            }
        }
        return ordinal;
    }

    public int compareToEntry(IsoEntry o) {
        // "a.txt" sorts before "a.b.txt" because base "a" is less than "a.b".
        int base = this.getBaseName().compareTo(o.getBaseName());
        if (base == 0) {
            return this.getExtension().compareTo(o.getExtension());
        }
        return base;
    }

    private String getExtension() {
        final int posLastDot = name.lastIndexOf('.');
        if (posLastDot != -1) {
            return name.substring(posLastDot + 1);
        }
        return "";
    }

    private String getBaseName() {
        final int posLastDot = name.lastIndexOf('.');
        if (posLastDot != -1) {
            return name.substring(0, posLastDot);
        }
        return name;
    }

    @Override
    public int compareTo(Object o) {
        return compareToEntry((IsoEntry) o);
    }

    public static final int FLAG_DIRECTORY = 2;
}
