package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melmedor.InstallerBuild;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The four macOS media types of one project (an app folder, a GUI and a console launcher), built
 * in one run behind the licence check in the Multi-Platform state, then read back: the archives
 * with tar, the disk images through their ISO volume and the content file the installer carries.
 */
class MacMediaBuildIT {

    @TempDir
    static Path dir;

    @BeforeAll
    static void build() throws Exception {
        Files.createDirectories(dir.resolve("appdir/lib"));
        new JarOutputStream(Files.newOutputStream(dir.resolve("appdir/lib/hello.jar"))).close();
        Files.writeString(dir.resolve("appdir/readme.txt"), "hello");
        String launcher = "  <launcher name=\"%1$s\" id=\"%2$s\"><executable name=\"%1$s\" executableMode=\"%3$s\" />\n"
                + "    <java mainClass=\"hello.Main\"><classPath><archive location=\"lib/hello.jar\" /></classPath></java></launcher>\n";
        Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j transformSequenceNumber=\"4\" name=\"Hello\" shortName=\"hello\" version=\"1.0\" mediaDir=\"media\">\n"
                + "  <files><roots><root id=\"1\" location=\"\" /></roots>\n"
                + "    <mountPoints><mountPoint id=\"2\" root=\"1\" location=\"\" /></mountPoints>\n"
                + "    <entries><dirEntry mountPoint=\"2\" file=\"appdir\" /></entries></files>\n"
                + "  <launchers>\n" + String.format(launcher, "hello", "3", "GUI") + String.format(launcher, "hellocon", "7", "CONSOLE") + "  </launchers>\n"
                + "  <mediaSets><macos name=\"Mac Bundle\" id=\"10\" mediaFileName=\"bundle\" installDir=\"Hello\" launcherId=\"3\" />\n"
                + "    <macosFolder name=\"Mac Folder\" id=\"11\" mediaFileName=\"folder\" installDir=\"Hello\" />\n"
                + "    <macosArchive name=\"Mac Bundle Archive\" id=\"12\" mediaFileName=\"bundle\" installDir=\"Hello\" launcherId=\"3\" />\n"
                + "    <macosFolderArchive name=\"Mac Folder Archive\" id=\"13\" mediaFileName=\"folder\" installDir=\"Hello\" /></mediaSets>\n"
                + "</install4j>\n");

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "multi-platform", "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("Build completed"), run.toString());
    }

    @Test
    void singleBundleDiskImageHoldsTheInstallerAndTheBundle() throws IOException {
        Map<String, byte[]> image = isoFiles(dir.resolve("media/bundle.dmg"));
        assertTrue(image.keySet().containsAll(List.of("hello.app/Contents/MacOS/JavaApplicationStub", "hello.app/Contents/Info.plist",
                "hello.app/Contents/Resources/app/.install4j/i4jruntime.jar", "hello.app/Contents/Resources/app/user.jar",
                "hello.app/Contents/Resources/app/i4jparams.conf", "hello.app/Contents/Resources/app/install4j")), image.keySet().toString());
        assertTrue(new String(image.get("hello.app/Contents/Resources/i4jlauncher.config")).contains("122=com.install4j.runtime.installer.Installer"),
                "the installer bundle starts the installer");
        List<String> content = zipNames(image.get("hello.app/Contents/Resources/app/0.dat"));
        assertTrue(content.containsAll(List.of("Hello.app/Contents/MacOS/JavaApplicationStub", "Hello.app/Contents/Resources/i4jlauncher.config",
                "Hello.app/Contents/Resources/app/.i4j_external_1/lib/hello.jar", "Hello.app/Contents/Resources/app/.i4j_external_1/readme.txt")), content.toString());
    }

    @Test
    void folderDiskImageHoldsTheInstallerAndTheLaunchers() throws IOException {
        Map<String, byte[]> image = isoFiles(dir.resolve("media/folder.dmg"));
        assertTrue(image.keySet().containsAll(List.of("hello.app/Contents/MacOS/JavaApplicationStub",
                "hello.app/Contents/Resources/app/.install4j/i4jruntime.jar", "hello.app/Contents/Resources/app/user.jar")), image.keySet().toString());
        List<String> content = zipNames(image.get("hello.app/Contents/Resources/app/0.dat"));
        assertTrue(content.containsAll(List.of("hello.app/Contents/MacOS/JavaApplicationStub", "hellocon", "hellocon.command", "uninstall.app/Contents/Info.plist",
                ".install4j/Messages.bundle/Contents/Resources/en.lproj/Localizable.strings", ".i4j_external_1/lib/hello.jar")), content.toString());
    }

    @Test
    void singleBundleArchiveHoldsTheBundleWithTheAppFiles() throws IOException {
        List<String> names = tarNames(dir.resolve("media/bundle.tgz"));
        assertTrue(names.containsAll(List.of("Hello.app/Contents/MacOS/JavaApplicationStub", "Hello.app/Contents/Info.plist",
                "Hello.app/Contents/Resources/app/lib/hello.jar", "Hello.app/Contents/Resources/app/readme.txt",
                "Hello.app/Contents/Resources/app/.install4j/i4jruntime.jar", "Hello.app/Contents/Resources/app/.install4j/install4j")), names.toString());
    }

    @Test
    void folderArchiveHoldsTheLaunchersAndTheAppFiles() throws IOException {
        List<String> names = tarNames(dir.resolve("media/folder.tgz"));
        assertTrue(names.containsAll(List.of("Hello/hello.app/Contents/MacOS/JavaApplicationStub", "Hello/hellocon", "Hello/hellocon.command",
                "Hello/lib/hello.jar", "Hello/readme.txt", "Hello/.install4j/i4jruntime.jar", "Hello/.install4j/install4j")), names.toString());
    }

    private static List<String> tarNames(Path tgz) throws IOException {
        List<String> names = new ArrayList<>();
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(Files.newInputStream(tgz)))) {
            for (TarArchiveEntry entry; (entry = tar.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    private static List<String> zipNames(byte[] zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    /** The files of an ISO 9660 image by path, from the primary descriptor's root directory (the names are UCS-2). */
    private static Map<String, byte[]> isoFiles(Path image) throws IOException {
        ByteBuffer iso = ByteBuffer.wrap(Files.readAllBytes(image)).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, byte[]> files = new TreeMap<>();
        readDirectory(iso, 16 * 2048 + 156, "", files);
        return files;
    }

    private static void readDirectory(ByteBuffer iso, int directoryRecord, String prefix, Map<String, byte[]> files) {
        int record = iso.getInt(directoryRecord + 2) * 2048;
        int end = record + iso.getInt(directoryRecord + 10);
        while (record < end) {
            int length = iso.get(record) & 0xff;
            if (length == 0) { // no record crosses a sector: the rest of this one is padding
                record = (record / 2048 + 1) * 2048;
                continue;
            }
            byte[] name = new byte[iso.get(record + 32)];
            iso.get(record + 33, name);
            String path = prefix + new String(name, StandardCharsets.UTF_16BE);
            if (name.length > 1 && (iso.get(record + 25) & 2) != 0) {
                readDirectory(iso, record, path + "/", files);
            } else if (name.length > 1) {
                byte[] data = new byte[iso.getInt(record + 10)];
                iso.get(iso.getInt(record + 2) * 2048, data);
                files.put(path, data);
            }
            record += length;
        }
    }
}
