/*
 * Matches a config whose id equals the given id, or whose custom id does when non-empty, so an
 * empty search id never matches through custom ids.
 */
package com.install4j.config.beans;

public class IdMatcher implements BeanMatcher {

    private String beanId;

    public IdMatcher(String beanId) {
        this.beanId = beanId;
    }

    @Override
    public boolean matches(BeanConfig config) {
        return config.getId().equals(beanId) || (!config.getCustomId().isEmpty() && config.getCustomId().equals(beanId));
    }
}
