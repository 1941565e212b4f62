package com.melmedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;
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

    @TempDir
    Path dir;

    @Test
    void helpPrintsTheUsage() throws Exception {
        Exe4jcRun run = Exe4jcRun.run(dir, "-h");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.err.contains("Usage: melmedorc [OPTIONS] [config file]"), run.toString());
        assertTrue(run.err.contains("-x,  --require-license"), run.toString());
    }

    @Test
    void withoutLicenceKeyItCompilesInEvaluationMode() throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), CONFIG);
        Exe4jcRun run = Exe4jcRun.run(dir, "hello.melmedor");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.startsWith("Unregistered evaluation version"), run.toString());
        assertTrue(run.out.contains("Compiled executable for Hello in "), run.toString());
        assertTrue(Files.size(dir.resolve("out/hello.exe")) > 0);
    }

    @Test
    void requireLicenseFailsWithoutKey() throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), CONFIG);
        Exe4jcRun run = Exe4jcRun.run(dir, "-x", "hello.melmedor");
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("melmedor: Unregistered evaluation version Please run the command line executable with the -L"),
                run.toString());
        assertFalse(Files.exists(dir.resolve("out")), "nothing is compiled");
    }

    @Test
    void releaseAndDestinationOverrideTheConfiguration() throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), CONFIG);
        Exe4jcRun run = Exe4jcRun.run(dir, "-v", "-r", "2.5", "-d", "elsewhere", "hello.melmedor");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("Overriding application version with 2.5"), run.toString());
        assertTrue(Files.isRegularFile(dir.resolve("elsewhere/hello.exe")), run.toString());
        assertFalse(Files.exists(dir.resolve("out")));
        String exe = new String(Files.readAllBytes(dir.resolve("elsewhere/hello.exe")), StandardCharsets.UTF_16LE);
        assertTrue(Pattern.compile("ProductVersion\0+2\\.5\0").matcher(exe).find(), "the version resource has the release");
    }

    @Test
    void testRunKeepsNoExecutable() throws Exception {
        Files.writeString(dir.resolve("hello.melmedor"), CONFIG);
        Exe4jcRun run = Exe4jcRun.run(dir, "-t", "-d", "out", "hello.melmedor");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("Test run: the output is not kept."), run.toString());
        assertFalse(Files.exists(dir.resolve("out")));
    }

    @Test
    void missingConfigurationFileIsAnError() throws Exception {
        Exe4jcRun run = Exe4jcRun.run(dir, "nothere.melmedor");
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("Error: the configuration file nothere.melmedor does not exist."), run.toString());
    }

    @Test
    void malformedConfigurationFileIsAnError() throws Exception {
        Files.writeString(dir.resolve("bad.melmedor"), "<melmedor><application name=\"Hello\">");
        Exe4jcRun run = Exe4jcRun.run(dir, "bad.melmedor");
        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("Error: the configuration file bad.melmedor is malformed"), run.toString());
    }
}
