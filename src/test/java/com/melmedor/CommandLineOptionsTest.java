package com.melmedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The command line of exe4jc as MelmedorCommandLine reads it; a wrong command line ends the
 * program with status 1 (here an exception stands in for the end).
 */
class CommandLineOptionsTest {

    private static final class Exit extends RuntimeException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    private static MelmedorOptions parse(String... args) {
        MelmedorOptions options = (MelmedorOptions) new MelmedorCommandLine() {
            @Override
            protected void exit(int status) {
                throw new Exit(status);
            }
        }.parseOptions();
        options.parseCommandLine(args);
        return options;
    }

    @Test
    void optionsAndConfigurationFileAreRead() {
        MelmedorOptions options = parse("-x", "--release=2.0", "-d", "out", "-t", "hello.melmedor");
        assertTrue(options.isRequireLicense());
        assertTrue(options.isTest());
        assertEquals("2.0", options.getRelease());
        assertEquals("out", options.getDestination());
        assertEquals("hello.melmedor", options.getConfigFile());
        assertNull(parse("-V").getConfigFile());
    }

    @Test
    void verboseAndQuietTogetherAreRefused() {
        assertEquals(1, assertThrows(Exit.class, () -> parse("-v", "-q", "hello.melmedor")).status);
    }

    @Test
    void secondConfigurationFileIsRefused() {
        assertEquals(1, assertThrows(Exit.class, () -> parse("a.melmedor", "b.melmedor")).status);
    }

    @Test
    void unknownOptionIsRefused() {
        assertEquals(1, assertThrows(Exit.class, () -> parse("-z", "hello.melmedor")).status);
    }
}
