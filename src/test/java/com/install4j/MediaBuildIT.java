package com.install4j;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.mediafile.icon.IconWriter;
import com.melmedor.InstallerBuild;

import java.awt.image.BufferedImage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;
import javax.tools.ToolProvider;
import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ar.ArArchiveInputStream;
import org.apache.commons.compress.archivers.cpio.CpioArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer builder's build of media files from a project file, started behind the licence
 * check (InstallerBuild): with no key the edition is the Windows one, so the Windows archive and
 * installer are built and the Unix archive is skipped. The Unix media are built once in the state
 * that a checked Multi-Platform key leaves, then read back and run as a user would.
 */
class MediaBuildIT {

    private static final String INSTALLER = "com.install4j.runtime.beans.applications.InstallerApplication";

    private static final String WINDOWS_ARCHIVE = "<windowsArchive name=\"Windows Archive\" id=\"4\" installDir=\"hello\" />";

    private static final List<String> APP_FILES = List.of("hello", ".install4j/i4jruntime.jar", "lib/hello.jar", "readme.txt");

    @TempDir
    Path dir;

    @TempDir
    static Path unix;

    @BeforeAll
    static void buildUnixMedia() throws Exception {
        writeProject(unix, "<unixArchive name=\"Unix Archive\" id=\"6\" installDir=\"hello\" />\n"
                + "    <unixInstaller name=\"Unix Installer\" id=\"7\" installDir=\"hello\" />\n"
                + "    <linuxRPM name=\"RPM\" id=\"8\" installDir=\"/opt/hello\" />\n"
                + "    <linuxDeb name=\"DEB\" id=\"9\" installDir=\"/opt/hello\" />");
        ProgramRun run = ProgramRun.testMain(unix, InstallerBuild.class, "multi-platform", "hello.install4j");
        assertEquals(0, run.exitCode, run.toString());
    }

    @Test
    void buildsTheWindowsMediaFilesOfAProject() throws Exception {
        writeProject(dir, "<windowsArchive name=\"Windows Archive\" id=\"4\" installDir=\"hello\" />\n"
                + "    <windows name=\"Windows\" id=\"5\" installDir=\"hello\" />\n"
                + "    <unixArchive name=\"Unix Archive\" id=\"6\" installDir=\"hello\" />");

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("Skipping media file 'Unix Archive', this type is only supported in the Multi-Platform Edition"), run.toString());
        Path media = dir.resolve("media");
        try (ZipFile zip = new ZipFile(media.resolve("hello_windows_1_0.zip").toFile())) {
            List<String> names = new ArrayList<>();
            zip.stream().map(ZipEntry::getName).forEach(names::add);
            assertTrue(names.containsAll(Arrays.asList("hello/hello.exe", "hello/hello.vmoptions", "hello/lib/hello.jar", "hello/readme.txt",
                    "hello/.install4j/i4jparams.conf", "hello/.install4j/i4jruntime.jar", "hello/.install4j/user.jar")), names.toString());
            assertTrue(new String(zip.getInputStream(zip.getEntry("hello/.install4j/i4jparams.conf")).readAllBytes()).contains("applicationName=\"Hello\""), run.toString());
        }
        byte[] installer = Files.readAllBytes(media.resolve("hello_windows_1_0.exe"));
        assertArrayEquals("MZ".getBytes(), Arrays.copyOf(installer, 2), "a Windows executable");
        // the runtime library is appended as the installer's class-path archive, named without a path of the build machine
        String appended = new String(installer, StandardCharsets.ISO_8859_1).replace('\\', '/');
        assertTrue(appended.contains("com/install4j/runtime/installer/Installer.class"), "runtime library in the installer");
        assertFalse(appended.contains(dir.resolve("tmp").toString()), "path of the build's temporary directory");
        String updates = Files.readString(media.resolve("updates.xml"));
        assertTrue(updates.contains("fileName=\"hello_windows_1_0.zip\"") && updates.contains("fileName=\"hello_windows_1_0.exe\""), updates);
        assertEquals(List.of("4\twindows\tWindows Archive", "5\twindows\tWindows"), outputLines(media));
    }

    @Test
    void theScriptOfARunScriptActionIsCompiledIntoTheUserJar() throws Exception {
        writeProject(dir, "", runScriptAction("", "return context.getVariable(\"sys.installationDir\") != null;", ""), WINDOWS_ARCHIVE);

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        try (ZipFile zip = new ZipFile(dir.resolve("media/hello_windows_1_0.zip").toFile())) {
            String params = new String(zip.getInputStream(zip.getEntry("hello/.install4j/i4jparams.conf")).readAllBytes());
            Matcher script = Pattern.compile("<void property=\"script\">\\s*<object class=\"com.install4j.api.beans.ScriptProperty\">"
                    + "\\s*<void property=\"value\">\\s*<string>(I4jScript_Internal_\\d+)</string>").matcher(params);
            assertTrue(script.find(), params);
            assertTrue(params.contains("<class className=\"" + script.group(1) + "\" beanType=\"action\" beanName=\"Run script\" propertyName=\"Script\""), params);
            String userJar = new String(zip.getInputStream(zip.getEntry("hello/.install4j/user.jar")).readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(userJar.contains(script.group(1) + ".class"), "compiled script in user.jar");
        }
    }

    @Test
    void aScriptWithASyntaxErrorFailsTheBuild() throws Exception {
        writeProject(dir, "", runScriptAction("", "return true", "true"), WINDOWS_ARCHIVE);

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "hello.install4j");

        assertEquals(1, run.exitCode, run.toString());
        assertTrue(run.err.contains("action \"Run script\", property Script, line 1: ';' expected"), run.toString());
    }

    @Test
    void aConditionThatCallsTheCustomCodeBuilds() throws Exception {
        Path source = Files.createDirectories(dir.resolve("src/custom")).resolve("Check.java");
        Files.writeString(source, "package custom; public class Check { public static boolean ok() { return true; } }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.resolve("customcode").toString(), source.toString()));
        writeProject(dir, "", runScriptAction("<directory location=\"customcode\" />", "return true;", "custom.Check.ok()"), WINDOWS_ARCHIVE);

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
    }

    @Test
    void aCustomCodeArchiveNamedByAnAbsolutePathWithAWildcardIsShipped() throws Exception {
        new JarOutputStream(Files.newOutputStream(Files.createDirectories(dir.resolve("customlib")).resolve("check-1.0.jar"))).close();
        String archive = "<archive location=\"" + dir.resolve("customlib/check-*.jar") + "\" />";
        writeProject(dir, "", runScriptAction(archive, "return true;", "true"), WINDOWS_ARCHIVE);

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        try (ZipFile zip = new ZipFile(dir.resolve("media/hello_windows_1_0.zip").toFile())) {
            assertTrue(zip.getEntry("hello/.install4j/user/check-1.0.jar") != null, zip.stream().map(ZipEntry::getName).toList().toString());
        }
    }

    @Test
    void aLinkToAnotherApplicationsScreenWhoseActionLinkLostItsTargetBuilds() throws Exception {
        // the installer links to a screen of a custom application; one action of that screen is a link whose target was deleted
        writeProject(dir, "", "  <installerGui><applications>\n"
                + "    <application id=\"installer\" beanClass=\"" + INSTALLER + "\"><screens><link id=\"20\" targetId=\"30\" /></screens></application>\n"
                + "    <application id=\"40\" beanClass=\"com.install4j.runtime.beans.applications.CustomApplication\"><screens>\n"
                + "      <screen id=\"30\" beanClass=\"com.install4j.runtime.beans.screens.WelcomeScreen\"><actions><link id=\"31\" targetId=\"99\" /></actions></screen>\n"
                + "    </screens></application></applications></installerGui>\n", WINDOWS_ARCHIVE);

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
    }

    @Test
    void aLauncherOfTheUnixArchiveStartsTheApplication() throws Exception {
        ProgramRun untar = ProgramRun.run(dir, new ProcessBuilder("tar", "xzf", unix.resolve("media/hello_unix_1_0.tar.gz").toString()));
        assertEquals(0, untar.exitCode, untar.toString());
        for (String file : APP_FILES) {
            assertTrue(Files.exists(dir.resolve("hello").resolve(file)), file);
        }

        ProgramRun run = ProgramRun.run(dir, userRun(dir.resolve("hello/hello").toString(), "a", "b c"));

        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("Hello a|b c\n"), run.toString());
        assertEquals("to stderr\n", Files.readString(dir.resolve("hello/error.log")), "stderr redirected to the launcher's error.log");
    }

    @Test
    void theUnixInstallerUnpacksItselfAndStartsTheInstaller() throws Exception {
        ProgramRun run = ProgramRun.run(dir, userRun("sh", unix.resolve("media/hello_unix_1_0.sh").toString()));

        assertTrue(run.out.contains("Starting Installer ..."), run.toString());
        // the launcher ran from the unpacked runtime library; the tree holds no installer runtime, so Installer has no main
        String errorLog = Files.readString(unix.resolve("media/error.log"));
        assertTrue(errorLog.contains("NoSuchMethodException: com.install4j.runtime.installer.Installer.main("), errorLog);
    }

    @Test
    void theRpmHoldsTheApplication() throws Exception {
        byte[] rpm = Files.readAllBytes(unix.resolve("media/hello_linux_1_0.rpm"));
        ByteBuffer buffer = ByteBuffer.wrap(rpm);
        // the lead, the signature header padded to 8 bytes, the header, then the gzipped cpio payload
        int payload = (96 + 16 + 16 * buffer.getInt(96 + 8) + buffer.getInt(96 + 12) + 7) / 8 * 8;
        payload += 16 + 16 * buffer.getInt(payload + 8) + buffer.getInt(payload + 12);
        List<String> names = names(new CpioArchiveInputStream(new GZIPInputStream(new ByteArrayInputStream(rpm, payload, rpm.length - payload))));
        assertTrue(names.containsAll(APP_FILES.stream().map("./opt/hello/"::concat).toList()), names.toString());
    }

    @Test
    void theDebHoldsTheApplication() throws Exception {
        try (ArArchiveInputStream deb = new ArArchiveInputStream(Files.newInputStream(unix.resolve("media/hello_linux_1_0.deb")))) {
            assertEquals("debian-binary", deb.getNextEntry().getName());
            assertEquals("control.tar.gz", deb.getNextEntry().getName());
            assertEquals("data.tar.gz", deb.getNextEntry().getName());
            List<String> names = names(new TarArchiveInputStream(new GZIPInputStream(deb)));
            assertTrue(names.containsAll(APP_FILES.stream().map("opt/hello/"::concat).toList()), names.toString());
        }
    }

    @Test
    void aWindowsInstallerSignedWithPvkAndSpcFilesPassesVerification() throws Exception {
        // a certificate chain made with openssl: a CA and the code-signing certificate that it signs
        openssl("req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "ca.key", "-out", "ca.pem", "-subj", "/CN=Hello CA");
        openssl("req", "-newkey", "rsa:2048", "-nodes", "-keyout", "key.pem", "-out", "key.csr", "-subj", "/CN=Hello");
        openssl("x509", "-req", "-in", "key.csr", "-CA", "ca.pem", "-CAkey", "ca.key", "-CAcreateserial", "-out", "cert.pem");
        openssl("rsa", "-in", "key.pem", "-outform", "PVK", "-pvk-none", "-out", "key.pvk");
        openssl("crl2pkcs7", "-nocrl", "-certfile", "cert.pem", "-certfile", "ca.pem", "-outform", "DER", "-out", "cert.spc");
        writeProject(dir, "", "<codeSigning windowsEnabled=\"true\" windowsKeySource=\"PVK_AND_SPC\"><windowsPvkFile>key.pvk</windowsPvkFile>"
                + "<windowsSpcFile>cert.spc</windowsSpcFile></codeSigning>", "<windows name=\"Windows\" id=\"5\" installDir=\"hello\" />");

        ProgramRun run = ProgramRun.testMain(dir, List.of("-Dinstall4j.timestampUrl="), InstallerBuild.class, "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        ProgramRun verify = ProgramRun.run(dir, new ProcessBuilder("osslsigncode", "verify", "-CAfile", "ca.pem", "media/hello_windows_1_0.exe"));
        assertEquals(0, verify.exitCode, verify.toString());
        // without the digest property the signature takes SHA-256
        assertTrue(verify.out.contains("Message digest algorithm  : SHA256"), verify.toString());
    }

    @Test
    void aWindowsInstallerWithACustomIconCarriesTheIcon() throws Exception {
        Path png = dir.resolve("icon16.png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        IconWriter.writeIcon(dir.resolve("app.ico").toFile(), List.of(png.toFile()));
        writeProject(dir, "", "<installerGui><applications><application id=\"installer\" beanClass=\"" + INSTALLER + "\" customIcoFile=\"app.ico\">"
                + "<serializedBean><java class=\"java.beans.XMLDecoder\"><object class=\"" + INSTALLER + "\"><void property=\"useCustomIcon\"><boolean>true</boolean></void>"
                + "</object></java></serializedBean></application></applications></installerGui>", "<windows name=\"Windows\" id=\"5\" installDir=\"hello\" />");

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        // the first image of the icon file (at the offset that its directory entry gives) is an icon resource of the installer
        ByteBuffer ico = ByteBuffer.wrap(Files.readAllBytes(dir.resolve("app.ico"))).order(ByteOrder.LITTLE_ENDIAN);
        String image = new String(ico.array(), ico.getInt(6 + 12), ico.getInt(6 + 8), StandardCharsets.ISO_8859_1);
        assertTrue(new String(Files.readAllBytes(dir.resolve("media/hello_windows_1_0.exe")), StandardCharsets.ISO_8859_1).contains(image), run.toString());
    }

    @Test
    void aWindowsInstallerEmbedsTheJreDownloadUrl() throws Exception {
        // the JRE bundle that the installer downloads: an empty tar archive
        try (OutputStream bundle = new GZIPOutputStream(Files.newOutputStream(dir.resolve("windows-x86-1.8.0.tar.gz")))) {
            bundle.write(new byte[1024]);
        }
        writeProject(dir, "", "", "<windows name=\"Windows\" id=\"5\" installDir=\"hello\" bundleType=\"2\" includedJRE=\"windows-x86-1.8.0\" "
                + "jreURL=\"http://localhost/jres/windows-x86-1.8.0.tar.gz\" />");

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        String installer = new String(Files.readAllBytes(dir.resolve("media/hello_windows_1_0.exe")), StandardCharsets.ISO_8859_1);
        assertTrue(installer.contains("http://localhost/jres/windows-x86-1.8.0.tar.gz"), run.toString());
    }

    @Test
    void theUnixInstallerCarriesTheJarsPackedWithPack200() throws Exception {
        writeProject(dir, "pack200Compression=\"true\" javaMinVersion=\"1.8\"", "", "<unixInstaller name=\"Unix Installer\" id=\"7\" installDir=\"hello\" />");

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "multi-platform", "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        // the content files are a zip archive inside the script; a packed jar is a gzipped Pack200 archive
        byte[] installer = Files.readAllBytes(dir.resolve("media/hello_unix_1_0.sh"));
        int content = new String(installer, StandardCharsets.ISO_8859_1).indexOf("PK\3\4");
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(installer, content, installer.length - content))) {
            ZipEntry entry = zip.getNextEntry();
            while (entry != null && !entry.getName().equals(".i4j_external_1/lib/hello.jar")) {
                entry = zip.getNextEntry();
            }
            assertTrue(entry != null, "hello.jar in the content files");
            assertEquals(0xcafed00d, new DataInputStream(new GZIPInputStream(zip)).readInt(), "Pack200 magic");
        }
    }

    private void openssl(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("openssl"));
        command.addAll(Arrays.asList(args));
        ProgramRun run = ProgramRun.run(dir, new ProcessBuilder(command));
        assertEquals(0, run.exitCode, run.toString());
    }

    private static void writeProject(Path dir, String mediaSets) throws IOException {
        writeProject(dir, "", "", mediaSets);
    }

    /**
     * A project with an app folder (lib/hello.jar, whose hello.Main prints its arguments and a line
     * to stderr, compiled for Java 8, which Pack200 can pack, and readme.txt), a GUI launcher and
     * the given media sets; the settings are attributes of the project element, the sections
     * (such as the installer's) its first child elements.
     */
    private static void writeProject(Path dir, String settings, String sections, String mediaSets) throws IOException {
        Path source = Files.createDirectories(dir.resolve("src/hello")).resolve("Main.java");
        Files.writeString(source, "package hello; public class Main { public static void main(String[] args) {"
                + " System.out.println(\"Hello \" + String.join(\"|\", args)); System.err.println(\"to stderr\"); } }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", dir.resolve("classes").toString(), source.toString()));
        Files.createDirectories(dir.resolve("appdir/lib"));
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("appdir/lib/hello.jar")))) {
            jar.putNextEntry(new JarEntry("hello/Main.class"));
            Files.copy(dir.resolve("classes/hello/Main.class"), jar);
        }
        Files.writeString(dir.resolve("appdir/readme.txt"), "hello");
        Files.writeString(dir.resolve("hello.install4j"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j transformSequenceNumber=\"4\" name=\"Hello\" shortName=\"hello\" version=\"1.0\" mediaDir=\"media\" " + settings + ">\n"
                + sections + "  <files><roots><root id=\"1\" location=\"\" /></roots>\n"
                + "    <mountPoints><mountPoint id=\"2\" root=\"1\" location=\"\" /></mountPoints>\n"
                + "    <entries><dirEntry mountPoint=\"2\" file=\"appdir\" /></entries></files>\n"
                + "  <launchers><launcher name=\"hello\" id=\"3\">\n"
                + "    <executable name=\"hello\" executableMode=\"GUI\" />\n"
                + "    <java mainClass=\"hello.Main\"><classPath><archive location=\"lib/hello.jar\" /></classPath></java>\n"
                + "  </launcher></launchers>\n"
                + "  <mediaSets>" + mediaSets + "</mediaSets>\n"
                + "</install4j>\n");
    }

    /**
     * The installer section with the given custom code and a Run script action on the installer's
     * welcome screen, its script and condition stored as the IDE saves them.
     */
    private static String runScriptAction(String customCode, String script, String condition) {
        String action = "com.install4j.runtime.beans.actions.control.RunScriptAction";
        return "  <installerGui><customCode>" + customCode + "</customCode><applications>\n"
                + "    <application id=\"installer\" beanClass=\"com.install4j.runtime.beans.applications.InstallerApplication\"><screens>\n"
                + "      <screen id=\"10\" beanClass=\"com.install4j.runtime.beans.screens.WelcomeScreen\"><actions>\n"
                + "        <action id=\"11\" beanClass=\"" + action + "\"><serializedBean><java class=\"java.beans.XMLDecoder\"><object class=\"" + action + "\">\n"
                + "          <void property=\"script\"><object class=\"com.install4j.api.beans.ScriptProperty\"><void property=\"value\"><string>" + script + "</string></void></object></void>\n"
                + "        </object></java></serializedBean><condition>" + condition + "</condition></action>\n"
                + "      </actions></screen></screens></application></applications></installerGui>\n";
    }

    /**
     * A launcher or installer script run as a user would, finding the tests' JVM and keeping no JVM
     * list in the user's home.
     */
    private static ProcessBuilder userRun(String... command) {
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.environment().put("INSTALL4J_JAVA_HOME", System.getProperty("java.home"));
        builder.environment().put("INSTALL4J_NO_DB", "true");
        return builder;
    }

    private static List<String> names(ArchiveInputStream<?> archive) throws IOException {
        List<String> names = new ArrayList<>();
        for (ArchiveEntry entry = archive.getNextEntry(); entry != null; entry = archive.getNextEntry()) {
            names.add(entry.getName());
        }
        return names;
    }

    private static List<String> outputLines(Path media) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(media.resolve("output.txt"))) {
            if (!line.startsWith("#")) {
                lines.add(line.substring(0, line.lastIndexOf('\t')));
            }
        }
        return lines;
    }
}
