/*
 * Writes an ISO 9660 image into memory with IsoImageWriter and walks it through raw offsets. It
 * reads the primary volume descriptor at sector 16, the supplementary descriptor and terminator
 * after it, then follows the root record down through directory records to a file's extent and
 * content. A second test adds a sparse file just over three spans long and checks how the writer
 * splits it into entries, without finishing the image.
 */
package com.install4j.iso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.archive.FileEntry;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IsoImageWriterTest {

    @TempDir
    Path dir;

    @Test
    void aFileInADirectoryIsFoundThroughTheVolumeDescriptor() throws Exception {
        File folder = dir.resolve("docs").toFile();
        folder.mkdir();
        File file = new File(folder, "readme.txt");
        Files.write(file.toPath(), "hello image".getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        IsoImageWriter writer = new IsoImageWriter(bytes, "VOLUME", null, null, null);
        // The folder is added as an entry of its own, before the file inside it.
        writer.addEntry(new FileEntry("docs", 0755, folder));
        writer.addEntry(new FileEntry("docs/readme.txt", 0644, file));
        writer.finish();

        // Little-endian because the both-endian numeric fields are read here from their
        // little-endian half.
        ByteBuffer iso = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0, iso.limit() % IsoImageWriter.SECTOR_SIZE);
        // Sectors 0 to 15 are the system area; the descriptors start at sector 16.
        int pvd = 16 * IsoImageWriter.SECTOR_SIZE;
        assertEquals(1, iso.get(pvd));
        assertEquals("CD001", text(iso, pvd + 1, 5));
        // The volume identifier is a 32-byte field padded with spaces, hence trim.
        assertEquals("VOLUME", text(iso, pvd + 40, 32).trim());
        // Offset 80 holds the volume space size in sectors, which must cover the whole image.
        assertEquals(iso.limit() / IsoImageWriter.SECTOR_SIZE, iso.getInt(pvd + 80));
        assertEquals(2, iso.get(pvd + IsoImageWriter.SECTOR_SIZE), "supplementary descriptor");
        // Type 255 ends the descriptor set; & 0xff is needed because get returns a signed byte.
        assertEquals(255, iso.get(pvd + 2 * IsoImageWriter.SECTOR_SIZE) & 0xff, "terminator");

        // Offset 156 of the descriptor is the root directory record, so the search starts in the
        // root.
        int docs = find(iso, pvd + 156, "DOCS");
        // Byte 25 of a directory record holds the file flags; the flag value 2 marks a directory.
        assertTrue((iso.get(docs + 25) & 2) != 0, "a directory");
        int readme = find(iso, docs, "README");
        // Bytes 2 and 10 of the record hold the first sector of its extent and the data length.
        int extent = iso.getInt(readme + 2);
        int length = iso.getInt(readme + 10);
        assertEquals("hello image", text(iso, extent * IsoImageWriter.SECTOR_SIZE, length));
    }

    /** Looks in the directory of the given record for a record whose name starts with prefix. */
    private static int find(ByteBuffer iso, int directoryRecord, String prefix) {
        // The extent's sector number times the sector size gives the directory's first byte, and
        // its data length gives the end.
        int start = iso.getInt(directoryRecord + 2) * IsoImageWriter.SECTOR_SIZE;
        int end = start + iso.getInt(directoryRecord + 10);
        // Each record starts with its own length byte; the loop stops at the first zero length as
        // well as at the end.
        for (int record = start; record < end && iso.get(record) != 0; record += iso.get(record) & 0xff) {
            // the directory records carry UCS-2 (Joliet) names
            String name = text(iso, record + 33, iso.get(record + 32)).replace("\0", "");
            /**
             * Upper-casing lets the prefix match however the name is cased in the record.
             */
            if (name.toUpperCase().startsWith(prefix)) {
                return record;
            }
        }
        throw new AssertionError(prefix + " not found");
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so offsets and lengths stay byte for byte.
     */
    private static String text(ByteBuffer iso, int offset, int length) {
        byte[] bytes = new byte[length];
        iso.get(offset, bytes);
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    @Test
    void aFileOfMoreThanThreeSpansIsSplitIntoFullSpansAndTheRest() throws Exception {
        // The file is made 3 × span + 100 bytes long, which is expected to split into three full
        // spans and a 100-byte rest.
        long span = 2136997887L;
        File file = dir.resolve("big.bin").toFile();
        try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
            // setLength grows the file to about 6.4 GB without writing its content.
            sparse.setLength(3 * span + 100);
        }
        IsoImageWriter writer = new IsoImageWriter(new ByteArrayOutputStream(), "VOLUME", null, null, null);
        writer.addEntry(new FileEntry("big.bin", 0644, file));

        StringBuilder sizes = new StringBuilder();
        // getEntries yields plain objects, so each one is cast to FileEntry.
        for (Object entry : writer.getEntries()) {
            sizes.append(((FileEntry) entry).getName()).append('=').append(((FileEntry) entry).getEffectiveSize()).append(' ');
        }
        // The first piece keeps the original name and the others get .0, .1 and .2, so there are
        // four entries in all.
        assertEquals("big.bin=" + span + " big.bin.0=" + span + " big.bin.1=" + span + " big.bin.2=100 ", sizes.toString());
    }
}
