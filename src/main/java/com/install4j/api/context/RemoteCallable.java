package com.install4j.api.context;

import java.io.Serializable;

/**
 * Code that is executed in another process (the elevated or unelevated helper) and returns a
 * serializable result.
 */
public interface RemoteCallable extends Serializable {

    Serializable execute();
}
