package com.install4j.macos;

import com.install4j.archive2.FileRanker;

import java.io.File;

/**
 * Gives every file in a Mac DMG the same mode.
 */
class MacFileModeProvider extends FileRanker {
    final AbstractMacInstaller installer;

    MacFileModeProvider(AbstractMacInstaller installer) {
        this.installer = installer;
    }

    @Override
    public int rank(File f) {
        // The file is ignored; 0755 is read and execute for everyone, write for the owner only.
        return 0755;
    }

}
