package com.melmedor.compiler;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.mediafile.icon.IconWriter;
import com.melmedor.Exe4jcRun;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Compiles a configuration with the home directory's exe4jc and reads the launcher back: the PE
 * resources that PeEditor writes and the data ExeBuilder appends behind the image.
 */
class ExeBuilderIT {

    private static final int MAGIC = -387705899;

    @TempDir
    Path dir;

    @Test
    void launcherHasTheResourcesAndTheAppendedConfiguration() throws Exception {
        File png = dir.resolve("hello.png").toFile();
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", png);
        IconWriter.writeIcon(dir.resolve("hello.ico").toFile(), Collections.singletonList(png));
        Files.writeString(dir.resolve("hello.melmedor"), """
                <?xml version="1.0" encoding="UTF-8"?>
                <melmedor version="4.6.1">
                  <application name="Hello" distributionSourceDir="." />
                  <executable name="hello" executableDir="out" executableMode="CONSOLE" iconSet="true" iconFile="hello.ico"
                              executionLevel="REQUIRE_ADMINISTRATOR">
                    <versionInfo include="true" fileVersion="1.2.3.4" fileDescription="Hello launcher" companyName="Example Ltd"
                                 productVersion="1.2" />
                  </executable>
                  <java mainClass="hello.Main" vmParameters="-Xmx64m" minVersion="11">
                    <classPath>
                      <archive location="lib/hello.jar" />
                    </classPath>
                  </java>
                </melmedor>
                """);

        Exe4jcRun run = Exe4jcRun.run(dir, "hello.melmedor");
        assertEquals(0, run.exitCode, run.toString());

        ByteBuffer exe = ByteBuffer.wrap(Files.readAllBytes(dir.resolve("out/hello.exe"))).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals('M' | 'Z' << 8, exe.getShort(0));
        int coff = exe.getInt(0x3c);
        assertEquals(0x4550, exe.getInt(coff), "PE signature");
        coff += 4;
        int optional = coff + 20;
        assertEquals(3, exe.getShort(optional + 68), "console subsystem");
        int sections = exe.getShort(coff + 2);
        int table = optional + exe.getShort(coff + 16);
        int rsrc = table + 40 * (sections - 2);
        int reloc = table + 40 * (sections - 1);

        // resources: icon group with its images, version info, manifest
        ResourceReader resources = new ResourceReader(exe, exe.getInt(rsrc + 20), exe.getInt(rsrc + 12));
        byte[] group = resources.get(14);
        assertNotNull(group, "icon group");
        int icons = ByteBuffer.wrap(group).order(ByteOrder.LITTLE_ENDIAN).getShort(4);
        assertTrue(icons > 0);
        assertEquals(icons, resources.count(3), "one icon resource per entry of the group");

        ByteBuffer version = ByteBuffer.wrap(resources.get(16)).order(ByteOrder.LITTLE_ENDIAN);
        int fixed = indexOf(version.array(), new byte[] {(byte) 0xbd, 0x04, (byte) 0xef, (byte) 0xfe});
        assertTrue(fixed > 0, "VS_FIXEDFILEINFO");
        assertEquals(1 << 16 | 2, version.getInt(fixed + 8), "file version 1.2");
        assertEquals(3 << 16 | 4, version.getInt(fixed + 12), "file version .3.4");
        assertEquals(1 << 16 | 2, version.getInt(fixed + 16), "product version 1.2");
        String strings = new String(version.array(), StandardCharsets.UTF_16LE);
        assertTrue(strings.contains("Example Ltd") && strings.contains("hello.exe"), "string table");

        String manifest = new String(resources.get(24), StandardCharsets.UTF_8);
        assertTrue(manifest.contains("<requestedExecutionLevel level=\"requireAdministrator\""), manifest);
        assertTrue(manifest.contains("processorArchitecture=\"x86\""), manifest);

        // appended behind the image: magic, flag, CRC-32 and length of what follows, then the properties
        int end = exe.getInt(reloc + 20) + exe.getInt(reloc + 16);
        assertEquals(MAGIC, exe.getInt(end));
        int checksum = exe.getInt(end + 8);
        long length = exe.getLong(end + 12);
        CRC32 crc = new CRC32();
        crc.update(exe.array(), end + 20, (int) length);
        assertEquals((int) crc.getValue(), checksum);
        assertEquals(0, exe.limit() % 512, "padded to blocks");
        assertTrue(exe.limit() - (end + 20 + length) < 512);

        exe.position(end + 20);
        Map<Integer, String> properties = new HashMap<>();
        for (int i = exe.getInt(); i > 0; i--) {
            int key = exe.getInt();
            byte[] value = new byte[exe.getInt()];
            exe.get(value);
            properties.put(key, new String(value, StandardCharsets.ISO_8859_1));
        }
        assertEquals("Hello", properties.get(101));
        assertEquals("2", properties.get(107), "console mode");
        assertEquals("hello.Main", properties.get(122));
        assertEquals("-Xmx64m", properties.get(123));
        assertEquals("11", properties.get(126));
        // archive entry, fail on error, path relative to the executable in out\
        assertEquals("A1..\\lib\\hello.jar;", properties.get(121), "class path");
        assertTrue(properties.get(1000).contains("install Java to run Hello."), properties.get(1000));
        assertEquals("exe4jlib.jar;i4jdel.exe;", properties.get(2003), "bundled runtime files");

        // no service strings and resource maps, then the bundled files, then the empty installer payload
        assertEquals(0, exe.getInt());
        assertEquals(0, exe.getInt());
        File home = Exe4jcRun.home();
        for (File file : new File[] {new File(home, "exe4jlib.jar"), new File(home, "resource/i4jdel.exe")}) {
            byte[] content = new byte[(int) exe.getLong()];
            exe.get(content);
            assertArrayEquals(Files.readAllBytes(file.toPath()), content, file.getName());
        }
        exe.order(ByteOrder.BIG_ENDIAN);
        assertEquals(MAGIC, exe.getInt());
        assertEquals(0, exe.getInt());
        assertEquals(end + 20 + length, exe.position());
    }

    @Test
    void missingIconFileFailsTheCompilation() throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), """
                <melmedor version="4.6.1">
                  <application name="Hello" distributionSourceDir="." />
                  <executable name="hello" iconSet="true" iconFile="missing.ico" />
                  <java mainClass="hello.Main" bundleRuntime="false" />
                </melmedor>
                """);
        Exe4jcRun run = Exe4jcRun.run(dir, "hello.melmedor");
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("Error: compilation failed. Reason: ") && run.err.contains("missing.ico"), run.toString());
    }

    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Reads the resource tree of a PE file: type, id and language level, then the data entries.
     */
    private static final class ResourceReader {
        private final ByteBuffer pe;
        private final int section;
        private final int virtualAddress;

        ResourceReader(ByteBuffer pe, int section, int virtualAddress) {
            this.pe = pe;
            this.section = section;
            this.virtualAddress = virtualAddress;
        }

        private int entry(int directory, int index) {
            return section + directory + 16 + 8 * index;
        }

        private int entries(int directory) {
            return pe.getShort(section + directory + 12) + pe.getShort(section + directory + 14);
        }

        private int typeDirectory(int type) {
            for (int i = 0; i < entries(0); i++) {
                if (pe.getInt(entry(0, i)) == type) {
                    return pe.getInt(entry(0, i) + 4) & 0x7fffffff;
                }
            }
            return -1;
        }

        int count(int type) {
            int directory = typeDirectory(type);
            return directory < 0 ? 0 : entries(directory);
        }

        /**
         * The data of the first resource of the type; null if there is none.
         */
        byte[] get(int type) {
            int directory = typeDirectory(type);
            if (directory < 0) {
                return null;
            }
            int names = pe.getInt(entry(directory, 0) + 4) & 0x7fffffff;
            int data = section + pe.getInt(entry(names, 0) + 4);
            byte[] bytes = new byte[pe.getInt(data + 4)];
            pe.get(section + pe.getInt(data) - virtualAddress, bytes);
            return bytes;
        }
    }
}
