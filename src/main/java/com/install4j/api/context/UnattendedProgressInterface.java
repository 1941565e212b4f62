package com.install4j.api.context;

/**
 * Progress interface of an installer that runs in unattended mode.
 */
public interface UnattendedProgressInterface extends ProgressInterface {
}
