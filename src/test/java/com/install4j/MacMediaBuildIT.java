package com.install4j;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melmedor.InstallerBuild;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The four macOS media types of one project (an app folder, a GUI and a console launcher), built
 * in one run behind the licence check in the Multi-Platform state, each with the Apple and the
 * Oracle JRE, then read back: the archives with tar, the disk images through their ISO volume and
 * the content file the installer carries. A second build signs a single-bundle archive.
 */
class MacMediaBuildIT {

    @TempDir
    static Path dir;

    @BeforeAll
    static void build() throws Exception {
        Files.createDirectories(dir.resolve("appdir/lib"));
        new JarOutputStream(Files.newOutputStream(dir.resolve("appdir/lib/hello.jar"))).close();
        Files.writeString(dir.resolve("appdir/readme.txt"), "hello");
        // each type with the Apple JRE, then with the Oracle JRE; the single-bundle archive also 32-bit only
        writeProject("hello.install4j", "media", "", "<macos name=\"Mac Bundle\" id=\"10\" mediaFileName=\"bundle\" installDir=\"Hello\" launcherId=\"3\" />\n"
                + "    <macosFolder name=\"Mac Folder\" id=\"11\" mediaFileName=\"folder\" installDir=\"Hello\" />\n"
                + "    <macosArchive name=\"Mac Bundle Archive\" id=\"12\" mediaFileName=\"bundle\" installDir=\"Hello\" launcherId=\"3\" />\n"
                + "    <macosFolderArchive name=\"Mac Folder Archive\" id=\"13\" mediaFileName=\"folder\" installDir=\"Hello\" />\n"
                + "    <macos name=\"Oracle Bundle\" id=\"20\" mediaFileName=\"oracle-bundle\" installDir=\"Hello\" launcherId=\"3\" appleJre=\"false\" requiredVmIdPrefix=\"1.8\" />\n"
                + "    <macosFolder name=\"Oracle Folder\" id=\"21\" mediaFileName=\"oracle-folder\" installDir=\"Hello\" appleJre=\"false\" />\n"
                + "    <macosArchive name=\"Oracle Bundle Archive\" id=\"22\" mediaFileName=\"oracle-bundle\" installDir=\"Hello\" launcherId=\"3\" appleJre=\"false\" />\n"
                + "    <macosFolderArchive name=\"Oracle Folder Archive\" id=\"23\" mediaFileName=\"oracle-folder\" installDir=\"Hello\" appleJre=\"false\" />\n"
                + "    <macosArchive name=\"32-bit Bundle Archive\" id=\"24\" mediaFileName=\"bundle32\" installDir=\"Hello\" launcherId=\"3\" jreBitType=\"ONLY_32\" />");

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "multi-platform", "hello.install4j");

        assertEquals(0, run.exitCode, run.toString());
        assertTrue(run.out.contains("Build completed"), run.toString());
    }

    private static void writeProject(String name, String mediaDir, String codeSigning, String mediaSets) throws IOException {
        String launcher = "  <launcher name=\"%1$s\" id=\"%2$s\"><executable name=\"%1$s\" executableMode=\"%3$s\" />\n"
                + "    <java mainClass=\"hello.Main\"><classPath><archive location=\"lib/hello.jar\" /></classPath></java></launcher>\n";
        Files.writeString(dir.resolve(name), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<install4j transformSequenceNumber=\"4\" name=\"Hello\" shortName=\"hello\" version=\"1.0\" mediaDir=\"" + mediaDir + "\">\n" + codeSigning
                + "  <files><roots><root id=\"1\" location=\"\" /></roots>\n"
                + "    <mountPoints><mountPoint id=\"2\" root=\"1\" location=\"\" /></mountPoints>\n"
                + "    <entries><dirEntry mountPoint=\"2\" file=\"appdir\" /></entries></files>\n"
                + "  <launchers>\n" + String.format(launcher, "hello", "3", "GUI") + String.format(launcher, "hellocon", "7", "CONSOLE") + "  </launchers>\n"
                + "  <mediaSets>" + mediaSets + "</mediaSets>\n"
                + "</install4j>\n");
    }

    @Test
    void singleBundleDiskImageHoldsTheInstallerAndTheBundle() throws IOException {
        Map<String, byte[]> image = isoFiles(dir.resolve("media/bundle.dmg"));
        assertTrue(image.keySet().containsAll(List.of("hello.app/Contents/MacOS/JavaApplicationStub", "hello.app/Contents/Info.plist",
                "hello.app/Contents/Resources/app/.install4j/i4jruntime.jar", "hello.app/Contents/Resources/app/user.jar",
                "hello.app/Contents/Resources/app/i4jparams.conf", "hello.app/Contents/Resources/app/install4j")), image.keySet().toString());
        assertTrue(new String(image.get("hello.app/Contents/Resources/i4jlauncher.config")).contains("122=com.install4j.runtime.installer.Installer"),
                "the installer bundle starts the installer");
        List<String> content = zipNames(image.get("hello.app/Contents/Resources/app/0.dat"));
        assertTrue(content.containsAll(List.of("Hello.app/Contents/MacOS/JavaApplicationStub", "Hello.app/Contents/Resources/i4jlauncher.config",
                "Hello.app/Contents/Resources/app/.i4j_external_1/lib/hello.jar", "Hello.app/Contents/Resources/app/.i4j_external_1/readme.txt")), content.toString());
    }

    @Test
    void folderDiskImageHoldsTheInstallerAndTheLaunchers() throws IOException {
        Map<String, byte[]> image = isoFiles(dir.resolve("media/folder.dmg"));
        assertTrue(image.keySet().containsAll(List.of("hello.app/Contents/MacOS/JavaApplicationStub",
                "hello.app/Contents/Resources/app/.install4j/i4jruntime.jar", "hello.app/Contents/Resources/app/user.jar")), image.keySet().toString());
        List<String> content = zipNames(image.get("hello.app/Contents/Resources/app/0.dat"));
        assertTrue(content.containsAll(List.of("hello.app/Contents/MacOS/JavaApplicationStub", "hellocon", "hellocon.command", "uninstall.app/Contents/Info.plist",
                ".install4j/Messages.bundle/Contents/Resources/en.lproj/Localizable.strings", ".i4j_external_1/lib/hello.jar")), content.toString());
    }

    @Test
    void singleBundleArchiveHoldsTheBundleWithTheAppFiles() throws IOException {
        List<String> names = tarNames(dir.resolve("media/bundle.tgz"));
        assertTrue(names.containsAll(List.of("Hello.app/Contents/MacOS/JavaApplicationStub", "Hello.app/Contents/Info.plist",
                "Hello.app/Contents/Resources/app/lib/hello.jar", "Hello.app/Contents/Resources/app/readme.txt",
                "Hello.app/Contents/Resources/app/.install4j/i4jruntime.jar", "Hello.app/Contents/Resources/app/.install4j/install4j")), names.toString());
    }

    @Test
    void folderArchiveHoldsTheLaunchersAndTheAppFiles() throws IOException {
        List<String> names = tarNames(dir.resolve("media/folder.tgz"));
        assertTrue(names.containsAll(List.of("Hello/hello.app/Contents/MacOS/JavaApplicationStub", "Hello/hellocon", "Hello/hellocon.command",
                "Hello/lib/hello.jar", "Hello/readme.txt", "Hello/.install4j/i4jruntime.jar", "Hello/.install4j/install4j")), names.toString());
    }

    @Test
    void oracleJreAndThirtyTwoBitMediaHoldTheirLauncherStubs() throws IOException {
        Path stubs = ProgramRun.home().toPath().resolve("macos");
        Map<String, byte[]> image = isoFiles(dir.resolve("media/oracle-bundle.dmg"));
        assertArrayEquals(Files.readAllBytes(stubs.resolve("mac_installer")), image.get("hello.app/Contents/MacOS/JavaApplicationStub"));
        assertTrue(image.containsKey("hello.app/Contents/Resources/en.lproj/MainMenu.nib"), image.keySet().toString());
        assertTrue(zipNames(image.get("hello.app/Contents/Resources/app/0.dat")).containsAll(List.of("Hello.app/Contents/MacOS/JavaApplicationStub",
                "Hello.app/Contents/vmoptions.txt")));
        image = isoFiles(dir.resolve("media/oracle-folder.dmg"));
        assertTrue(zipNames(image.get("hello.app/Contents/Resources/app/0.dat")).containsAll(List.of("hello.app/Contents/MacOS/JavaApplicationStub",
                "hello.app/Contents/vmoptions.txt")));
        Map<String, byte[]> archive = tarFiles(dir.resolve("media/oracle-bundle.tgz"));
        assertArrayEquals(Files.readAllBytes(stubs.resolve("JavaApplicationStub.new")), archive.get("Hello.app/Contents/MacOS/JavaApplicationStub"));
        assertTrue(archive.containsKey("Hello.app/Contents/vmoptions.txt"), archive.keySet().toString());
        assertTrue(tarNames(dir.resolve("media/oracle-folder.tgz")).containsAll(List.of("Hello/hello.app/Contents/MacOS/JavaApplicationStub",
                "Hello/hello.app/Contents/vmoptions.txt")));
        assertArrayEquals(Files.readAllBytes(stubs.resolve("JavaApplicationStub.32")),
                tarFiles(dir.resolve("media/bundle32.tgz")).get("Hello.app/Contents/MacOS/JavaApplicationStub"));
    }

    @Test
    void theRequiredVmIdPrefixIsInTheInstallerBundlesInfoPlist() throws IOException {
        String plist = new String(isoFiles(dir.resolve("media/oracle-bundle.dmg")).get("hello.app/Contents/Info.plist"), StandardCharsets.UTF_8);
        assertTrue(plist.contains("<key>i4j.vmIdPrefix</key>\n<string>1.8</string>"), plist);
    }

    @Test
    void signedBundleArchiveExecutableCarriesACodeSignature() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair ca = generator.generateKeyPair();
        KeyPair signer = generator.generateKeyPair();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("signer", signer.getPrivate(), "secret".toCharArray(), new Certificate[] {
                certificate("CN=Test Signer", 2, signer.getPublic(), ca.getPrivate()), certificate("CN=Test CA", 1, ca.getPublic(), ca.getPrivate())});
        try (OutputStream out = Files.newOutputStream(dir.resolve("keys.p12"))) {
            store.store(out, "secret".toCharArray());
        }
        writeProject("signed.install4j", "signed", "  <codeSigning macEnabled=\"true\"><macPkcs12File>keys.p12</macPkcs12File></codeSigning>\n",
                "<macosArchive name=\"Mac Bundle Archive\" id=\"12\" mediaFileName=\"bundle\" installDir=\"Hello\" launcherId=\"3\" />");

        ProgramRun run = ProgramRun.testMain(dir, InstallerBuild.class, "multi-platform", "--mac-keystore-password=secret", "signed.install4j");

        assertTrue(run.out.contains("Signing launcher") && run.out.contains("Build completed"), run.toString());
        ByteBuffer executable = ByteBuffer.wrap(tarFiles(dir.resolve("signed/bundle.tgz")).get("Hello.app/Contents/MacOS/JavaApplicationStub")).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0xfeedfacf, executable.getInt(0));
        int command = 32;
        for (int i = 0; i < executable.getInt(16) && executable.getInt(command) != 0x1d; i++) {
            command += executable.getInt(command + 4);
        }
        assertEquals(0x1d, executable.getInt(command), "LC_CODE_SIGNATURE");
        int signature = executable.getInt(command + 8);
        assertEquals(executable.limit(), signature + executable.getInt(command + 12), "the signature ends the image");
        assertEquals(0xfade0cc0, executable.order(ByteOrder.BIG_ENDIAN).getInt(signature), "embedded signature magic");
    }

    private static List<String> tarNames(Path tgz) throws IOException {
        return new ArrayList<>(tarFiles(tgz).keySet());
    }

    private static Map<String, byte[]> tarFiles(Path tgz) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(Files.newInputStream(tgz)))) {
            for (TarArchiveEntry entry; (entry = tar.getNextEntry()) != null; ) {
                files.put(entry.getName(), tar.readAllBytes());
            }
        }
        return files;
    }

    private static X509Certificate certificate(String subject, int serial, PublicKey key, PrivateKey issuerKey) throws Exception {
        Date now = new Date();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.valueOf(serial),
                new Date(now.getTime() - 60000), new Date(now.getTime() + 86400000L), new X500Name(subject), key).build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    private static List<String> zipNames(byte[] zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    /** The files of an ISO 9660 image by path, from the primary descriptor's root directory (the names are UCS-2). */
    private static Map<String, byte[]> isoFiles(Path image) throws IOException {
        ByteBuffer iso = ByteBuffer.wrap(Files.readAllBytes(image)).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, byte[]> files = new TreeMap<>();
        readDirectory(iso, 16 * 2048 + 156, "", files);
        return files;
    }

    private static void readDirectory(ByteBuffer iso, int directoryRecord, String prefix, Map<String, byte[]> files) {
        int record = iso.getInt(directoryRecord + 2) * 2048;
        int end = record + iso.getInt(directoryRecord + 10);
        while (record < end) {
            int length = iso.get(record) & 0xff;
            if (length == 0) { // no record crosses a sector: the rest of this one is padding
                record = (record / 2048 + 1) * 2048;
                continue;
            }
            byte[] name = new byte[iso.get(record + 32)];
            iso.get(record + 33, name);
            String path = prefix + new String(name, StandardCharsets.UTF_16BE);
            if (name.length > 1 && (iso.get(record + 25) & 2) != 0) {
                readDirectory(iso, record, path + "/", files);
            } else if (name.length > 1) {
                byte[] data = new byte[iso.getInt(record + 10)];
                iso.get(iso.getInt(record + 2) * 2048, data);
                files.put(path, data);
            }
            record += length;
        }
    }
}
