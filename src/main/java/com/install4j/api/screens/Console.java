package com.install4j.api.screens;

/**
 * Text console of an installer that runs in console mode.
 */
public interface Console {
}
