package com.install4j.runtime.installer.helper;

import com.install4j.api.context.UserCanceledException;
import com.install4j.api.screens.Console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * The text console of the running process: standard output and standard input, or the system
 * console for passwords, so that they are not echoed.
 */
public class ConsoleImpl implements Console {

    private static ConsoleImpl instance;

    private final PrintStream out;
    private BufferedReader in;

    private ConsoleImpl() {
        out = System.out;
    }

    public static synchronized ConsoleImpl getInstance() {
        if (instance == null) {
            instance = new ConsoleImpl();
        }
        return instance;
    }

    public void println(String text) {
        out.println(text);
        out.flush();
    }

    public void println() {
        out.println();
        out.flush();
    }

    public void print(String text) {
        out.print(text);
        out.flush();
    }

    /**
     * Reads a line; the default value is returned for an empty answer. The end of the input
     * cancels.
     */
    public String readLine(String prompt, String defaultValue) throws UserCanceledException {
        print(prompt + (defaultValue != null && defaultValue.length() > 0 ? " [" + defaultValue + "]" : "") + " ");
        String line;
        try {
            line = getReader().readLine();
        } catch (IOException e) {
            line = null;
        }
        if (line == null) {
            throw new UserCanceledException();
        }
        return line.length() == 0 && defaultValue != null ? defaultValue : line;
    }

    /**
     * Asks for a password without echoing it where the process has a console. The default value
     * is returned for an empty answer; the end of the input cancels.
     */
    public String askPassword(String question, String defaultValue) throws UserCanceledException {
        java.io.Console systemConsole = System.console();
        if (systemConsole == null) {
            return readLine(question, defaultValue);
        }
        char[] password = systemConsole.readPassword("%s ", question);
        if (password == null) {
            throw new UserCanceledException();
        }
        String answer = new String(password);
        return answer.length() == 0 && defaultValue != null ? defaultValue : answer;
    }

    private synchronized BufferedReader getReader() {
        if (in == null) {
            in = new BufferedReader(new InputStreamReader(System.in));
        }
        return in;
    }
}
