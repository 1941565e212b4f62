/*
 * Serializes a tagged header: a fixed 16-byte preamble, one index record per entry, then the
 * entries' data area, with entries taken in the order of their sorted set. write first gives each
 * entry its data offset, so the preamble can state the total data length and each index record can
 * point into the data area. The number of bytes written by the last write is kept for getSize.
 */
package com.install4j.rpm;

import com.welneria.framework.io.PaddingOutputStream;
import com.install4j.archive.entry.IndexedEntry;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

class RpmHeader
{
    private static final byte[] MAGIC = new byte[]{(byte) 0x8e, (byte) 0xad, (byte) 0xe8};
    private static final byte HEADER_VERSION = 1;
    private static final int RESERVED_LENGTH = 4;

    private int dataSize = 0;
    /**
     * Raw set of IndexedEntry objects; its iteration order fixes both the order of the index
     * records and the layout of the data area.
     */
    private SortedSet entries = new TreeSet();

    private int size;

    /**
     * TreeSet.add keeps an equal element that is already present and returns false, so the newer
     * entry only takes effect because of the remove before it.
     */
    protected void addEntry(IndexedEntry entry)
    {
        // replace an existing entry with the same tag
        entries.remove(entry);
        entries.add(entry);
    }

    private void assignOffsets()
    {
        for (Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            IndexedEntry headerEntry = (IndexedEntry) iterator.next();
            // Each entry is placed at the running total, and its return value becomes the start
            // for the next entry, so dataSize ends as the length of the data area.
            dataSize = headerEntry.placeAt(dataSize);
        }
    }


    public void write(OutputStream os) throws IOException
    {
        // Offsets must exist before the preamble writes dataSize and before the index records are
        // written.
        assignOffsets();
        DataOutputStream dos = new DataOutputStream(os);
        writeHeader(dos);
        writeEntries(dos);
        writeData(dos);
        // DataOutputStream counts every byte written through it: preamble, index records and data
        // area.
        size = dos.size();
    }

    private void writeEntries(DataOutput dos) throws IOException
    {
        for (Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            IndexedEntry headerEntry = (IndexedEntry) iterator.next();
            headerEntry.writeHeader(dos);
        }
    }

    private void writeData(DataOutput dos) throws IOException
    {
        PaddingOutputStream buffer = new PaddingOutputStream();
        DataOutputStream bufferOs = new DataOutputStream(buffer);
        for (Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            IndexedEntry headerEntry = (IndexedEntry) iterator.next();
            // Fills up to the offset chosen in assignOffsets, so each entry's data lands where its
            // index record says.
            buffer.padTo(headerEntry.getOffset());
            headerEntry.writeData(bufferOs);
        }
        bufferOs.close();
        buffer.writeTo(dos);

    }

    private void writeHeader(DataOutput dos) throws IOException
    {
        dos.write(MAGIC);
        dos.write(HEADER_VERSION);
        for (int i = 0; i < RESERVED_LENGTH; i++)
            dos.write(0);
        // writeInt is big-endian, so a header with 3 entries writes 00 00 00 03 here.
        dos.writeInt(entries.size());
        dos.writeInt(dataSize);
    }

    public int getSize()
    {
        return size;
    }
}
