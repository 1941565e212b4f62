package com.install4j.api.beans;

import java.io.Serializable;

/**
 * Common type of all configurable beans of an installer project (screens, actions, form
 * components, ...). The beans are stored in the project file through their bean infos.
 */
public interface Bean extends Serializable {
}
