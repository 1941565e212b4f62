package com.melmedor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the command-line compiler of the home directory (system property home.dir, set by the
 * build for the *IT tests) as a user does: bin/exe4jc with the given arguments, in the given
 * directory. The user's settings go to a user.home inside that directory.
 */
public final class Exe4jcRun {

    public final int exitCode;
    public final String out;
    public final String err;

    private Exe4jcRun(int exitCode, String out, String err) {
        this.exitCode = exitCode;
        this.out = out;
        this.err = err;
    }

    public static File home() {
        String home = System.getProperty("home.dir", "target/home");
        return new File(home).getAbsoluteFile();
    }

    public static Exe4jcRun run(Path dir, String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(new File(home(), "bin/exe4jc").getPath());
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile());
        builder.environment().put("JAVA_HOME", System.getProperty("java.home"));
        builder.environment().put("JAVA_OPTS", "-Duser.home=" + dir.resolve("user-home"));
        Path out = dir.resolve("exe4jc.out");
        Path err = dir.resolve("exe4jc.err");
        Process process = builder.redirectOutput(out.toFile()).redirectError(err.toFile()).start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("exe4jc did not end within 120 s");
        }
        return new Exe4jcRun(process.exitValue(), Files.readString(out, StandardCharsets.UTF_8),
                Files.readString(err, StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return "exit " + exitCode + "\nstdout:\n" + out + "stderr:\n" + err;
    }
}
