/*
 * Draws two red-circle PNGs of 16 and 32 pixels, runs IconWriter.main with the .ico path first and
 * the PNGs after it, and parses the resulting icon header and its 16-byte directory entries. Each
 * PNG should give two entries, an 8-bit indexed one and then a 32-bit one. Each entry should point
 * at a bitmap whose header reports twice the height, and the last image should end the file.
 */
package com.install4j.mediafile.icon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IconWriterTest {

    @TempDir
    Path dir;

    @Test
    void eachTrueColourPngBecomesAnIndexedAndATrueColourEntry() throws Exception {
        File small = png(16);
        File large = png(32);
        File ico = dir.resolve("app.ico").toFile();

        IconWriter.main(new String[] {ico.getPath(), small.getPath(), large.getPath()});

        ByteBuffer icon = ByteBuffer.wrap(Files.readAllBytes(ico.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The header is reserved 0, type 1 for an icon, then the image count: 4 for two PNGs.
        assertEquals(0, icon.getShort(0));
        assertEquals(1, icon.getShort(2));
        assertEquals(4, icon.getShort(4));
        int[] sizes = {16, 16, 32, 32};
        int lastEnd = 0;
        for (int i = 0; i < 4; i++) {
            // Directory entries follow the 6-byte header, 16 bytes each.
            int entry = 6 + 16 * i;
            assertEquals(sizes[i], icon.get(entry) & 0xff, "width of entry " + i);
            assertEquals(sizes[i], icon.get(entry + 1) & 0xff, "height of entry " + i);
            int length = icon.getInt(entry + 8);
            int offset = icon.getInt(entry + 12);
            // each image starts with a bitmap info header of its own size, width and doubled height
            assertEquals(40, icon.getInt(offset));
            assertEquals(sizes[i], icon.getInt(offset + 4));
            assertEquals(2 * sizes[i], icon.getInt(offset + 8));
            // The offsets are not assumed to be in order, so the furthest end is tracked.
            lastEnd = Math.max(lastEnd, offset + length);
        }
        assertEquals(icon.limit(), lastEnd);
        // The bit count sits 6 bytes into an entry: entry 0 is the indexed 16-pixel one and entry
        // 1 the true-colour one.
        assertEquals(8, icon.getShort(6 + 6), "bit count of the indexed entry");
        assertEquals(32, icon.getShort(6 + 16 + 6), "bit count of the true-colour entry");
    }

    private File png(int size) throws Exception {
        // TYPE_INT_ARGB gives the PNG an alpha channel, so the corners outside the oval are
        // transparent.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillOval(0, 0, size, size);
        g.dispose();
        File file = dir.resolve("icon" + size + ".png").toFile();
        ImageIO.write(image, "png", file);
        return file;
    }
}
