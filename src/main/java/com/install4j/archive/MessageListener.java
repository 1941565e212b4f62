/*
 * Callback receiving text at four levels: messages, warnings, errors, details.
 */
package com.install4j.archive;

public interface MessageListener {

  public void onMessage(String message);

  public void onWarning(String message);

  public void onError(String message);

  public void onDetail(String message);

}
