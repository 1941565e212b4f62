package com.welneria.scripting.compiler;

import com.welneria.compiler.core.CompilationException;
import com.welneria.editor.code.completion.CompletionEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compiles scripts: each script is turned into a Java class by an AbstractScriptSource and
 * compiled with the javac of the configured JDK, or with the compiler of the running JDK if no JDK
 * directory is set. Errors are reported with their line in the script.
 * <p>
 * A script with a target directory is collected and compiled by compileAll together with the
 * others; a script without one is compiled at once into a temporary directory, to check it.
 */
public abstract class AbstractScriptCompiler {
    private static final Pattern JAVAC_MESSAGE = Pattern.compile("^(.*\\.java):(\\d+): (error|warning): (.*)$");
    private static final Pattern VERSION = Pattern.compile("^(?:1\\.)?(\\d+).*");

    /**
     * A collected script.
     */
    private static class PendingScript {
        final String className;
        final String source;
        final int lineOffset;
        final Object origin;

        PendingScript(String className, String source, int lineOffset, Object origin) {
            this.className = className;
            this.source = source;
            this.lineOffset = lineOffset;
            this.origin = origin;
        }
    }

    private final List<PendingScript> pendingScripts = new ArrayList<PendingScript>();
    private final LinkedHashMap scriptIDToClassName = new LinkedHashMap();
    private File jdkDirectory;
    private File runtimeJar;
    private URLClassLoader classLoader;
    private List completionEntries;

    /**
     * Forgets the scripts collected so far; called at the start of each build.
     */
    public void initialize() {
        pendingScripts.clear();
        scriptIDToClassName.clear();
    }

    /**
     * The JDK whose javac is used; null for the compiler of the running JDK.
     */
    public void setJdkDirectory(File jdkDirectory) {
        this.jdkDirectory = jdkDirectory;
    }

    public void configure(File jdkDirectory, File runtimeJar) {
        this.jdkDirectory = jdkDirectory;
        this.runtimeJar = runtimeJar;
    }

    /**
     * The class loader of the project's custom code; its URLs go on the class path. null removes it.
     */
    public void setClassLoader(URLClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * The code completion sources of an editor (CompletionEntry or File elements) go on the class
     * path of the scripts compiled for that editor.
     */
    public void setCompletionContext(List completionEntries, File runtimeJar) {
        this.completionEntries = completionEntries;
        this.runtimeJar = runtimeJar;
    }

    /**
     * Adds further class path entries; each one is appended with a leading path separator.
     */
    protected void appendClasspath(StringBuffer classpath) {
    }

    /**
     * Last change to a script's source before it is compiled. scriptIDToClassName maps the IDs of
     * the scripts compiled so far to their class names.
     */
    protected String postProcessSource(String source, LinkedHashMap scriptIDToClassName) {
        return source;
    }

    /**
     * Generates the class for a script. With a target directory it is collected for compileAll,
     * otherwise it is compiled at once and errors are thrown.
     *
     * @param javacOptions the minimum Java version the class must run on (e.g. "1.6"), or further
     *                     javac options; may be null
     */
    protected void compileSource(String script, File targetDirectory, AbstractScriptSource scriptSource, String scriptName, Object origin, String javacOptions) throws CompilationException, IOException {
        String source = postProcessSource(scriptSource.createSource(script), scriptIDToClassName);
        PendingScript pendingScript = new PendingScript(scriptSource.getClassName(), source, scriptSource.getScriptLineOffset(), origin);
        scriptIDToClassName.put(scriptName, scriptSource.getClassName());
        if (targetDirectory != null) {
            pendingScripts.add(pendingScript);
        } else {
            File outputDirectory = Files.createTempDirectory("scriptcheck").toFile();
            try {
                List<PendingScript> scripts = new ArrayList<PendingScript>();
                scripts.add(pendingScript);
                compile(scripts, outputDirectory, null, javacOptions);
            } finally {
                deleteRecursively(outputDirectory);
            }
        }
    }

    /**
     * Compiles all collected scripts into the work directory.
     *
     * @return the origins of the compiled scripts, in their order
     */
    public List compileAll(String javaMinVersion, File workDirectory, String runtimeClasspath) throws CompilationException {
        List origins = new ArrayList();
        if (pendingScripts.isEmpty()) {
            return origins;
        }
        try {
            compile(pendingScripts, workDirectory, runtimeClasspath, javaMinVersion);
        } catch (IOException e) {
            throw new CompilationException("The scripts could not be compiled: " + e.getMessage(), e);
        }
        for (PendingScript pendingScript : pendingScripts) {
            if (pendingScript.origin != null) {
                origins.add(pendingScript.origin);
            }
        }
        pendingScripts.clear();
        return origins;
    }

    private void compile(List<PendingScript> scripts, File outputDirectory, String extraClasspath, String javacOptions) throws CompilationException, IOException {
        File sourceDirectory = Files.createTempDirectory("scriptsrc").toFile();
        try {
            List<File> sourceFiles = new ArrayList<File>();
            for (PendingScript script : scripts) {
                File sourceFile = new File(sourceDirectory, script.className + ".java");
                Files.write(sourceFile.toPath(), script.source.getBytes(StandardCharsets.UTF_8));
                sourceFiles.add(sourceFile);
            }
            outputDirectory.mkdirs();
            List<String> options = new ArrayList<String>();
            options.add("-encoding");
            options.add("UTF-8");
            options.add("-nowarn");
            options.add("-g");
            options.add("-d");
            options.add(outputDirectory.getAbsolutePath());
            options.add("-classpath");
            options.add(buildClasspath(extraClasspath));
            File javac = findJavac();
            addVersionOptions(options, javacOptions, javac == null ? Runtime.version().feature() : getJdkFeatureVersion());

            List<CompilationException.Problem> problems = new ArrayList<CompilationException.Problem>();
            List<String> messages = new ArrayList<String>();
            boolean success;
            if (javac != null) {
                success = runJavac(javac, options, sourceFiles, scripts, sourceDirectory, problems, messages);
            } else {
                success = runSystemCompiler(options, sourceFiles, scripts, sourceDirectory, problems, messages);
            }
            if (!success) {
                StringBuilder message = new StringBuilder("The script could not be compiled:");
                for (String line : messages) {
                    message.append('\n').append(line);
                }
                throw new CompilationException(message.toString(), problems);
            }
        } finally {
            deleteRecursively(sourceDirectory);
        }
    }

    private boolean runSystemCompiler(List<String> options, List<File> sourceFiles, List<PendingScript> scripts, File sourceDirectory,
                                      List<CompilationException.Problem> problems, List<String> messages) throws CompilationException, IOException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new CompilationException("No Java compiler is available. Please configure a JDK.");
        }
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(diagnostics, Locale.getDefault(), StandardCharsets.UTF_8)) {
            Iterable<? extends JavaFileObject> units = fileManager.getJavaFileObjectsFromFiles(sourceFiles);
            boolean success = compiler.getTask(null, fileManager, diagnostics, options, null, units).call();
            for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
                if (diagnostic.getKind() != Diagnostic.Kind.ERROR) {
                    continue;
                }
                String fileName = diagnostic.getSource() == null ? null : new File(diagnostic.getSource().toUri()).getName();
                addProblem(fileName, (int)diagnostic.getLineNumber(), diagnostic.getMessage(Locale.getDefault()), scripts, problems, messages);
            }
            return success;
        }
    }

    private boolean runJavac(File javac, List<String> options, List<File> sourceFiles, List<PendingScript> scripts, File sourceDirectory,
                             List<CompilationException.Problem> problems, List<String> messages) throws IOException {
        // the arguments go into a file, so long class paths do not hit command line limits
        File argumentFile = new File(sourceDirectory, "javac.args");
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(argumentFile.toPath()), StandardCharsets.UTF_8)) {
            List<String> arguments = new ArrayList<String>(options);
            for (File sourceFile : sourceFiles) {
                arguments.add(sourceFile.getAbsolutePath());
            }
            for (String argument : arguments) {
                writer.write('"' + argument.replace("\\", "\\\\").replace("\"", "\\\"") + "\"\n");
            }
        }
        ProcessBuilder processBuilder = new ProcessBuilder(javac.getAbsolutePath(), "@" + argumentFile.getAbsolutePath());
        processBuilder.redirectErrorStream(true);
        Process process = processBuilder.start();
        List<String> output = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.add(line);
            }
        }
        int exitCode;
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while compiling");
        }
        for (String line : output) {
            Matcher matcher = JAVAC_MESSAGE.matcher(line);
            if (matcher.matches()) {
                if (matcher.group(3).equals("error")) {
                    addProblem(new File(matcher.group(1)).getName(), Integer.parseInt(matcher.group(2)), matcher.group(4), scripts, problems, messages);
                }
            } else if (exitCode != 0 && problems.isEmpty() && line.trim().length() > 0) {
                // messages that belong to no source file, e.g. an unsupported option
                messages.add(line);
            }
        }
        return exitCode == 0;
    }

    private void addProblem(String fileName, int line, String message, List<PendingScript> scripts, List<CompilationException.Problem> problems, List<String> messages) {
        PendingScript script = null;
        for (PendingScript candidate : scripts) {
            if ((candidate.className + ".java").equals(fileName)) {
                script = candidate;
            }
        }
        int scriptLine = script == null || line <= 0 ? 0 : Math.max(1, line - script.lineOffset);
        problems.add(new CompilationException.Problem(scriptLine, message));
        String prefix = "";
        if (script != null && script.origin != null && scripts.size() > 1) {
            prefix = script.origin + ", ";
        }
        messages.add(prefix + (scriptLine > 0 ? "line " + scriptLine + ": " : "") + message);
    }

    private String buildClasspath(String extraClasspath) {
        StringBuffer classpath = new StringBuffer();
        if (runtimeJar != null && runtimeJar.exists()) {
            classpath.append(runtimeJar.getAbsolutePath());
        } else {
            // no runtime archive (e.g. when run from the build output): the classes of this JVM
            classpath.append(System.getProperty("java.class.path", ""));
        }
        if (classLoader != null) {
            for (URL url : classLoader.getURLs()) {
                appendEntry(classpath, toFile(url));
            }
        }
        if (completionEntries != null) {
            for (Object entry : completionEntries) {
                if (entry instanceof CompletionEntry) {
                    appendEntry(classpath, ((CompletionEntry)entry).getClassPathEntry());
                } else if (entry instanceof File) {
                    appendEntry(classpath, (File)entry);
                }
            }
        }
        if (extraClasspath != null && extraClasspath.length() > 0) {
            classpath.append(File.pathSeparatorChar).append(extraClasspath);
        }
        appendClasspath(classpath);
        return classpath.toString();
    }

    private static void appendEntry(StringBuffer classpath, File file) {
        if (file != null) {
            if (classpath.length() > 0) {
                classpath.append(File.pathSeparatorChar);
            }
            classpath.append(file.getAbsolutePath());
        }
    }

    private static File toFile(URL url) {
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getFile());
        }
    }

    private File findJavac() {
        if (jdkDirectory == null) {
            return null;
        }
        File javac = new File(jdkDirectory, "bin/javac");
        if (!javac.isFile()) {
            javac = new File(jdkDirectory, "bin/javac.exe");
        }
        return javac.isFile() ? javac : null;
    }

    /**
     * The major version of the configured JDK from its "release" file; 8 if it cannot be read.
     */
    private int getJdkFeatureVersion() {
        File releaseFile = new File(jdkDirectory, "release");
        if (releaseFile.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = Files.newInputStream(releaseFile.toPath())) {
                properties.load(in);
                String version = properties.getProperty("JAVA_VERSION", "").replace("\"", "");
                Matcher matcher = VERSION.matcher(version);
                if (matcher.matches()) {
                    return Integer.parseInt(matcher.group(1));
                }
            } catch (IOException | NumberFormatException e) {
                // fall through to the default
            }
        }
        return 8;
    }

    /**
     * A version such as "1.6" or "11" becomes the target release, within what the compiler
     * supports; anything else is taken as javac options.
     */
    private static void addVersionOptions(List<String> options, String javacOptions, int compilerVersion) {
        if (javacOptions == null || javacOptions.trim().length() == 0) {
            return;
        }
        String value = javacOptions.trim();
        Matcher matcher = VERSION.matcher(value);
        if (Character.isDigit(value.charAt(0)) && matcher.matches()) {
            int version = Integer.parseInt(matcher.group(1));
            int target = Math.min(Math.max(version, Math.min(8, compilerVersion)), compilerVersion);
            if (compilerVersion >= 9) {
                options.add("--release");
                options.add(String.valueOf(target));
            } else {
                options.add("-source");
                options.add("1." + target);
                options.add("-target");
                options.add("1." + target);
            }
        } else {
            for (String option : value.split("\\s+")) {
                options.add(option);
            }
        }
    }

    private static void deleteRecursively(File directory) {
        if (!directory.exists()) {
            return;
        }
        try (Stream<java.nio.file.Path> paths = Files.walk(directory.toPath())) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            directory.deleteOnExit();
        }
    }
}
