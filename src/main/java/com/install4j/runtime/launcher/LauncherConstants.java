package com.install4j.runtime.launcher;

/**
 * Constants shared by the builders of launchers and the launchers they create.
 */
public interface LauncherConstants {

    /**
     * Ids of the launcher messages that a Windows launcher reads from its string properties: the
     * message with the id at index i is stored under the key 1000 + i. In the message bundles of
     * an embedding product the ids have the "melmedor." prefix.
     */
    String[] MESSAGE_IDS = {"NoJvmFound", "InternalError"};
}
