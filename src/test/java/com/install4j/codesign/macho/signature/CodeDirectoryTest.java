/*
 * Checks the blob that CodeDirectory writes. After hashing a 10000-byte buffer, the output must be
 * exactly size() bytes long, hold the magic, total length, slot count and code limit at fixed
 * big-endian offsets, and carry one SHA-1 hash per 4096-byte page. A second test checks that a
 * size estimated from setCodeLimit alone equals the size after hashing.
 */
package com.install4j.codesign.macho.signature;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class CodeDirectoryTest {

    @Test
    void codePagesAreHashedPageByPageAndTheSizeMatchesWhatIsWritten() throws Exception {
        byte[] code = new byte[10000];
        for (int i = 0; i < code.length; i++) {
            // A varying byte pattern, so that each page has a different hash.
            code[i] = (byte) (i * 31);
        }
        CodeDirectory directory = new CodeDirectory("app", 12);
        directory.addSpecialHash(SlotType.INFO, ByteBuffer.wrap(new byte[] {1, 2, 3}));
        directory.hashCodePages(ByteBuffer.wrap(code));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        directory.write(new DataOutputStream(bytes));
        ByteBuffer written = ByteBuffer.wrap(bytes.toByteArray());

        assertEquals(directory.size(), written.limit());
        // The first two ints are the magic and the total length; the length must match what was
        // actually streamed.
        assertEquals(0xFADE0C02, written.getInt(0));
        assertEquals(written.limit(), written.getInt(4));
        int hashOffset = written.getInt(16);
        // 10000 bytes in 4096-byte pages gives 4096 + 4096 + 1808, so 3 code slots; the code limit
        // at offset 32 is the full 10000.
        assertEquals(3, written.getInt(28));
        assertEquals(code.length, written.getInt(32));
        int[] pageEnds = {4096, 8192, 10000};
        int start = 0;
        for (int page = 0; page < 3; page++) {
            byte[] expected = MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(code, start, pageEnds[page]));
            // SHA-1 slots are 20 bytes and follow each other from hashOffset, so page p spans
            // hashOffset + 20p up to hashOffset + 20(p + 1).
            byte[] actual = Arrays.copyOfRange(bytes.toByteArray(), hashOffset + 20 * page, hashOffset + 20 * (page + 1));
            assertArrayEquals(expected, actual, "page " + page);
            start = pageEnds[page];
        }
    }

    @Test
    void theSizeEstimatedFromTheCodeLimitIsTheSizeAfterHashing() {
        CodeDirectory directory = new CodeDirectory("app", 12);
        directory.setCodeLimit(10000);
        // size() is called before any page is hashed, so it has to derive the slot count from the
        // code limit alone.
        int estimate = directory.size();
        directory.hashCodePages(ByteBuffer.wrap(new byte[10000]));
        assertEquals(directory.size(), estimate);
    }
}
