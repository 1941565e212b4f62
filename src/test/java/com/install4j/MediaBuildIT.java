package com.install4j;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melmedor.InstallerBuild;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer builder's build of media files from a project file, started behind the licence
 * check (InstallerBuild): with no key the edition is the Windows one, so the Windows archive and
 * installer are built and the Unix archive is skipped.
 */
class MediaBuildIT {

    @TempDir
    Path dir;

    @Test
    void buildsTheWindowsMediaFilesOfAProject() throws Exception {
        Files.createDirectories(dir.resolve("appdir/lib"));
        new JarOutputStream(Files.newOutputStream(dir.resolve("appdir/lib/hello.jar"))).close();
        Files.writeString(dir.resolve("appdir/readme.txt"), "hello");
        Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j transformSequenceNumber=\"4\" name=\"Hello\" shortName=\"hello\" version=\"1.0\" mediaDir=\"media\">\n"
                + "  <files><roots><root id=\"1\" location=\"\" /></roots>\n"
                + "    <mountPoints><mountPoint id=\"2\" root=\"1\" location=\"\" /></mountPoints>\n"
                + "    <entries><dirEntry mountPoint=\"2\" file=\"appdir\" /></entries></files>\n"
                + "  <launchers><launcher name=\"hello\" id=\"3\">\n"
                + "    <executable name=\"hello\" executableMode=\"GUI\" />\n"
                + "    <java mainClass=\"hello.Main\"><classPath><archive location=\"lib/hello.jar\" /></classPath></java>\n"
                + "  </launcher></launchers>\n"
                + "  <mediaSets><windowsArchive name=\"Windows Archive\" id=\"4\" installDir=\"hello\" />\n"
                + "    <windows name=\"Windows\" id=\"5\" installDir=\"hello\" />\n"
                + "    <unixArchive name=\"Unix Archive\" id=\"6\" installDir=\"hello\" /></mediaSets>\n"
                + "</install4j>\n");

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("Skipping media file 'Unix Archive', this type is only supported in the Multi-Platform Edition"), run.toString());
        Path media = dir.resolve("media");
        try (ZipFile zip = new ZipFile(media.resolve("hello_windows_1_0.zip").toFile())) {
            List<String> names = new ArrayList<>();
            zip.stream().map(ZipEntry::getName).forEach(names::add);
            assertTrue(names.containsAll(Arrays.asList("hello/hello.exe", "hello/hello.vmoptions", "hello/lib/hello.jar", "hello/readme.txt",
                    "hello/.install4j/i4jparams.conf", "hello/.install4j/i4jruntime.jar", "hello/.install4j/user.jar")), names.toString());
            assertTrue(new String(zip.getInputStream(zip.getEntry("hello/.install4j/i4jparams.conf")).readAllBytes()).contains("applicationName=\"Hello\""), run.toString());
        }
        assertArrayEquals("MZ".getBytes(), Arrays.copyOf(Files.readAllBytes(media.resolve("hello_windows_1_0.exe")), 2), "a Windows executable");
        String updates = Files.readString(media.resolve("updates.xml"));
        assertTrue(updates.contains("fileName=\"hello_windows_1_0.zip\"") && updates.contains("fileName=\"hello_windows_1_0.exe\""), updates);
        assertEquals(List.of("4\twindows\tWindows Archive", "5\twindows\tWindows"), outputLines(media));
    }

    private static List<String> outputLines(Path media) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(media.resolve("output.txt"))) {
            if (!line.startsWith("#")) {
                lines.add(line.substring(0, line.lastIndexOf('\t')));
            }
        }
        return lines;
    }
}
