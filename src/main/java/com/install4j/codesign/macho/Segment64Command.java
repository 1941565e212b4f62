/*
 * Holds the fields of a 64-bit segment command and moves them between a ByteBuffer and Java
 * fields. read records where the command starts and decodes a 16-byte name followed by four longs
 * and four ints. write puts the same values back at that recorded start, so a caller can read,
 * change sizes or offsets through the setters, then write in place. Both methods finish by moving
 * the buffer to the start plus commandSize, which steps over any bytes past the fixed fields and
 * leaves the buffer at whatever follows the command.
 */
package com.install4j.codesign.macho;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

class Segment64Command implements SegmentCommand {
    /**
     * Raw name bytes, zero-padded; read fills all 16 and write emits them unchanged.
     */
    private byte[] nameBytes = new byte[16];

    private long vmaddr;
    private long vmsize;
    private long fileoff;
    private long filesize;
    private int maxprot;
    private int initprot;
    private int nsects;
    private int flags;

    /**
     * Length in bytes from startPosition to the end of the command, as given to the constructor;
     * reading consumes 64 bytes, so anything beyond that is skipped rather than parsed.
     */
    private int commandSize;

    /**
     * Set only by read, so a write before any read targets offset 0.
     */
    private int startPosition;

    public Segment64Command(int commandSize) {
        this.commandSize = commandSize;
    }

    @Override
    public void read(ByteBuffer buffer, boolean fatEntry) throws IOException {
        startPosition = buffer.position();
        buffer.get(nameBytes);
        vmaddr = buffer.getLong();
        vmsize = buffer.getLong();
        fileoff = buffer.getLong();
        filesize = buffer.getLong();
        maxprot = buffer.getInt();
        initprot = buffer.getInt();
        nsects = buffer.getInt();
        flags = buffer.getInt();
        buffer.position(startPosition + commandSize);
    }

    @Override
    public void write(ByteBuffer buffer, boolean fatEntry) throws IOException {
        // Returns to the offset recorded by read rather than using the current position, so the
        // command is overwritten where it was found even if the buffer has moved on.
        buffer.position(startPosition);
        buffer.put(nameBytes);
        buffer.putLong(vmaddr);
        buffer.putLong(vmsize);
        buffer.putLong(fileoff);
        buffer.putLong(filesize);
        buffer.putInt(maxprot);
        buffer.putInt(initprot);
        buffer.putInt(nsects);
        buffer.putInt(flags);
        buffer.position(startPosition + commandSize);
    }

    public long getVmaddr() {
        return vmaddr;
    }

    public void setVmaddr(long vmaddr) {
        this.vmaddr = vmaddr;
    }

    @Override
    public long getVmsize() {
        return vmsize;
    }

    @Override
    public void setVmsize(long vmsize) {
        this.vmsize = vmsize;
    }

    @Override
    public long getFileoff() {
        return fileoff;
    }

    @Override
    public void setFileoff(long fileoff) {
        this.fileoff = fileoff;
    }

    @Override
    public long getFilesize() {
        return filesize;
    }

    @Override
    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getMaxprot() {
        return maxprot;
    }

    public void setMaxprot(int maxprot) {
        this.maxprot = maxprot;
    }

    public int getInitprot() {
        return initprot;
    }

    public void setInitprot(int initprot) {
        this.initprot = initprot;
    }

    public int getNsects() {
        return nsects;
    }

    public void setNsects(int nsects) {
        this.nsects = nsects;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "Segment64Command{" +
                "segmentName=" + getSegmentName() +
                ", vmaddr=" + vmaddr +
                ", vmsize=" + vmsize +
                ", fileoff=" + fileoff +
                ", filesize=" + filesize +
                ", maxprot=" + maxprot +
                ", initprot=" + initprot +
                ", nsects=" + nsects +
                ", flags=" + flags +
                '}';
    }

    @Override
    public String getSegmentName() {
        // the name is zero-terminated within its 16 bytes
        int segmentNameLength = 0;
        // Stops at the first zero byte or after all 16; for example "__TEXT" followed by ten zeros
        // gives a length of 6.
        while (segmentNameLength < nameBytes.length && nameBytes[segmentNameLength] != 0) {
            segmentNameLength++;
        }
        try {
            return new String(nameBytes, 0, segmentNameLength, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
