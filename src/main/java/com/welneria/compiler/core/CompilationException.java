package com.welneria.compiler.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Thrown when compiling code fails. The message lists the compiler's errors; each error also
 * carries its line in the code the user wrote (1-based, or 0 if unknown).
 */
public class CompilationException extends Exception {

    /**
     * One compiler error.
     */
    public static class Problem {
        private final int line;
        private final String message;

        public Problem(int line, String message) {
            this.line = line;
            this.message = message;
        }

        public int getLine() {
            return line;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return line > 0 ? "line " + line + ": " + message : message;
        }
    }

    private final List<Problem> problems;

    public CompilationException(String message) {
        this(message, Collections.<Problem>emptyList());
    }

    public CompilationException(String message, List<Problem> problems) {
        super(message);
        this.problems = new ArrayList<Problem>(problems);
    }

    public CompilationException(String message, Throwable cause) {
        super(message, cause);
        this.problems = Collections.emptyList();
    }

    public List<Problem> getProblems() {
        return Collections.unmodifiableList(problems);
    }

    /**
     * The line of the first error, or 0.
     */
    public int getLine() {
        return problems.isEmpty() ? 0 : problems.get(0).getLine();
    }
}
