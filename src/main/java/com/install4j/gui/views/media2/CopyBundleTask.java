/*
 * Callable that the bundle step runs under its progress dialog; it copies one file with IoUtil and
 * reports the outcome as a Boolean.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.io.IoUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

class CopyBundleTask implements Callable {
    final File source;
    final File target;
    final BundledJreStep owner;


    CopyBundleTask(BundledJreStep o, File source, File target) {
        owner = o;
        this.source = source;
        this.target = target;
    }

    public Boolean copyFile() {
        try {
            IoUtil.copyFile(source, target);
        } catch (IOException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

    @Override
    public Object call() throws Exception {
        return copyFile();
    }
}
