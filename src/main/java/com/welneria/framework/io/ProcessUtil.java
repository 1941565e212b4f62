package com.welneria.framework.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Helpers for external processes.
 */
public class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * Reads the process's output until it ends and appends it, line by line, to output.
     * @param print whether each line is also printed to System.out
     */
    public static void collectOutput(Process process, StringBuffer output, boolean print) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                if (print) {
                    System.out.println(line);
                }
            }
        } finally {
            reader.close();
        }
    }
}
