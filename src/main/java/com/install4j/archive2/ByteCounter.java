/*
 * Mutable running byte total, kept for each component set while sizing the installed files.
 */
package com.install4j.archive2;

class ByteCounter {
  long bytes = 0;
}
