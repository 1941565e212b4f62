package com.install4j.config.beans;

import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.config.ProjectConfig2;

/**
 * A bean initializer that needs the project to initialize a new bean; the project is handed in
 * right before initializeBean.
 */
public interface RootConfigInitializer extends BeanInitializer {
    void setRootConfig(ProjectConfig2 rootConfig);
}
