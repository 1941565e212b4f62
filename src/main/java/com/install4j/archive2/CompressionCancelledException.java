/*
 * Unchecked signal thrown from a progress callback to abort an LZMA encode; LzmaCompressor turns
 * it into InterruptedException.
 */
package com.install4j.archive2;

class CompressionCancelledException extends RuntimeException {
}
