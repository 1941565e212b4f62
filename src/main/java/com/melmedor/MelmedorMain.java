/*
 * GUI entry point: creates the GUI-mode singleton, then starts it.
 */
package com.melmedor;

public class MelmedorMain {
  public static void main(String[] args) {
    MelmedorApplication.createInstance(true);
    MelmedorApplication.markStart().start(args);
  }
}
