package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.melmedor.InstallerBuild;
import java.awt.GraphicsEnvironment;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Windows media steps "32-bit or 64-bit" and "Executable processing" of the IDE's media wizard
 * (IdeMediaSteps, needs a display), on a copy of the sample project with a Windows installer
 * media file instead of its archive; the project saved and built in the IDE once for all tests.
 */
class IdeMediaStepsIT {

    @TempDir
    static Path dir;

    static ProgramRun run;

    @BeforeAll
    static void editSaveAndBuild() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = ProgramRun.copySample(dir);
        Files.writeString(project, Files.readString(project).replaceAll("<windowsArchive [^>]*>", "<windows name=\"Windows\" id=\"5\" installDir=\"hello\" />"));
        // the command logs its argument, the executable
        Files.writeString(dir.resolve("post.sh"), "echo \"$1\" >> post.log\n");
        run = ProgramRun.testMain(dir, IdeMediaSteps.class, project.toString(), "sh post.sh $EXECUTABLE");
        assertEquals(0, run.exitCode, run.toString());
    }

    @Test
    void the64BitChoiceIsSavedAndBuildsA64BitInstaller() throws Exception {
        assertTrue(Files.readString(dir.resolve("hello.install4j")).matches("(?s).*<windows [^>]*jreBitType=\"ONLY_64\".*"), run.toString());
        // the machine field of the PE header, at the offset given at 0x3c: AMD64
        ByteBuffer exe = ByteBuffer.wrap(Files.readAllBytes(dir.resolve("media/hello_windows-x64_1_0.exe"))).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0x8664, exe.getShort(exe.getInt(0x3c) + 4) & 0xffff);
    }

    @Test
    void theProcessingCommandIsSavedRunForEachExecutableAndAnErrorFailsTheBuild() throws Exception {
        assertTrue(Files.readString(dir.resolve("hello.install4j")).contains(" runPostProcessor=\"true\" postProcessor=\"sh post.sh $EXECUTABLE\" failOnPostProcessorError=\"true\""), run.toString());
        List<String> logged = Files.readAllLines(dir.resolve("post.log"));
        assertEquals(3, logged.size(), logged.toString());
        assertTrue(logged.get(0).endsWith("/dist/hello.exe") && logged.get(1).endsWith("/dist/./uninstall.exe")
                && logged.get(2).endsWith("/hello_windows-x64_1_0.exe"), logged.toString());

        // the build again, into another directory, with a command that returns an error code
        Files.writeString(dir.resolve("post.sh"), "exit 1\n");
        ProgramRun build = ProgramRun.testMain(dir, InstallerBuild.class, "-d", "failed", "hello.install4j");
        assertNotEquals(0, build.exitCode, build.toString());
        assertTrue(build.err.contains("Reason: Post-processor failed"), build.toString());
    }
}
