package com.melmedor.compiler.pe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.mediafile.icon.IconWriter;
import com.welneria.framework.io.LittleEndianOutputStream;
import com.welneria.framework.io.RandomAccessOutputStream;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PeEditorTest {

    @TempDir
    Path dir;

    @Test
    void resourcesAreRewrittenAndTheRelocationsMoveBehindThem() throws Exception {
        for (String template : new String[] {"winln.bin", "winln.bin.64"}) {
            File exe = dir.resolve(template + ".exe").toFile();
            Files.copy(new File("stubs/templates/" + template).toPath(), exe.toPath());
            File png = dir.resolve("icon.png").toFile();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
            File ico = dir.resolve("icon.ico").toFile();
            IconWriter.writeIcon(ico, Collections.singletonList(png));

            PeEditor editor = new PeEditor(exe);
            editor.addIcons(ico);
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.setCompanyName("Company");
            versionInfo.setFileVersion("1.2.3.4");
            versionInfo.setProductVersion("1.2");
            editor.addVersionInfo(versionInfo);
            editor.addManifest("<assembly/>".getBytes(StandardCharsets.UTF_8));
            editor.save();

            ByteBuffer pe = ByteBuffer.wrap(Files.readAllBytes(exe.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            int coff = pe.getInt(0x3c) + 4;
            int sections = pe.getShort(coff + 2);
            int optional = coff + 20;
            int table = optional + pe.getShort(coff + 16);
            int rsrc = table + 40 * (sections - 2);
            int reloc = table + 40 * (sections - 1);
            assertEquals(".rsrc", name(pe, rsrc), template);
            assertEquals(".reloc", name(pe, reloc), template);
            assertEquals(pe.getInt(rsrc + 20) + pe.getInt(rsrc + 16), pe.getInt(reloc + 20), "relocations follow the resources");
            assertEquals(pe.limit(), pe.getInt(reloc + 20) + pe.getInt(reloc + 16));
            int directories = optional + (pe.getShort(optional) == 0x20b ? 112 : 96);
            assertEquals(pe.getInt(rsrc + 12), pe.getInt(directories + 16), "resource directory entry");
            assertEquals(pe.getInt(reloc + 12), pe.getInt(directories + 5 * 8), "relocation directory entry");
            int sectionAlignment = pe.getInt(optional + 32);
            int imageSize = pe.getInt(optional + 56);
            assertEquals(0, imageSize % sectionAlignment);
            assertTrue(imageSize >= pe.getInt(reloc + 12) + pe.getInt(reloc + 8));

            int root = pe.getInt(rsrc + 20);
            int count = pe.getShort(root + 12) + pe.getShort(root + 14);
            List<Integer> types = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                types.add(pe.getInt(root + 16 + 8 * i));
            }
            // the template's own string table (6) stays beside the icons, version info and manifest
            assertEquals(List.of(3, 6, 14, 16, 24), types, template);
        }
    }

    @Test
    void aDirectoryWithANamedAndAnIdEntryCountsEachInItsOwnField() throws Exception {
        ResourceDirectory directory = new ResourceDirectory();
        directory.addEntry(new DirectoryEntry("CONFIG", false, new RawResource(new byte[] {1})));
        directory.addEntry(new DirectoryEntry(1, false, new RawResource(new byte[] {2})));
        directory.assignOffsets(directory.layout(0));
        try (RandomAccessFile file = new RandomAccessFile(dir.resolve("rsrc.bin").toFile(), "rw")) {
            directory.write(new LittleEndianOutputStream(new RandomAccessOutputStream(file)), file, 0, 0);
        }

        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(dir.resolve("rsrc.bin"))).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, header.getShort(12), "named entries");
        assertEquals(1, header.getShort(14), "id entries");
    }

    private static String name(ByteBuffer pe, int header) {
        byte[] bytes = new byte[8];
        pe.get(header, bytes);
        return new String(bytes, StandardCharsets.US_ASCII).trim().replace("\0", "");
    }
}
