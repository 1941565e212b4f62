/*
 * Archive entry listener that throws BuildException2 for any entry whose name ends in "jar.pack",
 * which stops the build. MacSingleBundleArchive installs it only when a macOS signer is
 * configured.
 */
package com.install4j.macos;

import com.install4j.archive.EntryListener;
import com.melmedor.compiler.BuildException2;

class PackedJarValidator implements EntryListener {
    final MacSingleBundleArchive installer;

    PackedJarValidator(MacSingleBundleArchive installer) {
        this.installer = installer;
    }

    @Override
    public void onEntry(String entryName) throws BuildException2 {
        // A suffix check only, so "lib/rt.jar.pack" is rejected while "rt.jar" passes.
        if (entryName.endsWith("jar.pack")) {
            throw new BuildException2("JRE for signed OS X single bundle archive cannot contain packed jars");
        }
    }
}
