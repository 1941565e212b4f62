/*
 * A search sequence location identified by an environment variable name; two instances are equal
 * when their unresolved names match, and the hash follows that name.
 */
package com.torsara.config;

import com.app.splash.ConfigContext;

public class EnvVarLocation extends NamedConfig {
    public EnvVarLocation(ConfigContext context) {
        super(context, "envVar");
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof EnvVarLocation) {
            EnvVarLocation that = (EnvVarLocation)o;
            return that.getName(false).equals(getName(false));
        }
        return false;
    }

    @Override
    public int hashCode() {
        String path = getName(false);
        return path.hashCode();
    }
}
