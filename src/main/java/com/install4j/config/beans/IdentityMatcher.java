/*
 * Matches only the target config itself, compared by reference rather than by equals or ids;
 * BeanConfig.isSameBean builds one per call.
 */
package com.install4j.config.beans;

class IdentityMatcher implements BeanMatcher {
    final BeanConfig target;
    final BeanConfig owner;

    IdentityMatcher(BeanConfig owner, BeanConfig target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public boolean matches(BeanConfig config) {
        return config == target;
    }
}
