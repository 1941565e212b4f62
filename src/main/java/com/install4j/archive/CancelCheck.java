/*
 * Polled during copying. Returning true makes callers throw `InterruptedException`.
 */
package com.install4j.archive;

public interface CancelCheck {
  boolean isCancelled();
}
