package com.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IDE's compiler variables page (IdeVariables, in a process of its own, needs a display): the
 * variables of an opened project with the buttons beside their tree, and a value typed on the page,
 * as Save Project writes them.
 */
class IdeVariablesIT {

    @TempDir
    Path dir;

    @Test
    void theVariablesOfAnOpenedProjectAreShownAndSaved() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path project = Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j install4jVersion=\"5.1.15\" transformSequenceNumber=\"4\" name=\"Hello\" version=\"1.0\">\n"
                + "  <variables>\n"
                + "    <variable name=\"flavor\" value=\"plain\" description=\"the flavour\" category=\"\" />\n"
                + "    <variable name=\"size\" value=\"large\" description=\"the size\" category=\"\" />\n"
                + "  </variables>\n"
                + "</install4j>\n");
        ProgramRun run = ProgramRun.testMain(dir, IdeVariables.class, "open", project.toString(), dir.resolve("saved.install4j").toString());
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("tree=flavor,size\n"), run.toString());
        // the move buttons have no tip
        assertTrue(run.out.contains("toolbar=Add a compiler variable to the tree of compiler variables,Edit entry,Copy the selection,Paste from the clipboard,"
                + "Delete entry,null,null,Rename entry\n"), run.toString());
        assertTrue(run.out.contains("variables=<variable name=\"flavor\" value=\"plain\" description=\"the flavour\" category=\"\" />,"
                + "<variable name=\"size\" value=\"large\" description=\"the size\" category=\"\" />\n"), run.toString());
    }

    @Test
    void aValueTypedOnThePageIsSaved() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        ProgramRun run = ProgramRun.testMain(dir, IdeVariables.class, "typed", dir.resolve("saved.install4j").toString());
        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("variables=<variable name=\"GREETING\" value=\"Howdy\" description=\"\" category=\"\" />\n"), run.toString());
    }
}
