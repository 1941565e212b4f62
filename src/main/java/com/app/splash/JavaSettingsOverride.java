/*
 * Supplies the JRE selection values that JavaConfig uses in place of its own once an override is
 * given.
 */
package com.app.splash;

import com.torsara.config.SearchSequenceConfig;

public interface JavaSettingsOverride {
    public String getMinVersion(boolean resolved);

    public String getMaxVersion(boolean resolved);

    public SearchSequenceConfig getJreSearch();

    public boolean isAllowBetaVM();

    public boolean isJdkOnly();
}
