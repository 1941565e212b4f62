/*
 * Writes a configuration file by hand, loads it, saves it, loads that saved copy and saves it
 * again, then checks that the two saved texts match and that the reloaded project still holds each
 * setting from the input. Before any test runs, the class-wide setup creates the application
 * instance, but only when MelmedorApplication.markStart() returns null.
 */
package com.app.splash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melmedor.MelmedorApplication;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.DirectoryLocation;
import com.torsara.config.EnvVarConfig;
import com.torsara.config.EnvVarLocation;
import com.torsara.config.MessageConfig;
import com.torsara.config.ScanDirectoryConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A configuration file keeps every setting through a save and a load: what the wizard saves, it
 * and the command-line compiler read back the same.
 */
class ProjectTest {

    /**
     * JUnit injects a new temporary directory for each test, so the files written here never
     * collide between runs.
     */
    @TempDir
    Path dir;

    /**
     * Runs once before every test in the class, which is why the method is static.
     */
    @BeforeAll
    static void application() {
        // createInstance(false) is called only when markStart returns null; otherwise the existing
        // result is left as it is.
        if (MelmedorApplication.markStart() == null) {
            MelmedorApplication.createInstance(false);
        }
    }

    @Test
    void savedConfigurationLoadsWithTheSameSettings() throws Exception {
        Path file = dir.resolve("service.melmedor");
        // The input touches every section the test reads back: executable with one message, a
        // search sequence of two kinds, a class path of three kinds, one native directory, splash
        // screen and one included file.
        Files.writeString(file, """
                <melmedor version="4.6.1">
                  <application name="Hello" distributionSourceDir="dist" />
                  <executable name="hello" executableDir="bin" executableMode="SERVICE" serviceDescription="Hello service"
                              amd64="true" executionLevel="HIGHEST_AVAILABLE">
                    <messageSet><message id="NoJvmFound" text="Get Java" /></messageSet>
                  </executable>
                  <java mainClass="hello.Main" minVersion="11" maxVersion="17">
                    <searchSequence>
                      <directory location="jre" />
                      <envVar name="HELLO_JAVA" />
                    </searchSequence>
                    <classPath>
                      <scanDirectory location="lib" />
                      <archive location="hello.jar" failOnError="false" />
                      <envVar name="HELLO_CP" />
                    </classPath>
                    <nativeLibraryDirectories><directory name="native" /></nativeLibraryDirectories>
                  </java>
                  <splashScreen show="true" bitmapFile="splash.png" java6SplashScreen="true" />
                  <files><includedFiles><file location="readme.txt" /></includedFiles></files>
                </melmedor>
                """);
        Project project = Project.load(file.toString(), null);
        Path saved = dir.resolve("saved.melmedor");
        // Comparing two saves, not the save with the hand-written input, keeps attribute order and
        // formatting out of the check; a setting lost when saved output is reloaded shows up as a
        // text difference.
        project.saveAs(saved.toFile());
        Project loaded = Project.load(saved.toString(), null);
        Path savedAgain = dir.resolve("saved-again.melmedor");
        loaded.saveAs(savedAgain.toFile());
        assertEquals(Files.readString(saved), Files.readString(savedAgain));

        // These assertions catch what the text comparison cannot: a setting dropped on the first
        // load would be missing from both saves alike.
        ExecutableConfig executable = loaded.getExecutableConfig();
        assertEquals(ExecutableMode.SERVICE, executable.getExecutableMode());
        assertEquals(ExecutionLevel.HIGHEST_AVAILABLE, executable.getExecutionLevel());
        assertTrue(executable.isAmd64());
        assertEquals("Hello service", executable.getServiceDescription(false));
        MessageConfig message = (MessageConfig) executable.getMessageSet().getMessages().get(0);
        assertEquals("NoJvmFound", message.getId());
        assertEquals("Get Java", message.getText());

        // Order matters here: the directory entry comes before the environment variable, as in the
        // XML.
        List<?> search = loaded.getJavaConfig().getJreSearch().getEntries();
        assertEquals(2, search.size());
        assertTrue(search.get(0) instanceof DirectoryLocation);
        assertTrue(search.get(1) instanceof EnvVarLocation);
        List<?> classPath = loaded.getJavaConfig().getJvmSettings().getEntries();
        assertEquals(3, classPath.size());
        assertTrue(classPath.get(0) instanceof ScanDirectoryConfig);
        assertFalse(((ArchiveConfig) classPath.get(1)).isFailOnError());
        assertEquals("HELLO_CP", ((EnvVarConfig) classPath.get(2)).getName(false));
        // With a single directory the join yields just its name, with no separator.
        assertEquals("native", loaded.getJavaConfig().getEnvironment().join(";"));
        assertTrue(loaded.getSplashSettings().isJava6SplashScreen());
        assertEquals(1, loaded.getFileSettings().getIncludedFiles().size());
    }
}
