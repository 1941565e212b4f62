/*
 * Implemented by media configurations exposing one installer script fragment.
 */
package com.install4j.config.media;

import com.install4j.config.fragment.CustomFragment;

public interface ScriptProvider
{
    public CustomFragment getInstallerScript();

}
