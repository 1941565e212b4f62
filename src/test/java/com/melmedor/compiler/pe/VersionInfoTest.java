package com.melmedor.compiler.pe;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The version rule of the wizard's version info page and of the compiler: up to four numbers from
 * 0 to 65535, separated by dots, commas or spaces.
 */
class VersionInfoTest {

    @Test
    void versionsOfUpToFourNumbersAreValid() {
        assertTrue(VersionInfo.isValidVersion("1.2.3.4"));
        assertTrue(VersionInfo.isValidVersion("1, 2 3"));
        assertTrue(VersionInfo.isValidVersion(""));
        assertTrue(VersionInfo.isValidVersion("65535"));
    }

    @Test
    void otherVersionsAreRefused() {
        assertFalse(VersionInfo.isValidVersion("1.2.3.4.5"));
        assertFalse(VersionInfo.isValidVersion("1.2a"));
        assertFalse(VersionInfo.isValidVersion("65536"));
        assertThrows(IllegalArgumentException.class, () -> new VersionInfo().setFileVersion("1..2"));
    }
}
