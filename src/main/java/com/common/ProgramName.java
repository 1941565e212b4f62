package com.common;

import com.install4j.config.ProjectConfig2;

/**
 * The product's name, as the command-line tools print it before their messages.
 */
public class ProgramName {
    public static final String NAME = ProjectConfig2.NAME;
}
