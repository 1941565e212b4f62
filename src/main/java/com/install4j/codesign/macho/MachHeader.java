/*
 * Reads and writes the fixed header fields that follow the Mach-O magic word, using whatever byte
 * order the caller set on the buffer. The 32-bit form takes 24 bytes; the 64-bit form adds a
 * reserved int, skipped on read and written as 0, for 28.
 */
package com.install4j.codesign.macho;

import java.io.IOException;
import java.nio.ByteBuffer;

class MachHeader implements BinaryStructure {
    private int cputype;
    private int cpusubtype;
    private int filetype;
    private int commandCount;
    private int commandsSize;
    private int flags;

    @Override
    public void read(ByteBuffer buffer, boolean is64Bit) throws IOException {
        cputype = buffer.getInt();
        cpusubtype = buffer.getInt();
        filetype = buffer.getInt();
        commandCount = buffer.getInt();
        commandsSize = buffer.getInt();
        flags = buffer.getInt();
        if (is64Bit) buffer.getInt();
    }

    @Override
    public void write(ByteBuffer buffer, boolean is64Bit) throws IOException {
        buffer.putInt(cputype);
        buffer.putInt(cpusubtype);
        buffer.putInt(filetype);
        buffer.putInt(commandCount);
        buffer.putInt(commandsSize);
        buffer.putInt(flags);
        if (is64Bit) buffer.putInt(0);
    }

    public int getCommandCount() {
        return commandCount;
    }

    /**
     * The setters let callers change command count, commands size and flags before write; nothing
     * here checks them against the load commands.
     */
    public void setCommandCount(int commandCount) {
        this.commandCount = commandCount;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getCommandsSize() {
        return commandsSize;
    }

    public void setCommandsSize(int commandsSize) {
        this.commandsSize = commandsSize;
    }

    @Override
    public String toString() {
        return "Header{" +
                ", cputype=" + cputype +
                ", cpusubtype=" + cpusubtype +
                ", filetype=" + filetype +
                ", ncmds=" + commandCount +
                ", sizeofcmds=" + commandsSize +
                ", flags=" + flags +
                '}';
    }
}
