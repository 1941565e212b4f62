/*
 * Builds the home's sample project in a separate JVM by running InstallerBuild's main class on the
 * home's lib/ jars through ProgramRun.testMain, with its output sent under the test's temporary
 * directory. It then opens the Windows zip that the build produced and checks that it holds the
 * launcher, the application jar and the readme.
 */
package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melmedor.InstallerBuild;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample project of the home (samples/, which Project > Open Sample Project shows), built
 * behind the licence check (InstallerBuild) into a directory of the test.
 */
class SampleProjectIT {

    @TempDir
    Path dir;

    @Test
    void theSampleProjectBuildsItsWindowsArchive() throws Exception {
        File project = new File(ProgramRun.home(), "samples/hello/hello.install4j");
        // The -d option sends the media into dir/media, which is the folder the zip is opened from
        // below; the run's toString is used as the failure message, so the exit code, stdout and
        // stderr all show when the build fails.
        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "-d", dir.resolve("media").toString(), project.getPath());
        assertEquals(0, run.exitCode, run.toString());
        try (ZipFile zip = new ZipFile(dir.resolve("media/hello_windows_1_0.zip").toFile())) {
            List<String> names = new ArrayList<>();
            zip.stream().map(ZipEntry::getName).forEach(names::add);
            // containsAll lets the zip hold further entries; only these three are required.
            assertTrue(names.containsAll(Arrays.asList("hello/hello.exe", "hello/lib/hello.jar", "hello/readme.txt")), names.toString());
        }
    }
}
