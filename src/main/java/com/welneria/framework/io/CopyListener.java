package com.welneria.framework.io;

/**
 * Told about the bytes transferred by a copy, so it can report progress or cancel the copy.
 */
public interface CopyListener {

  /**
   * @param bytesCopied the number of bytes transferred since the last call
   * @throws InterruptedException to cancel the copy
   */
  void bytesCopied(long bytesCopied) throws InterruptedException;
}
