/*
 * Parses the fixed part of a 32-bit segment load command, a 16-byte name and eight ints, recording
 * where it began so write can patch those fields in place. Section records after the fixed part
 * are neither parsed nor rewritten: read and write both end at the start position plus the body
 * length given to the constructor. Since headerPos is absolute, write expects the buffer that was
 * read, or one with the same layout.
 */
package com.install4j.codesign.macho;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

class Segment32Command implements SegmentCommand {
    private byte[] nameBytes = new byte[16];
    private int vmaddr;
    private int vmsize;
    private int fileoff;
    private int filesize;
    private int maxprot;
    private int initprot;
    private int nsects;
    private int flags;

    /**
     * cmdSize is the body length without the 8-byte cmd and size header, as LoadCommand passes it;
     * headerPos stays 0 until read runs.
     */
    private int cmdSize;
    private int headerPos;

    public Segment32Command(int cmdSize) {
        this.cmdSize = cmdSize;
    }

    @Override
    public void read(ByteBuffer buffer, boolean is64Bit) throws IOException {
        headerPos = buffer.position();
        buffer.get(nameBytes);
        vmaddr = buffer.getInt();
        vmsize = buffer.getInt();
        fileoff = buffer.getInt();
        filesize = buffer.getInt();
        maxprot = buffer.getInt();
        initprot = buffer.getInt();
        nsects = buffer.getInt();
        flags = buffer.getInt();

        // Example: cmdSize 48 with no sections leaves the position right after flags, since the
        // name and ints take 48 bytes; a larger size skips the section data that follows.
        buffer.position(headerPos + cmdSize);

    }

    @Override
    public void write(ByteBuffer buffer, boolean is64Bit) throws IOException {
        buffer.position(headerPos);
        buffer.put(nameBytes);
        buffer.putInt(vmaddr);
        buffer.putInt(vmsize);
        buffer.putInt(fileoff);
        buffer.putInt(filesize);
        buffer.putInt(maxprot);
        buffer.putInt(initprot);
        buffer.putInt(nsects);
        buffer.putInt(flags);
        buffer.position(headerPos + cmdSize);
    }

    public long getVmaddr() {
        return vmaddr;
    }

    /**
     * Each long setter stores the int cast, keeping only the low 32 bits that the 32-bit layout
     * holds.
     */
    public void setVmaddr(long vmaddr) {
        this.vmaddr = (int) vmaddr;
    }

    @Override
    public long getVmsize() {
        return vmsize;
    }

    @Override
    public void setVmsize(long vmsize) {
        this.vmsize = (int) vmsize;
    }

    @Override
    public long getFileoff() {
        return fileoff;
    }

    @Override
    public void setFileoff(long fileoff) {
        this.fileoff = (int) fileoff;
    }

    @Override
    public long getFilesize() {
        return filesize;
    }

    @Override
    public void setFilesize(long filesize) {
        this.filesize = (int) filesize;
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
        return "Segment32Command{" +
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
        int i;
        for (i = 0; i < nameBytes.length; i++) {
            if (nameBytes[i] == 0) break;
        }
        try {
            return new String(nameBytes, 0, i, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
