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
        // The file is ignored; 0777 is read, write and execute for everyone.
        return 0777;
    }

}
