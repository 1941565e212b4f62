/*
 * Hands the renderer the configuration context of a distribution files section by forwarding each
 * request to that section's getContext.
 */
package com.install4j.config;

import com.app.splash.ConfigContext;
import com.app.splash.ContextProvider;

class ProjectContextProvider implements ContextProvider {
    final DistributionFiles files;


    ProjectContextProvider(DistributionFiles files) {
        this.files = files;
    }

    @Override
    public ConfigContext getContext() {
        return this.files.getContext();
    }
}
