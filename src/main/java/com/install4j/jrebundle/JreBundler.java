/*
 * Builds a gzip-compressed tar of a JRE directory on its own thread, naming it from platform,
 * architecture, Java version and an optional JRE version suffix. For Java 1.5 to 1.9, run first
 * packs eligible JARs with the JRE's pack200 into a temporary directory, and this must precede
 * writing because the writers read packedJars, packDir and packed. On Windows the tar is written
 * in process through TarArchiveWriter; elsewhere shell tar builds a .tar beside the target, which
 * is then gzipped into it. cancel sets a volatile flag that the in-process walk polls, and an
 * unfinished archive is deleted.
 */
package com.install4j.jrebundle;

import com.welneria.framework.io.IoUtil;
import com.welneria.framework.io.ProcessUtil;
import com.welneria.framework.util.ProgressRange;
import com.welneria.framework.util.SystemInfo;
import com.install4j.Install4JApplication;
import com.install4j.archive.ArchiveSink;
import com.install4j.archive.CancelCheck;
import com.install4j.archive.FileEntry;
import com.install4j.archive.tar.TarArchiveWriter;
import com.install4j.archive2.FileTreeWalker;
import com.install4j.archive2.JarPacker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class JreBundler extends Thread implements CancelCheck {
    private JreBundleCallback callback;
    /**
     * Scanned relative to the JRE home; the order matters because createPackDir makes lib before
     * lib/ext and cleanupPackDir removes them in reverse.
     */
    private static final String[] libDirectories = new String[]{"lib", "lib/ext"};

    /**
     * Relative '/'-separated paths such as "lib/ext/x.jar" of the JARs chosen for packing; they
     * drive pack file names, tar exclusion and isPacked.
     */
    private List packedJars = new ArrayList();
    private File archiveFile;
    private File packDir;

    /**
     * volatile because cancel is normally called from another thread than the one running run.
     */
    private volatile boolean cancelled = false;
    /**
     * Becomes true only once packJars has returned; it makes the writers substitute .pack files
     * and enables cleanup of packDir.
     */
    private boolean packed;

    public JreBundler(JreBundleCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * archiveFile is set in run, so this throws NullPointerException before then; after the
     * fallback it names the file under the JREs directory.
     */
    public String getArchivePath() {
        return archiveFile.getPath();
    }

    @Override
    public void run() {
        String arch;
        // On these systems the architecture comes from the bundled JRE: a lib/amd64 directory
        // means amd64, anything else is labelled x86; other systems report the running machine's
        // ARCH.
        if (SystemInfo.isWindows() || SystemInfo.isLinux() || SystemInfo.isSolaris()) {
            File jreHome = new File(callback.getJrePath());
            if (new File(jreHome, "lib/amd64").isDirectory()) {
                arch = "amd64";
            } else {
                arch = "x86";
            }
        } else {
            arch = SystemInfo.ARCH;
        }
        String jreVersion = callback.getJreVersion();
        // Null or empty adds no suffix, while "b2" becomes "_b2".
        if (jreVersion == null) {
            jreVersion = "";
        } else {
            if (jreVersion.length() > 0) {
                jreVersion = "_" + jreVersion;
            }
        }
        String javaVersion = determineJavaVersion();
        // Null means no version was found; a warning was already logged and no file is created.
        if (javaVersion == null) {
            return;
        }
        // Example: amd64 JRE, Java version "1.8.0_202", JRE version "b2" gives
        // "<platform>-amd64-1.8.0_202_b2.tar.gz".
        String archiveName = SystemInfo.getPlatformName() + "-" + arch + "-" + javaVersion + jreVersion + ".tar.gz";

        String createPath = callback.getOutputDirectory();
        // Null or empty falls back to the application's JRE directory.
        if (createPath == null || createPath.length() == 0) {
            createPath = Install4JApplication.getInstance().getJreDirectory().getPath();
        }

        archiveFile = new File(createPath, archiveName);

        if (archiveFile.exists()) {
            // Declining leaves the existing file untouched and ends the run.
            if (!callback.confirmOverwrite(archiveFile))
                return;
        }

        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(archiveFile);
        } catch (FileNotFoundException e) {
            // If the target cannot be opened, the same name is retried under the application's
            // JREs directory, creating it first.
            Install4JApplication.getInstance().getJresDirectory().mkdirs();
            archiveFile = new File(Install4JApplication.getInstance().getJresDirectory(), archiveName);
            try {
                fileOutputStream = new FileOutputStream(archiveFile);
            } catch (FileNotFoundException e1) {
                // Both locations failed, so the error is reported and nothing is written.
                callback.reportError(e1, archiveFile);
                return;
            }
        }
        // Stays false unless writing completes; the finally block then deletes the partial archive
        // after an exception or cancellation.
        boolean written = false;
        Throwable error = null;
        try {
            // Only version strings starting 1.5 to 1.9 are packed: "1.8.0_202" is, "1.4.2" and
            // "11.0.2" are archived unchanged.
            if (javaVersion.startsWith("1.5") || javaVersion.startsWith("1.6") || javaVersion.startsWith("1.7") || javaVersion.startsWith("1.8") || javaVersion.startsWith("1.9")) {
                packJars();
                packed = true;
            }
            try {
                // Windows writes the tar in process; other systems shell out to tar.
                if (SystemInfo.isWindows()) {
                    writeGzipTar(fileOutputStream);
                } else {
                    writeTarArchive(fileOutputStream);
                }
            } finally {
                // Pack files are removed whether writing succeeded or threw.
                if (packed) {
                    cleanupPackDir();
                }
            }
            written = true;
            // A cancel seen after the archive is complete only skips onFileWritten; since written
            // is already true the file is kept.
            if (cancelled) {
                return;
            }
            callback.onFileWritten(archiveFile);
        } catch (InterruptedException e) {
            // cancelled
        } catch (Throwable e) {
            e.printStackTrace();
            // Cancellation arrives as InterruptedException and is not reported; any other failure
            // is kept for reportError after cleanup.
            error = e;
        } finally {
            try {
                // Closing here covers failures before the writers closed the stream, and it must
                // precede the delete because Windows cannot delete an open file.
                fileOutputStream.close();
            } catch (IOException e) {
                // ignore
            }
            if (!written) {
                archiveFile.delete();
            }
        }
        // Reported after the cleanup, as the command-line creator exits in reportError.
        if (error != null) {
            callback.reportError(error, archiveFile);
        }
    }

    /**
     * Prefers the callback's version. If that is null or empty, it runs <jre>/bin/java -version
     * and takes the quoted text after "java version", so java version "1.8.0_202" yields
     * 1.8.0_202. Output that does not match is dumped to stderr.
     */
    private String determineJavaVersion() {
        String version = callback.getJavaVersion();
        if (version == null || version.length() == 0) {
            try {
                // java -version prints to stderr, so merging it into stdout lets one read capture
                // it.
                Process proc = new ProcessBuilder(callback.getJrePath() + "/bin/java", "-version").redirectErrorStream(true).start();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                IoUtil.copy(proc.getInputStream(), bo);
                String output = bo.toString();
                // The greedy group ends at the last quote on that line, since '.' does not cross
                // line breaks.
                Matcher m = Pattern.compile("java version \"(.*)\"").matcher(output);
                if (m.find()) {
                    version = m.group(1);
                } else {
                    System.err.println("java -version output is:");
                    System.err.println(output);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An IOException or an unmatched output lands here with no version.
            if (version == null) {
                callback.logWarning("Cannot determine the version for the specified JRE.");
                return null;
            }
        }
        return version;
    }

    /**
     * Missing directories are skipped because list returns null for them. JARs for which
     * hasDigestEntries is true are left out and stay in the archive unchanged.
     */
    private void collectJars(File jreHome) throws IOException, InterruptedException {
        for (String libDirectory : libDirectories) {
            String[] jarNames = new File(jreHome, libDirectory).list(new JarFileFilter(this));
            if (jarNames != null) {
                for (String jarName : jarNames) {
                    String relativePath = libDirectory + "/" + jarName;
                    File jarFileName = new File(jreHome, relativePath);
                    if (JarPacker.hasDigestEntries(jarFileName))
                        continue;
                    packedJars.add(relativePath);
                }
            }
        }
    }

    /**
     * Fails before creating anything if the JRE lacks bin/pack200 (pack200.exe on Windows). Each
     * selected JAR is packed to packDir/<relative path>.pack, mirroring the lib layout.
     */
    private void packJars() throws IOException, InterruptedException {
        callback.logMessage("Packing JAR files. This can take several minutes.");
        File jreHome = new File(callback.getJrePath());
        File packerPath;
        if (SystemInfo.isWindows()) {
            packerPath = new File(jreHome, "bin/pack200.exe");
        } else {
            packerPath = new File(jreHome, "bin/pack200");
        }
        if (!packerPath.exists()) {
            throw new IOException("Pack executable " + packerPath + " does not exist.");
        }
        createPackDir();
        collectJars(jreHome);
        for (Object packedJar : packedJars) {
            String jarName = (String) packedJar;
            File jarInputFile = new File(jreHome, jarName);
            File jarOutputFile = new File(packDir, jarName + ".pack");
            callback.setStatusText(jarName);
            if (jarInputFile.exists()) {
                // -J-Xmx750m gives the packer's JVM a 750 MB heap and -g writes an uncompressed
                // pack; output path comes before input.
                Process process = new ProcessBuilder(packerPath.getPath(), "-J-Xmx750m", "-g", jarOutputFile.getPath(), jarInputFile.getPath())
                        .redirectErrorStream(true)
                        .start();
                StringBuffer processOutput = new StringBuffer();
                // Output is collected before waitFor and kept for the failure message.
                ProcessUtil.collectOutput(process, processOutput, false);
                int returnValue = process.waitFor();
                process.destroy();
                // A non-zero exit aborts the whole bundle, with the packer's output appended to
                // the message.
                if (returnValue != 0) {
                    StringBuilder exceptionBuffer = new StringBuilder("File " + jarInputFile + " was not packed successfully.");
                    if (processOutput.length() > 0) {
                        exceptionBuffer.append("\n\n");
                        exceptionBuffer.append(processOutput.toString());
                    }
                    throw new IOException(exceptionBuffer.toString());
                }
            }
        }
        // A single space blanks the status line after the last JAR.
        callback.setStatusText(" ");
    }

    /**
     * createTempFile reserves a unique name such as i4jjre123, and the directory becomes
     * i4jjre123_dir beside it. The placeholder is deleted only after the directory exists. lib and
     * lib/ext are made in order because mkdir does not create parents.
     */
    private void createPackDir() throws IOException {
        File tmp;
        try {
            tmp = File.createTempFile("i4jjre", "");
        } catch (IOException e) {
            throw new IOException("Cannot create temporary file");
        }
        packDir = new File(tmp.getParentFile(), tmp.getName() + "_dir");
        if (!packDir.exists() && !packDir.mkdir()) {
            throw new IOException("Cannot create temporary directory " + packDir.toString());
        }
        tmp.delete();
        for (String libDirectory : libDirectories) {
            File targetDir = new File(packDir, libDirectory);
            if (!targetDir.exists() && !targetDir.mkdir()) {
                throw new IOException("Cannot create temporary directory " + targetDir.toString());
            }
        }
    }

    /**
     * Deletion goes pack files first, then lib/ext, lib and the root, since File.delete only
     * removes empty directories. Anything that still resists is scheduled for deletion at JVM
     * exit.
     */
    private void cleanupPackDir() {
        for (Object packedJar : packedJars) {
            String jarName = (String) packedJar;
            File file = new File(packDir, jarName + ".pack");
            if (!file.delete())
                file.deleteOnExit();
        }
        for (int i = libDirectories.length - 1; i >= 0; i--) {
            File dir = new File(packDir, libDirectories[i]);
            if (!dir.delete())
                dir.deleteOnExit();
        }
        if (!packDir.delete())
            packDir.deleteOnExit();
    }

    /**
     * Progress spans the full 0 to 1 range, and this object is the cancel check. Closing the gzip
     * stream writes its trailer.
     */
    private void writeGzipTar(FileOutputStream fileOutputStream) throws IOException, InterruptedException {
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(fileOutputStream));
        TarArchiveWriter tarArchiveWriter = new TarArchiveWriter(gzipOutputStream, new ProgressRange(0.0F, 1.0F), this, callback.getProgressListener());
        addFilesToArchive(tarArchiveWriter, new File(callback.getJrePath()), "");
        tarArchiveWriter.finish();
        gzipOutputStream.close();
    }

    private void writeTarArchive(FileOutputStream fileOutputStream) throws IOException, InterruptedException {
        runTar();
        copyTarGz(fileOutputStream);
    }

    /**
     * With packing, the first tar runs in the JRE home and excludes (X) the listed original JARs,
     * one path per line. The second appends (r) the .pack files from packDir, giving entries like
     * lib/x.jar.pack. The glob * skips top-level dot files.
     */
    private void runTar() throws IOException, InterruptedException {
        File jreFile = new File(callback.getJrePath());

        if (packed) {
            File list = File.createTempFile("i4j", "tmp");
            PrintWriter writer = new PrintWriter(new FileWriter(list));
            for (Object packedJar : packedJars) {
                writer.println((String) packedJar);
            }
            writer.close();

            try {
                execShell("tar cfX " + quote(getTarPath()) + " " + quote(list.getAbsolutePath()) + " *", jreFile);
            } finally {
                list.delete();
            }
            execShell("tar rf " + quote(getTarPath()) + " *", packDir);

        } else {
            execShell("tar cf " + quote(getTarPath()) + " *", jreFile);
        }
    }

    // single-quotes an argument for /bin/sh
    private static String quote(String s) {
        // Each embedded quote closes the quoting, adds an escaped quote and reopens, so it's
        // becomes 'it'\''s'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    /**
     * /bin/sh expands the glob in cwd. Merged output is copied to stderr until the process ends,
     * and a non-zero exit becomes an IOException quoting the command.
     */
    private void execShell(String command, File cwd) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("/bin/sh", "-c", command).directory(cwd).redirectErrorStream(true).start();
        IoUtil.copy(process.getInputStream(), System.err);
        int result = process.waitFor();
        process.destroy();
        if (result != 0) {
            throw new IOException("'" + command + "' exit value != 0");
        }
    }

    /**
     * The temporary .tar is deleted only after a successful copy; closing gzip also closes the
     * file stream.
     */
    private void copyTarGz(FileOutputStream fileOutputStream) throws IOException {
        File tarArchive = new File(getTarPath());
        InputStream in = new BufferedInputStream(new FileInputStream(tarArchive));
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(fileOutputStream));
        IoUtil.copy(in, gzipOutputStream);
        in.close();
        gzipOutputStream.close();
        tarArchive.delete();
    }

    // archive path without the ".gz" extension
    private String getTarPath() {
        // archiveFile always ends in ".tar.gz" as named in run, so <dir>/x.tar.gz becomes
        // <dir>/x.tar.
        return archiveFile.getAbsolutePath().substring(0, archiveFile.getAbsolutePath().length() - 3);
    }

    /**
     * Walks recursively from relativePath "" and builds '/'-separated names relative to the JRE
     * home. Cancellation is checked before each file. Directory entries get a trailing '/' and
     * precede their contents. Every entry gets mode 0755, and entries that are neither file nor
     * directory are dropped.
     */
    private void addFilesToArchive(ArchiveSink sink, File dir, String relativePath) throws IOException, InterruptedException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (cancelled) {
                    throw new InterruptedException();
                }
                String entryName = FileTreeWalker.joinPath(relativePath, file.getName(), '/');
                // A file named classes.jsa is left out at any depth.
                if (!file.getName().equals("classes.jsa")) {
                    // entryName has the same form as packedJars entries, so "lib/x.jar" is swapped
                    // for packDir/lib/x.jar.pack.
                    if (packed && isPacked(entryName)) {
                        File packFile = new File(packDir, entryName + ".pack");
                        sink.addEntry(new FileEntry(entryName + ".pack", 0755, packFile));
                    } else if (file.isFile()) {
                        sink.addEntry(new FileEntry(entryName, 0755, file));
                    } else if (file.isDirectory()) {
                        sink.addEntry(new FileEntry(entryName + '/', 0755, file));
                        addFilesToArchive(sink, file, entryName);
                    }
                }
            }
        }
    }

    /**
     * Linear, exact string match against packedJars.
     */
    private boolean isPacked(String s) {
        for (Object packedJar : packedJars) {
            String jarName = (String) packedJar;

            if (s.equals(jarName))
                return true;
        }
        return false;
    }
}
