/*
 * Builds a Debian .deb package. Entries passed to addEntry are streamed into a compressed tar kept
 * in a temporary file. finish then assembles an ar archive holding the "debian-binary" marker, a
 * gzip control tar and that data tar. The control tar is generated from the constructor's
 * metadata, from the MD5 report and total size collected by the data writer, and from maintainer
 * scripts received through the MessageListener callbacks. All entries must be added before finish,
 * which deletes both temporary files and closes the output stream.
 */
package com.install4j.deb;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;
import com.melmedor.runtime.util.FileUtil;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.CancelCheck;
import com.install4j.archive.FileEntry;
import com.install4j.archive.MessageListener;
import com.install4j.archive.tar.TarArchiveWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.ar.ArArchiveEntry;
import org.apache.commons.compress.archivers.ar.ArArchiveOutputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

public class DebPackageWriter extends AbstractArchiveWriter implements MessageListener {
    public static final String ARCH_ALL = "all";
    private OutputStream out;
    private boolean useBzip2;
    private String depends;
    private String maintainer;
    private TarArchiveWriter dataWriter;
    /**
     * Temporary file holding the compressed data tar; the constructor creates it and finish
     * deletes it after copying its bytes into the ar archive.
     */
    private File dataFile;
    private String packageName;
    private String version;
    private String description;

    private String architecture;
    private String postinstScript;
    private String preinstScript;
    private String postrmScript;
    private String prermScript;
    /**
     * Used for postinst and prerm when no script was supplied; postrm and preinst are instead left
     * out of the control tar when unset.
     */
    private static final String DEFAULT_SCRIPT = "#!/bin/sh\n\n";
    /**
     * Upper 20% of the overall progress, reported while the data tar is copied into the .deb; null
     * when the constructor got no progress range.
     */
    private ProgressRange dataProgress;

    public DebPackageWriter(OutputStream out, ProgressRange progress, CancelCheck cancelCheck, ProgressListener progressListener, boolean useBzip2, String packageName, String version, String maintainerName, String maintainerMail, String depends, String description, String architecture) throws IOException {
        super(progress, cancelCheck, progressListener);
        this.out = out;
        this.useBzip2 = useBzip2;
        this.depends = depends;
        this.description = description;
        this.architecture = architecture;
        // The mail part " <mail>" is appended only for a non-blank mail, so a null or
        // whitespace-only mail leaves just the name.
        this.maintainer = maintainerName + (maintainerMail != null && maintainerMail.trim().length() > 0 ? " <" + maintainerMail + ">" : "");
        // Normalizes the fields, e.g. "My_App" becomes "my-app" and the version "1.0-beta_2"
        // becomes "1.0.beta.2".
        this.packageName = packageName.toLowerCase(Locale.ENGLISH).replace('_', '-');
        this.version = version.replace('-', '.').replace('_', '.');
        dataFile = File.createTempFile("i4jdeb", "data");
        BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(dataFile));
        // The compressor chosen here must match the member name finish gives the data tar,
        // data.tar.bz2 or data.tar.gz.
        OutputStream dataOut = useBzip2 ? (OutputStream) new BZip2CompressorOutputStream(fileOut) : (OutputStream) new GZIPOutputStream(fileOut);
        // the data archive takes the first 80% of the progress, copying it into the .deb the rest
        dataWriter = new TarArchiveWriter(dataOut, progress == null ? null : new ProgressRange(0, 0.8f, progress), cancelCheck, progressListener, true);
        dataProgress = progress == null ? null : new ProgressRange(0.8f, 1, progress);
    }

    /**
     * onMessage, onWarning, onError and onDetail each store their text as one maintainer script
     * (postinst, prerm, postrm, preinst respectively), a later call replacing the earlier text;
     * they must run before finish to take effect.
     */
    @Override
    public void onMessage(String message) {
        postinstScript = message;
    }

    @Override
    public void onWarning(String message) {
        prermScript = message;
    }

    @Override
    public void onError(String message) {
        postrmScript = message;
    }

    @Override
    public void onDetail(String message) {
        preinstScript = message;
    }

    @Override
    public boolean addEntry(ArchiveEntry archiveEntry) throws IOException, InterruptedException {
        // Entries go straight into the data tar, and the tar writer's result is passed through
        // unchanged.
        return dataWriter.addEntry(archiveEntry);
    }

    @Override
    public void finish() throws IOException, InterruptedException {
        super.finish();
        // createControlArchive reads this writer's digest report and total size, and the data file
        // is copied byte for byte, so the tar must be finished before either step.
        dataWriter.finish();
        ArArchiveOutputStream arOut = new ArArchiveOutputStream(out);

        // The format marker is the first ar member, ahead of the control and data members.
        byte[] binaryData = "2.0\n".getBytes("UTF-8");
        arOut.putArchiveEntry(new ArArchiveEntry("debian-binary", binaryData.length));
        arOut.write(binaryData);

        File controlFile = createControlArchive();
        try {
            addArEntry(arOut, controlFile, "control.tar.gz", null);

            addArEntry(arOut, dataFile, useBzip2 ? "data.tar.bz2" : "data.tar.gz", dataProgress);
        } finally {
            // Both temporary files are removed even when copying into the ar archive fails.
            controlFile.delete();
            dataFile.delete();
        }

        // Closes the data member, the last one opened, before closing the ar stream and with it
        // the caller's output stream.
        arOut.closeArchiveEntry();
        arOut.close();
    }

    /**
     * Writes a gzip tar into a temp file containing control, md5sums, postinst and prerm in every
     * case, and postrm and preinst only when set. Every member is owned by root:root, and the
     * scripts get mode 0755 so they are executable. The caller deletes the returned file.
     */
    private File createControlArchive() throws IOException {
        File controlFile = File.createTempFile("i4jdeb", "control");
        TarArchiveOutputStream controlOut = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(controlFile)));

        TarArchiveEntry entry = new TarArchiveEntry("control");
        byte[] metaData = buildControlFile();
        entry.setSize(metaData.length);
        entry.setUserName("root");
        entry.setGroupName("root");
        controlOut.putArchiveEntry(entry);
        controlOut.write(metaData);
        controlOut.closeArchiveEntry();

        entry = new TarArchiveEntry("md5sums");
        // The md5sums content is the digest report the tar writer collected while entries were
        // written to the data tar.
        byte[] md5Bytes = dataWriter.getDigestReport().getBytes("UTF-8");
        entry.setSize(md5Bytes.length);
        entry.setUserName("root");
        entry.setGroupName("root");
        controlOut.putArchiveEntry(entry);
        controlOut.write(md5Bytes);
        controlOut.closeArchiveEntry();

        entry = new TarArchiveEntry("postinst");
        byte[] postinstBytes = (postinstScript == null ? DEFAULT_SCRIPT : postinstScript).getBytes("UTF-8");
        entry.setSize(postinstBytes.length);
        entry.setUserName("root");
        entry.setGroupName("root");
        entry.setMode(0755);
        controlOut.putArchiveEntry(entry);
        controlOut.write(postinstBytes);
        controlOut.closeArchiveEntry();

        entry = new TarArchiveEntry("prerm");
        byte[] prermBytes = (prermScript == null ? DEFAULT_SCRIPT : prermScript).getBytes("UTF-8");
        entry.setSize(prermBytes.length);
        entry.setUserName("root");
        entry.setGroupName("root");
        entry.setMode(0755);
        controlOut.putArchiveEntry(entry);
        controlOut.write(prermBytes);
        controlOut.closeArchiveEntry();

        if (postrmScript != null) {
            entry = new TarArchiveEntry("postrm");
            byte[] postrmBytes = postrmScript.getBytes("UTF-8");
            entry.setSize(postrmBytes.length);
            entry.setUserName("root");
            entry.setGroupName("root");
            entry.setMode(0755);
            controlOut.putArchiveEntry(entry);
            controlOut.write(postrmBytes);
            controlOut.closeArchiveEntry();
        }

        if (preinstScript != null) {
            entry = new TarArchiveEntry("preinst");
            byte[] preinstBytes = preinstScript.getBytes("UTF-8");
            entry.setSize(preinstBytes.length);
            entry.setUserName("root");
            entry.setGroupName("root");
            entry.setMode(0755);
            controlOut.putArchiveEntry(entry);
            controlOut.write(preinstBytes);
            controlOut.closeArchiveEntry();
        }

        controlOut.close();

        return controlFile;
    }

    /**
     * Copies one file as a single ar member whose size is taken from the file; the parameter
     * carries either the control or the data file. Progress is null for the control member, so
     * only cancellation is checked there.
     */
    private void addArEntry(ArArchiveOutputStream arOut, File controlFile, String entryName, ProgressRange progress) throws IOException {
        ArArchiveEntry entry = new ArArchiveEntry(controlFile, entryName);
        arOut.putArchiveEntry(entry);
        FileInputStream fileIn = new FileInputStream(controlFile);
        try {
            long length = controlFile.length();
            FileUtil.pumpStream(fileIn, arOut, new DebProgressListener(this, progress, length));
        } finally {
            fileIn.close();
        }
    }

    /**
     * depends must not be null; an empty value omits the Depends field.
     */
    private byte[] buildControlFile() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        builder.append("Package: ").append(packageName).append('\n');
        builder.append("Version: ").append(version).append('\n');
        // Size in kibibytes by integer division, e.g. 5000 bytes of data gives 4.
        builder.append("Installed-Size: ").append(dataWriter.getTotalSize() / 1024).append('\n');
        builder.append("Priority: optional\n");
        builder.append("Architecture: ").append(architecture).append("\n");
        builder.append("Maintainer: ").append(maintainer).append('\n');
        if (!depends.isEmpty()) {
            builder.append("Depends: ").append(depends).append('\n');
        }
        builder.append("Date: ").append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date())).append('\n');
        // Falls back to the package name when the description is null or empty.
        String descToUse = packageName;
        if (description != null && !description.isEmpty()) {
            descToUse = description;
        }
        // Wrapping at 63 with a one-space prefix starts every continuation line with a space,
        // which keeps it inside the Description field's extended text.
        builder.append("Description: ").append(wrapText(descToUse, 63, " ")).append('\n');
        // The blank line ends the control stanza.
        builder.append('\n');
        return builder.toString().getBytes("UTF-8");
    }

    // breaks the text into lines of at most lineLength characters, continuation lines start with prefix
    private static String wrapText(String text, int lineLength, String prefix) {
        if (prefix == null) {
            prefix = "";
        }
        StringBuilder result = new StringBuilder();
        // Delimiters are returned as tokens too, so spaces, commas and path separators stay in the
        // output and a line can break right after them.
        StringTokenizer tokenizer = new StringTokenizer(text, " ," + File.pathSeparator, true);
        int currentLength = 0;
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            do {
                if (currentLength + token.length() > lineLength) {
                    // A token that does not fit is split to fill the line only when the line is
                    // less than half full; otherwise it moves whole to the next line. With 63: at
                    // 10 characters, a 70-character token puts 53 characters here and 17 on the
                    // next line, while at 60 a 9-character token moves intact.
                    if (currentLength < lineLength / 2) {
                        result.append(token.substring(0, lineLength - currentLength));
                        token = token.substring(lineLength - currentLength);
                    }
                    result.append('\n');
                    result.append(prefix);
                    // The prefix is not counted, so a continuation line can still take lineLength
                    // characters after it.
                    currentLength = 0;
                } else {
                    if (currentLength == 0) {
                        // Trimming at line start turns the space token that caused the break into
                        // an empty string, so no extra blank follows the prefix.
                        token = token.trim();
                    }
                    result.append(token);
                    currentLength += token.length();
                    token = null;
                }
            } while (token != null);
        }
        return result.toString();
    }

    /**
     * Demo that writes a small package with one directory and one file, no dependencies and
     * ARCH_ALL.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        DebPackageWriter writer = new DebPackageWriter(new FileOutputStream(new File("c:\\Users\\jdoe\\dev\\hello_1.0.deb")), null, null, null, true, "hello", "1.0", "Jane Doe", "jane.doe@mail.example", "", "install4j is a powerful multi-platform Java installer builder that generates native installers and application launchers for Java applications. install4j excels in its ease of use, its extensive platform support and its powerful screen and action system.", ARCH_ALL);
        writer.addEntry(new FileEntry("/usr/local/hello/", 0755, new File("c:\\cygwin")));
        writer.addEntry(new FileEntry("/usr/local/hello/error.log", 0644, new File("c:\\error.log")));
        writer.finish();
    }
}
