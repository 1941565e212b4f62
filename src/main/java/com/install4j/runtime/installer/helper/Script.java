package com.install4j.runtime.installer.helper;

/**
 * Base class of the classes that the builder compiles from the scripts of a project. A script is
 * called with its parameters in the order in which its script property declares them.
 */
public abstract class Script {

    public abstract Object evaluate(Object[] parameters) throws Exception;
}
