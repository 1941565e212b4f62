package com.install4j.runtime.installer.config;

import com.install4j.api.beans.Bean;

import java.util.List;

/**
 * A configured group of form components: the group bean and its children, which are form
 * component providers and further group providers.
 */
public interface GroupProvider {

    String getId();

    String getDisplayedId();

    boolean isEnabled();

    Bean getBean();

    List getBeanConfigs();
}
