package com.install4j;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Runs a program of the home directory (system property home.dir, set by the build for the *IT
 * tests) as a process in the given directory: a start script of bin/, or a main class on the
 * home's lib/ jars. The user's settings go to a user.home inside that directory, temporary files
 * (and the IDE's error log) to a tmp directory there.
 */
final class ProgramRun {

    final int exitCode;
    final String out;
    final String err;

    private ProgramRun(int exitCode, String out, String err) {
        this.exitCode = exitCode;
        this.out = out;
        this.err = err;
    }

    static File home() {
        return new File(System.getProperty("home.dir", "target/home")).getAbsoluteFile();
    }

    /**
     * A copy of the home's sample project (samples/hello) in the directory; its project file.
     */
    static Path copySample(Path dir) throws IOException {
        Path sample = new File(home(), "samples/hello").toPath();
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = dir.resolve(sample.relativize(file).toString());
                if (!Files.isDirectory(copy)) {
                    Files.copy(file, copy);
                }
            }
        }
        return dir.resolve("hello.install4j");
    }

    /**
     * bin/SCRIPT ARGS, with the JVM options given through JAVA_OPTS as the start scripts take them.
     */
    static ProgramRun script(Path dir, String script, String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(new File(home(), "bin/" + script).getPath());
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.environment().put("JAVA_HOME", System.getProperty("java.home"));
        builder.environment().put("JAVA_OPTS", String.join(" ", jvmOptions(dir)));
        return run(dir, builder);
    }

    /**
     * A main class of the tests (this class's own classes directory) on the home's lib/ jars, the
     * way the start scripts put the product's classes on the class path.
     */
    static ProgramRun testMain(Path dir, Class<?> mainClass, String... args) throws IOException, InterruptedException {
        return testMain(dir, List.of(), mainClass, args);
    }

    /**
     * The same with further JVM options, such as system properties that the program reads.
     */
    static ProgramRun testMain(Path dir, List<String> options, Class<?> mainClass, String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.addAll(jvmOptions(dir));
        command.addAll(options);
        command.add("-cp");
        command.add(new File(home(), "lib/*").getPath() + File.pathSeparator + testClasses());
        command.add(mainClass.getName());
        command.addAll(Arrays.asList(args));
        return run(dir, new ProcessBuilder(command));
    }

    private static List<String> jvmOptions(Path dir) throws IOException {
        return List.of("-Duser.home=" + Files.createDirectories(dir.resolve("user-home")),
                "-Djava.io.tmpdir=" + Files.createDirectories(dir.resolve("tmp")));
    }

    private static String testClasses() {
        try {
            return new File(ProgramRun.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Any command in the given directory, such as a launcher of built media.
     */
    static ProgramRun run(Path dir, ProcessBuilder builder) throws IOException, InterruptedException {
        Path out = Files.createTempFile(dir, "run", ".out");
        Path err = Files.createTempFile(dir, "run", ".err");
        Process process = builder.directory(dir.toFile()).redirectOutput(out.toFile()).redirectError(err.toFile()).start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor();
            throw new AssertionError(builder.command() + " did not end within 120 s\n" + new ProgramRun(-1, Files.readString(out), Files.readString(err)));
        }
        return new ProgramRun(process.exitValue(), Files.readString(out, StandardCharsets.UTF_8),
                Files.readString(err, StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return "exit " + exitCode + "\nstdout:\n" + out + "stderr:\n" + err;
    }
}
