/*
 * Reads and writes one load command: an 8-byte cmd and size header, then a body whose type
 * createContent picks from cmd. Code signature, 32-bit segment and 64-bit segment commands get
 * typed bodies; every other cmd is skipped over by UnknownCommand.
 */
package com.install4j.codesign.macho;

import java.io.IOException;
import java.nio.ByteBuffer;

public class LoadCommand implements BinaryStructure {

    public static final int CMD_REQ_DYLD = 0x80000000;
    public static final int CMD_SEGMENT = 0x1;
    public static final int CMD_SYMTAB = 0x2;
    public static final int CMD_DYSYMTAB = 0xb;
    public static final int CMD_LOAD_DYLIB = 0xc;
    public static final int CMD_ID_DYLIB = 0xd;
    public static final int CMD_SEGMENT_64 = 0x19;
    public static final int CMD_UUID = 0x1b;
    public static final int CMD_CODE_SIGNATURE = 0x1d;
    public static final int CMD_SEGMENT_SPLIT_INFO = 0x1e;
    /**
     * This constant and CMD_DYLD_INFO_ONLY carry the CMD_REQ_DYLD high bit, so they never equal
     * their low values; createContent compares cmd exactly.
     */
    public static final int CMD_REEXPORT_DYLIB = 0x1f | CMD_REQ_DYLD;
    public static final int CMD_DYLD_INFO = 0x22;
    public static final int CMD_DYLD_INFO_ONLY = 0x22 | CMD_REQ_DYLD;

    private int cmd;
    private int size;
    private BinaryStructure content;

    public LoadCommand() {
    }

    public LoadCommand(int cmd, int size, BinaryStructure content) {
        this.cmd = cmd;
        this.size = size;
        this.content = content;
    }

    @Override
    public void read(ByteBuffer buffer, boolean is64Bit) throws IOException {
        cmd = buffer.getInt();
        size = buffer.getInt();

        createContent();
        content.read(buffer, is64Bit);
    }

    @Override
    public void write(ByteBuffer buffer, boolean is64Bit) throws IOException {
        buffer.putInt(cmd);
        buffer.putInt(size);
        content.write(buffer, is64Bit);
    }

    public int getSize() {
        return size;
    }

    // the command size includes the 8 bytes of cmd and size already read
    private void createContent() {
        // Example: cmd CMD_SEGMENT with size 56 gives Segment32Command(48). LinkDataCommand takes
        // no length and always consumes 8 bytes, which fits a command of LinkDataCommand.SIZE.
        if (cmd == CMD_CODE_SIGNATURE) content = new LinkDataCommand();
        else if (cmd == CMD_SEGMENT_64) content = new Segment64Command(size - 8);
        else if (cmd == CMD_SEGMENT) content = new Segment32Command(size - 8);
        else content = new UnknownCommand(size - 8);
    }

    @Override
    public String toString() {
        return "LoadCommand{" +
                "cmd=" + cmd +
                ", size=" + size +
                ", content=" + content +
                '}';
    }

    public BinaryStructure getContent() {
        return content;
    }
}
