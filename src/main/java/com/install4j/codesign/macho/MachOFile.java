/*
 * Opens a file read-write and, when its first int equals one of the two magic constants, loads
 * every table entry into a FatArchEntry. The magic also sets byte order for readInt and writeInt,
 * which FatArchEntry uses. Callers may replace entry data, then call rewriteEntries, which
 * truncates the file, writes everything back and closes it.
 */
package com.install4j.codesign.macho;

import com.welneria.framework.io.IoUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MachOFile {
    public static final int MAGIC_BIG_ENDIAN = 0xcafebabe;
    public static final int MAGIC_LITTLE_ENDIAN = 0xbebafeca;

    public static final int BLOCK_SIZE = 4096;

    private int magic;
    private int entryCount;
    FileChannel channel;
    RandomAccessFile file;

    private List entries = new ArrayList();

    /**
     * Another magic leaves no entries and throws nothing, so callers must check isValid; any
     * exception while reading closes the file.
     */
    public MachOFile(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
        boolean ok = false;
        try {
            magic = this.file.readInt();
            if (!isValid()) {
                this.file.close();
                ok = true;
                return;
            }
            channel = this.file.getChannel();
            entryCount = readInt();
            for (int i = 0; i < entryCount; i++) {
                FatArchEntry entry = new FatArchEntry(this);
                entries.add(entry);
            }
            ok = true;
        } finally {
            if (!ok) {
                close();
            }
        }
    }

    final void writeInt(int i) throws IOException {
        file.writeInt(isBigEndian() ? i : IoUtil.swapBytes(i));
    }

    final int readInt() throws IOException {
        int ret = file.readInt();
        return isBigEndian() ? ret : IoUtil.swapBytes(ret);
    }

    public void close() throws IOException {
        if (channel != null) {
            channel.close();
            channel = null;
        }
        if (file != null) {
            file.close();
            file = null;
        }
    }

    /**
     * magic goes through file.writeInt unswapped because it was read that way; entryCount is
     * written as read, so the entry list must keep that size. Content starts at BLOCK_SIZE, so the
     * table, 8 bytes plus 20 per entry, must fit below it.
     */
    public void rewriteEntries() throws IOException {
        file.seek(0);
        file.setLength(0);
        file.writeInt(magic);
        writeInt(entryCount);
        int nextStartOffset = BLOCK_SIZE;
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            FatArchEntry entry = (FatArchEntry) it.next();
            nextStartOffset = entry.writeEntry(nextStartOffset);
        }
        close();
    }

    public List getEntries() {
        return entries;
    }

    public boolean isBigEndian() {
        return magic == MAGIC_BIG_ENDIAN;
    }

    public boolean isValid() {
        return magic == MAGIC_BIG_ENDIAN || magic == MAGIC_LITTLE_ENDIAN;
    }
}
