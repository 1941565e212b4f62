/*
 * Unchecked exception that carries only a message, for splash-related failures.
 */
package com.app.splash;

public class SplashException extends RuntimeException {

    public SplashException(String message) {
        super(message);
    }
}
