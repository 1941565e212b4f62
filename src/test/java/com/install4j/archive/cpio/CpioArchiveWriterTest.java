/*
 * Writes small cpio archives into memory with CpioArchiveWriter and reads them back with Commons
 * Compress's CpioArchiveInputStream, which checks each entry's checksum once its data has been
 * read to the end. One test covers a symlink and a regular file together: their order, names, mode
 * bits, link target and content. The other covers a link target with a character outside ASCII.
 */
package com.install4j.archive.cpio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.archive.FileEntry;
import com.install4j.archive.SymlinkEntry;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.commons.compress.archivers.cpio.CpioArchiveEntry;
import org.apache.commons.compress.archivers.cpio.CpioArchiveInputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CpioArchiveWriterTest {

    @TempDir
    Path dir;

    @Test
    void filesAndLinksAreReadBackWithTheirChecksumsInNameOrder() throws Exception {
        File file = dir.resolve("data.txt").toFile();
        Files.write(file.toPath(), "some content".getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only the output stream is given; the other three constructor arguments are left null.
        CpioArchiveWriter writer = new CpioArchiveWriter(bytes, null, null, null);
        // ./usr/bin/tool sorts before ./usr/share/tool/data.txt, so in name order the link is the
        // first entry read back.
        writer.addEntry(new SymlinkEntry("./usr/bin/tool", "../share/tool/data.txt"));
        // 0644 is the octal permission set; the archive adds the regular-file type bits, so the
        // mode read back is 0100644.
        writer.addEntry(new FileEntry("./usr/share/tool/data.txt", 0644, file));
        writer.finish();

        // The whole output is padded to a multiple of 512 bytes, even though the two entries are
        // much smaller than that.
        assertEquals(0, bytes.size() % 512);
        try (CpioArchiveInputStream in = new CpioArchiveInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            CpioArchiveEntry link = in.getNextCPIOEntry();
            assertEquals("./usr/bin/tool", link.getName());
            assertTrue(link.isSymbolicLink());
            // A symlink's data is its target path, so it is read like file content and decoded as
            // ASCII.
            assertEquals("../share/tool/data.txt", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
            CpioArchiveEntry data = in.getNextCPIOEntry();
            assertEquals("./usr/share/tool/data.txt", data.getName());
            assertEquals(0100644, data.getMode());
            // reading to the end checks the entry's CRC
            assertEquals("some content", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // After the two entries the stream must report no further entry, which means the
            // trailer was written and parsed as the end.
            assertNull(in.getNextCPIOEntry());
        }
    }

    @Test
    void aLinkToANameWithAnAccentIsReadBack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CpioArchiveWriter writer = new CpioArchiveWriter(bytes, null, null, null);
        // é is U+00E9, outside ASCII; the check below decodes with ISO-8859-1, one byte per char,
        // so the target must be stored as that single byte and not as two UTF-8 bytes.
        writer.addEntry(new SymlinkEntry("./usr/bin/tool", "caf\u00e9"));
        writer.finish();

        try (CpioArchiveInputStream in = new CpioArchiveInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertTrue(in.getNextCPIOEntry().isSymbolicLink());
            // reading to the end checks the entry's CRC
            assertEquals("caf\u00e9", new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
        }
    }
}
