/*
 * Declares an Apple JRE flag and the key it is stored under.
 */
package com.install4j.config.jre;

public interface AppleJreOption {

    String APPLE_JRE_KEY = "appleJre";

    boolean isAppleJre();

    void setAppleJre(boolean appleJre);

}
