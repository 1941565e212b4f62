/*
 * Each test edits a copy of the sample project's XML by plain string replacement, for example to
 * add merged projects or mount points. It then runs IdeFileSets with a command word and checks the
 * exit code, the report printed on stdout and the saved project text. The replacements anchor on
 * exact text of the sample, such as "  <files>". If that text is absent, replace() changes nothing
 * and the test runs on the unedited sample.
 */
package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File sets in the IDE's Files view (needs a display, e.g. xvfb-run), run in a process of its own
 * (IdeFileSets) on a copy of the home's sample project.
 */
class IdeFileSetsIT {

    @TempDir
    Path dir;
    Path project;

    @BeforeEach
    void copySample() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        project = ProgramRun.copySample(dir);
    }

    @Test
    void aNewFileSetIsNamedInPlaceSavedAndOfferedForExclusion() throws Exception {
        ProgramRun run = ProgramRun.testMain(dir, IdeFileSets.class, "new", project.toString());

        assertEquals(0, run.exitCode, run.toString());
        // This is the message recorded from the question that appears when a second file set is
        // given the name "extras".
        assertTrue(run.out.contains("answer=An entry with that name already exists on that level."), run.toString());
        // The Exclude files tree must list both new sets after the default set, in this order.
        assertTrue(run.out.contains("excludeRows=Default file set,extras,more"), run.toString());
        String saved = Files.readString(project);
        assertTrue(saved.contains("<fileset name=\"extras\"") && saved.contains("<fileset name=\"more\""), saved);
    }

    @Test
    void aFileSetAddedBySynchronizingIsShownTakesAFolderAndIsSaved() throws Exception {
        // The merged project file is minimal: one file set, "mergedset", with id 5.
        Path merged = Files.writeString(dir.resolve("merged.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Merged\" version=\"1.0\">\n"
                + "  <files><filesets><fileset name=\"mergedset\" id=\"5\" /></filesets></files>\n</install4j>\n");
        // The mergedProjects element goes just before the files element and points to the merged
        // file by its full path.
        Files.writeString(project, Files.readString(project).replace("  <files>",
                "  <mergedProjects><project name=\"Merged\" id=\"9\" projectFile=\"" + merged + "\" /></mergedProjects>\n  <files>"));

        ProgramRun run = ProgramRun.testMain(dir, IdeFileSets.class, "sync", project.toString());

        assertEquals(0, run.exitCode, run.toString());
        // The last three tree rows must be the synchronized set, the installation directory and
        // the folder added under the last row.
        assertTrue(run.out.matches("(?s).*treeRows=.*,mergedset,Installation directory,New Folder\n"), run.toString());
        String saved = Files.readString(project);
        Matcher set = Pattern.compile("<fileset name=\"mergedset\" id=\"(\\d+)\"").matcher(saved);
        // The id is captured rather than assumed to be 5. The first group of the second pattern is
        // the root's id, and \1 requires the later mountPoint to hang on that same root with
        // location "New Folder".
        assertTrue(set.find() && saved.matches("(?s).*<root id=\"(\\d+)\" fileset=\"" + set.group(1) + "\" location=\"\" />.*"
                + "<mountPoint id=\"\\d+\" root=\"\\1\" location=\"New Folder\" .*"), saved);
    }

    @Test
    void aFileSetNamedInTwoMergedProjectsIsAddedOnce() throws Exception {
        String mergedSet = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Merged\" version=\"1.0\">\n"
                + "  <files><filesets><fileset name=\"mergedset\" id=\"5\" /></filesets></files>\n</install4j>\n";
        Path first = Files.writeString(dir.resolve("first.install4j"), mergedSet);
        Path second = Files.writeString(dir.resolve("second.install4j"), mergedSet);
        Files.writeString(project, Files.readString(project).replace("  <files>", "  <mergedProjects>"
                + "<project name=\"First\" id=\"9\" projectFile=\"" + first + "\" />"
                + "<project name=\"Second\" id=\"10\" projectFile=\"" + second + "\" /></mergedProjects>\n  <files>"));

        ProgramRun run = ProgramRun.testMain(dir, IdeFileSets.class, "sync", project.toString());

        assertEquals(0, run.exitCode, run.toString());
        String saved = Files.readString(project);
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences. Exactly one means the set named in both merged projects was added
        // once.
        assertEquals(1, saved.split("<fileset name=\"mergedset\"", -1).length - 1, saved);
    }

    @Test
    void mergedProjectsSelectedApartMoveDownOneRowEach() throws Exception {
        StringBuilder projects = new StringBuilder();
        for (String name : new String[] {"A", "B", "C", "D"}) {
            Path file = Files.writeString(dir.resolve(name + ".install4j"), "<install4j name=\"" + name + "\" />\n");
            // The char arithmetic gives an int, so the ids become 10, 11, 12 and 13 for A to D.
            projects.append("<project name=\"").append(name).append("\" id=\"1").append(name.charAt(0) - 'A')
                    .append("\" projectFile=\"").append(file).append("\" />");
        }
        Files.writeString(project, Files.readString(project).replace("  <files>", "  <mergedProjects>" + projects + "</mergedProjects>\n  <files>"));

        ProgramRun run = ProgramRun.testMain(dir, IdeFileSets.class, "move", project.toString());

        assertEquals(0, run.exitCode, run.toString());
        // The IDE run selects rows 0 and 2 (A and C) and moves them down. From A,B,C,D, A passes B
        // and C passes D, giving B,A,D,C.
        assertTrue(Files.readString(project).matches("(?s).*name=\"B\".*name=\"A\".*name=\"D\".*name=\"C\".*"), Files.readString(project));
    }

    @Test
    void aFolderOfTheInstallationDirectoryStaysThereWhenTheProjectIsSaved() throws Exception {
        // This adds mount point 5 at "lib" with no root attribute, plus a file entry placed on it.
        Files.writeString(project, Files.readString(project)
                .replace("<mountPoint id=\"2\" root=\"1\" location=\"\" />", "<mountPoint id=\"2\" root=\"1\" location=\"\" /><mountPoint id=\"5\" location=\"lib\" />")
                .replace("<dirEntry mountPoint=\"2\" file=\"appdir\" />", "<dirEntry mountPoint=\"2\" file=\"appdir\" /><fileEntry mountPoint=\"5\" file=\"appdir/readme.txt\" />"));

        ProgramRun run = ProgramRun.testMain(dir, IdeFileSets.class, "keep", project.toString());

        assertEquals(0, run.exitCode, run.toString());
        String saved = Files.readString(project);
        // After saving, mount point 5 must still be at "lib" with an empty root, and the file
        // entry must still refer to it.
        assertTrue(saved.matches("(?s).*<mountPoint id=\"5\" root=\"\" location=\"lib\" .*<fileEntry mountPoint=\"5\" .*"), saved);
    }
}
