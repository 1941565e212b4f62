/*
 * Runs the command-line compiler as a separate process through Exe4jcRun, in a fresh temporary
 * directory, and checks exit codes, stdout and stderr text and the files it writes. Most tests
 * first write CONFIG, sometimes changed by string replacement, as hello.melmedor. The tests cover
 * help output, the licence requirement, release and destination overrides, test runs and bad
 * configuration files. The splash and path tests look inside the built exe: resource() walks the
 * PE resource tree for raw resource data, while the others search the file's bytes as text.
 */
package com.melmedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line compiler bin/exe4jc of the home directory, run as a process.
 */
class CommandLineCompilerIT {

    // a configuration as the wizard saves it, shortened to the values that differ from the defaults
    static final String CONFIG = """
            <?xml version="1.0" encoding="UTF-8"?>
            <melmedor version="4.6.1">
              <application name="Hello" distributionSourceDir="." />
              <executable name="hello" executableDir="out" executableMode="CONSOLE">
                <versionInfo include="true" fileVersion="1.0" fileDescription="Hello" productVersion="1.0" />
              </executable>
              <java mainClass="hello.Main" bundleRuntime="false">
                <classPath>
                  <archive location="hello.jar" />
                </classPath>
              </java>
            </melmedor>
            """;

    /**
     * JUnit gives each test its own directory, which serves as the compiler's working directory
     * and holds all of its output.
     */
    @TempDir
    Path dir;

    @Test
    void helpPrintsTheUsage() throws Exception {
        Exe4jcRun run = Exe4jcRun.run(dir, "-h");
        assertEquals(0, run.exitCode, run.toString());
        // The usage text is expected on stderr, not on stdout.
        assertTrue(run.err.contains("Usage: melmedorc [OPTIONS] [config file]"), run.toString());
        assertTrue(run.err.contains("-x,  --require-license"), run.toString());
    }

    @Test
    void withoutLicenceKeyItCompilesInEvaluationMode() throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), CONFIG);
        Exe4jcRun run = Exe4jcRun.run(dir, "hello.melmedor");
        assertEquals(0, run.exitCode, run.toString());
        // Without a key, stdout begins with the evaluation notice, yet the exit code is still 0
        // and an exe is written.
        assertTrue(run.out.startsWith("Unregistered evaluation version"), run.toString());
        assertTrue(run.out.contains("Compiled executable for Hello in "), run.toString());
        assertTrue(Files.size(dir.resolve("out/hello.exe")) > 0);
    }

    @Test
    void requireLicenseFailsWithoutKey() throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), CONFIG);
        Exe4jcRun run = Exe4jcRun.run(dir, "-x", "hello.melmedor");
        // With -x a missing key is fatal: the exit code is 1 and no out directory is created.
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("melmedor: Unregistered evaluation version Please run the command line executable with the -L"),
                run.toString());
        assertFalse(Files.exists(dir.resolve("out")), "nothing is compiled");
    }

    @Test
    void releaseAndDestinationOverrideTheConfiguration() throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), CONFIG);
        // -r 2.5 replaces the configured version 1.0, and -d elsewhere replaces
        // executableDir="out".
        Exe4jcRun run = Exe4jcRun.run(dir, "-v", "-r", "2.5", "-d", "elsewhere", "hello.melmedor");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("Overriding application version with 2.5"), run.toString());
        assertTrue(Files.isRegularFile(dir.resolve("elsewhere/hello.exe")), run.toString());
        assertFalse(Files.exists(dir.resolve("out")));
        // The version resource stores its strings in UTF-16LE, so decoding the whole file that way
        // makes them searchable; the run of NULs covers the padding between the key and the value.
        String exe = new String(Files.readAllBytes(dir.resolve("elsewhere/hello.exe")), StandardCharsets.UTF_16LE);
        assertTrue(Pattern.compile("ProductVersion\0+2\\.5\0").matcher(exe).find(), "the version resource has the release");
    }

    @Test
    void testRunKeepsNoExecutable() throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), CONFIG);
        // Even with -d out, a test run leaves no out directory behind.
        Exe4jcRun run = Exe4jcRun.run(dir, "-t", "-d", "out", "hello.melmedor");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("Test run: the output is not kept."), run.toString());
        assertFalse(Files.exists(dir.resolve("out")));
    }

    @Test
    void java6SplashImageIsStoredAsRcData10000() throws Exception {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        // A single red pixel at (3,3) marks the image, so the stored copy can be checked after any
        // conversion.
        image.setRGB(3, 3, 0xff0000);
        for (String name : new String[] {"splash.png", "splash.bmp"}) {
            // name.substring(7) is the part after "splash.", png or bmp, which ImageIO takes as
            // the format name.
            ImageIO.write(image, name.substring(7), dir.resolve(name).toFile());
            // The splash element is inserted before the java element, so each loop round rewrites
            // the configuration for the current image file.
            Files.writeString(dir.resolve("hello.melmedor"), CONFIG.replace("<java ",
                    "<splashScreen show=\"true\" bitmapFile=\"" + name + "\" java6SplashScreen=\"true\" />\n  <java "));
            Exe4jcRun run = Exe4jcRun.run(dir, "hello.melmedor");
            assertEquals(0, run.exitCode, run.toString());
            // Type 10 is the RCDATA resource type; 10000 is the id the splash image is expected
            // under.
            byte[] stored = resource(Files.readAllBytes(dir.resolve("out/hello.exe")), 10, 10000);
            assertNotNull(stored, "RCDATA 10000 for " + name);
            // a png as it is, a bmp converted to png
            BufferedImage read = ImageIO.read(new ByteArrayInputStream(stored));
            assertEquals(0xff0000, read.getRGB(3, 3) & 0xffffff, name);
        }
    }

    @Test
    void absoluteWindowsPathsSavedWithForwardSlashesStayAbsolute() throws Exception {
        // the wizard saves C:\libs\x.jar as C:/libs/x.jar
        Files.writeString(dir.resolve("hello.melmedor"), CONFIG
                .replace("bundleRuntime=\"false\">", "bundleRuntime=\"false\">\n    <searchSequence><directory location=\"C:/Program Files/Java/jre\" /></searchSequence>")
                .replace("<archive location=\"hello.jar\" />", "<archive location=\"C:/libs/x.jar\" /><archive location=\"//server/share/y.jar\" /><archive location=\"hello.jar\" />"));
        Exe4jcRun run = Exe4jcRun.run(dir, "hello.melmedor");
        assertEquals(0, run.exitCode, run.toString());
        // ISO-8859-1 keeps one char per byte, so ASCII strings inside the exe can be searched.
        String exe = new String(Files.readAllBytes(dir.resolve("out/hello.exe")), StandardCharsets.ISO_8859_1);
        assertTrue(exe.contains("RC:\\Program Files\\Java\\jre;"), "JRE search directory");
        // The absolute and UNC paths keep their form with backslashes, while the relative
        // hello.jar becomes ..\hello.jar, one level up from the out directory where the exe is
        // written.
        assertTrue(exe.contains("A1C:\\libs\\x.jar;A1\\\\server\\share\\y.jar;A1..\\hello.jar;"), "class path");
    }

    @Test
    void missingConfigurationFileIsAnError() throws Exception {
        Exe4jcRun run = Exe4jcRun.run(dir, "nothere.melmedor");
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("Error: the configuration file nothere.melmedor does not exist."), run.toString());
    }

    @Test
    void malformedConfigurationFileIsAnError() throws Exception {
        // The unclosed elements make the XML malformed.
        Files.writeString(dir.resolve("bad.melmedor"), "<melmedor><application name=\"Hello\">");
        Exe4jcRun run = Exe4jcRun.run(dir, "bad.melmedor");
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("Error: the configuration file bad.melmedor is malformed"), run.toString());
    }

    /**
     * The data of a resource (type, id, first language) of a PE file whose last sections are .rsrc
     * then .reloc; null if there is none.
     */
    static byte[] resource(byte[] file, int type, int id) {
        ByteBuffer pe = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 0x3c holds the offset of the PE signature; +4 skips the signature to reach the
        // COFF header.
        int coff = pe.getInt(0x3c) + 4;
        // The COFF header is 20 bytes and is followed by the optional header, whose size is stored
        // at +16; section headers are 40 bytes each, and since .rsrc is second to last, its header
        // has index count − 2, with the count read from +2.
        int rsrc = coff + 20 + pe.getShort(coff + 16) + 40 * (pe.getShort(coff + 2) - 2);
        // Offset +20 of a section header is the file offset of the section's raw data.
        int section = pe.getInt(rsrc + 20);
        int directory = 0;
        // The resource tree has three levels, type, id and language; the key -1 takes the first
        // entry of the last level, whatever its language.
        for (int key : new int[] {type, id, -1}) {
            int entry = section + directory + 16;
            // A directory table keeps its named and id entry counts at +12 and +14, and its 8-byte
            // entries start at +16.
            int count = pe.getShort(section + directory + 12) + pe.getShort(section + directory + 14);
            for (; key >= 0 && pe.getInt(entry) != key; entry += 8) {
                // The count is decremented for each entry that does not match; when none is left,
                // there is no such resource.
                if (--count <= 0) {
                    return null;
                }
            }
            // The high bit marks a subdirectory; masking it off leaves an offset from the section
            // start, which after the language level points at a data entry.
            directory = pe.getInt(entry + 4) & 0x7fffffff;
        }
        // The data entry holds an RVA at +0 and a size at +4; subtracting the section's virtual
        // address (header +12) and adding the section's file offset turns the RVA into a file
        // offset.
        int data = section + pe.getInt(section + directory) - pe.getInt(rsrc + 12);
        return Arrays.copyOfRange(file, data, data + pe.getInt(section + directory + 4));
    }
}
