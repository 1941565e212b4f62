package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JRE-bundle creator bin/createbundle of the home directory, run as a process.
 */
class CreateBundleIT {

    @TempDir
    Path dir;

    @Test
    void helpPrintsTheUsage() throws Exception {
        ProgramRun run = ProgramRun.script(dir, "createbundle", "-h");
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.err.contains("JRE bundle command line creation utility."), run.toString());
        assertTrue(run.err.contains("Usage: createbundle [OPTIONS] [JRE home directory]"), run.toString());
        assertTrue(run.err.contains("-o,  --output             Output directory, default is the current directory."), run.toString());
    }
}
