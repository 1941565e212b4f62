package com.install4j.api.context;

/**
 * Thrown when the user cancels an operation that waits for them, such as a download or a question.
 */
public class UserCanceledException extends Exception {

    public UserCanceledException() {
        super("canceled by user");
    }

    public UserCanceledException(String message) {
        super(message);
    }
}
