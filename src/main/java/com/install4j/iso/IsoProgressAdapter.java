/*
 * Forwards each count of copied bytes to the image writer's advance, so file copies drive its
 * progress and can be interrupted.
 */
package com.install4j.iso;

import com.welneria.framework.io.CopyListener;

class IsoProgressAdapter implements CopyListener {
    final IsoImageWriter writer;

    IsoProgressAdapter(
      IsoImageWriter isoImageWriter
   ) {
      this.writer = isoImageWriter;
   }

   @Override
   public void bytesCopied(long amount) throws InterruptedException {
      this.writer.advance(amount);
   }
}
