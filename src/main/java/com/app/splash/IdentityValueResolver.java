/*
 * ValueResolver whose three methods all return the given value unchanged and never throw
 * SplashException.
 */
package com.app.splash;

public class IdentityValueResolver extends ValueResolver {
    @Override
    public String resolve(String value) {
        return value;
    }

    @Override
    public String resolveChecked(String value) throws SplashException {
        return value;
    }

    @Override
    public String resolveStrict(String value) throws SplashException {
        return value;
    }
}
