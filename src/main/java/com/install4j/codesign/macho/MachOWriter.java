package com.install4j.codesign.macho;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Edits a thin Mach-O image held in memory: appends load commands into the free space after the
 * existing ones, resizes the image and the __LINKEDIT segment, and writes raw bytes at an offset.
 */
public class MachOWriter {
    public static final int MH_MAGIC = 0xfeedface;
    public static final int MH_MAGIC_64 = 0xfeedfacf;
    public static final int MH_CIGAM = 0xcefaedfe;
    public static final int MH_CIGAM_64 = 0xcffaedfe;

    private static final String LINKEDIT_SEGMENT = "__LINKEDIT";
    private static final int PAGE_SIZE = 0x4000;

    private ByteBuffer buffer;
    private boolean is64Bit;
    private MachHeader header = new MachHeader();
    private List commands = new ArrayList();
    private int commandsStart;

    /**
     * Parses the header and the load commands of the image from position 0 to the buffer's limit.
     */
    public MachOWriter(ByteBuffer data) throws IOException {
        buffer = data;
        buffer.position(0);
        int magic = buffer.order(ByteOrder.BIG_ENDIAN).getInt();
        if (magic == MH_MAGIC || magic == MH_MAGIC_64) {
            buffer.order(ByteOrder.BIG_ENDIAN);
        } else if (magic == MH_CIGAM || magic == MH_CIGAM_64) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            throw new IOException("not a Mach-O image, magic " + Integer.toHexString(magic));
        }
        is64Bit = magic == MH_MAGIC_64 || magic == MH_CIGAM_64;

        header.read(buffer, is64Bit);
        commandsStart = buffer.position();
        for (int i = 0; i < header.getCommandCount(); i++) {
            int start = buffer.position();
            LoadCommand command = new LoadCommand();
            command.read(buffer, is64Bit);
            // Every command body is skipped to its full size, whatever part of it was parsed.
            buffer.position(start + command.getSize());
            commands.add(command);
        }
    }

    /**
     * Appends the command after the last existing one and updates the command count and size in
     * the header. The space taken must still be unused (zero) padding before the first section.
     */
    public void addCommand(LoadCommand command) throws IOException {
        for (Iterator it = commands.iterator(); it.hasNext(); ) {
            LoadCommand existing = (LoadCommand) it.next();
            if (existing.getContent() instanceof LinkDataCommand && command.getContent() instanceof LinkDataCommand) {
                throw new IOException("the image is already signed");
            }
        }
        int position = commandsStart + header.getCommandsSize();
        int end = position + command.getSize();
        if (end > firstSectionOffset()) {
            throw new IOException("no room for another load command");
        }
        for (int i = position; i < end; i++) {
            if (buffer.get(i) != 0) {
                throw new IOException("no room for another load command");
            }
        }
        buffer.position(position);
        command.write(buffer, is64Bit);
        commands.add(command);

        header.setCommandCount(header.getCommandCount() + 1);
        header.setCommandsSize(header.getCommandsSize() + command.getSize());
        writeHeader();
    }

    /**
     * Sets the total size of the image the commands describe. A larger size grows the buffer,
     * filling the new bytes with zeros; a smaller one cuts it.
     */
    public void setCommandsSize(int size) {
        ByteBuffer newBuffer = ByteBuffer.allocate(size).order(buffer.order());
        ByteBuffer source = buffer.duplicate();
        source.clear();
        source.limit(Math.min(size, source.capacity()));
        newBuffer.put(source);
        newBuffer.clear();
        buffer = newBuffer;
    }

    /**
     * Grows the file and memory size of the __LINKEDIT segment by the given number of bytes, the
     * memory size being rounded up to whole pages.
     */
    public void setSegmentSize(int growth) throws IOException {
        SegmentCommand segment = findSegment(LINKEDIT_SEGMENT);
        if (segment == null) {
            throw new IOException("no " + LINKEDIT_SEGMENT + " segment");
        }
        long filesize = segment.getFilesize() + growth;
        segment.setFilesize(filesize);
        segment.setVmsize(Math.max(segment.getVmsize(), roundUp(filesize, PAGE_SIZE)));
        buffer.clear();
        segment.write(buffer, is64Bit);
    }

    public void seek(int position) {
        buffer.clear();
        buffer.position(position);
    }

    public void writeBytes(byte[] bytes) {
        buffer.put(bytes);
    }

    /**
     * The image, with its position at 0. Its limit is the full image size unless a caller changed
     * it; seek resets the limit.
     */
    public ByteBuffer getBuffer() {
        return buffer.rewind();
    }

    private void writeHeader() throws IOException {
        buffer.position(4);
        header.write(buffer, is64Bit);
    }

    private SegmentCommand findSegment(String name) {
        for (Iterator it = commands.iterator(); it.hasNext(); ) {
            LoadCommand command = (LoadCommand) it.next();
            if (command.getContent() instanceof SegmentCommand) {
                SegmentCommand segment = (SegmentCommand) command.getContent();
                if (name.equals(segment.getSegmentName())) {
                    return segment;
                }
            }
        }
        return null;
    }

    /**
     * The file offset where content begins after the load commands: the lowest non-zero file
     * offset of any segment, or the image size if none has one.
     */
    private long firstSectionOffset() {
        long offset = buffer.capacity();
        for (Iterator it = commands.iterator(); it.hasNext(); ) {
            LoadCommand command = (LoadCommand) it.next();
            if (command.getContent() instanceof SegmentCommand) {
                SegmentCommand segment = (SegmentCommand) command.getContent();
                if (segment.getFileoff() > 0 && segment.getFilesize() > 0) {
                    offset = Math.min(offset, segment.getFileoff());
                }
            }
        }
        return offset;
    }

    private static long roundUp(long value, long alignment) {
        return (value + alignment - 1) / alignment * alignment;
    }
}
