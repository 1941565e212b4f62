/*
 * Receives each normalized tar entry name before it is added. It can abort by throwing.
 */
package com.install4j.archive;

import com.melmedor.compiler.BuildException2;

public interface EntryListener {

  void onEntry(String entryName) throws BuildException2;

}
