package com.app.splash;

/**
 * Supplies the company name and product version that a launcher's version info takes over
 * instead of its own values.
 */
public interface ProjectContext {
    public String getCompanyName(boolean resolve);

    public String getProductVersion(boolean resolve);
}
