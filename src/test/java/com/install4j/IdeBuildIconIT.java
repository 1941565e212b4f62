package com.install4j;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer's executable icon customised in the IDE (IdeBuildIcon, needs a display) on a copy
 * of the sample project, saved and built with Start Build.
 */
class IdeBuildIconIT {

    @TempDir
    Path dir;

    @Test
    void theCustomIconIsBuiltWhileItsFlagIsOnAndDroppedOnceItIsOff() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = ProgramRun.copySample(dir);
        Path png = dir.resolve("icon.png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        // reflection without its native start, as after longer use of the IDE: the flag's boxed value
        // is the one of the bean's other true properties, which the encoder writes as a reference
        List<String> options = List.of("-Dsun.reflect.noInflation=true");

        ProgramRun run = ProgramRun.testMain(dir, options, IdeBuildIcon.class, project.toString(), png.toString());
        assertEquals(0, run.exitCode, run.toString());
        try (ZipFile zip = new ZipFile(dir.resolve("media/hello_windows_1_0.zip").toFile())) {
            String params = new String(zip.getInputStream(zip.getEntry("hello/.install4j/i4jparams.conf")).readAllBytes());
            Matcher icon = Pattern.compile("(?s)\"customIconImageFiles\">.*?<string>(i4j_extf_[^<]*\\.png)</string>").matcher(params);
            assertTrue(icon.find(), params);
            assertArrayEquals(Files.readAllBytes(png), zip.getInputStream(zip.getEntry("hello/.install4j/" + icon.group(1))).readAllBytes());
        }

        // the flag turned off again, the image file left in its list: the build is done once updates.xml is back
        Files.delete(dir.resolve("media/updates.xml"));
        run = ProgramRun.testMain(dir, options, IdeBuildIcon.class, project.toString());
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(Files.readString(project).contains("<string>" + png + "</string>"), Files.readString(project));
        try (ZipFile zip = new ZipFile(dir.resolve("media/hello_windows_1_0.zip").toFile())) {
            String params = new String(zip.getInputStream(zip.getEntry("hello/.install4j/i4jparams.conf")).readAllBytes());
            assertFalse(params.contains("customIconImageFiles"), params);
            assertFalse(zip.stream().anyMatch(entry -> entry.getName().endsWith(".png")), run.toString());
        }
    }

    @Test
    void anImageFileTypedIntoItsRowStaysModifiedWhenAnotherRowIsAdded() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = ProgramRun.copySample(dir);
        Path png = dir.resolve("icon.png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        ProgramRun run = ProgramRun.testMain(dir, IdeBuildIcon.class, project.toString(), png.toString(), "again");
        assertEquals(0, run.exitCode, run.toString());
        assertEquals("modified=true", run.out.trim(), run.toString());
    }
}
