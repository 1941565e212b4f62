/*
 * Builds a self-extracting shell installer for Unix. Launchers become shell scripts, with optional
 * splash and icon files copied beside them. compressContent assembles the installer file in this
 * order: a launcher script made from a template, a binary header, the entries named in skipEntries
 * appended raw, and finally a gzip tar of every other file plus the runtime jar. The script writer
 * created in the constructor is shared by launcher and installer script generation, and
 * createLauncher sets the data lengths on it before writing. An MD5 digest can be computed over
 * the whole output.
 */
package com.install4j.script2;

import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.ProgressRange;
import com.melmedor.compiler.BuildException2;
import com.app.splash.ExecutableConfig;
import com.app.splash.JavaConfig;
import com.app.splash.Project;
import com.app.splash.SplashSettings;
import com.install4j.Install4JApplication;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.config.files.FileEntry;
import com.install4j.config.media.UnixInstallerConfig;
import com.install4j.media.AbstractMediaBuilder;
import com.install4j.media.CompileProgressListener;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.FileListResolver;
import com.install4j.archive2.InstallerPaths;
import com.install4j.archive2.Messages2;
import com.install4j.export.config.NoOpSpecific;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.jdom.JDOMException;

public class UnixScriptMedia extends AbstractMediaBuilder {

    private static final String PLATFORM_ID = "unix";

    /**
     * Shared script generator; its archive and data lengths are set only by createLauncher.
     */
    private UnixLauncherScript scriptWriter;

    public UnixScriptMedia(UnixInstallerConfig config, MediaFileBuilder2 mediaFileBuilder2) {
        super(config, mediaFileBuilder2);
        scriptWriter = new UnixLauncherScript(config, getProject(), mediaFileBuilder2);
    }

    @Override
    protected com.install4j.export.config.AbstractConfigExporter getBuildConfig() throws BuildException2 {
        return new NoOpSpecific(this);
    }

    @Override
    protected Collection buildLauncher(com.install4j.config.fragment.LauncherConfig launcherConfig, ProgressRange parentProgress) throws BuildException2, InterruptedException {
        try {
            getLog().onMessage("Generating launcher script file", false);
            // The script is first generated in the temp set dir and then copied to the launcher's
            // place in the output dir.
            File scriptFile = scriptWriter.writeScript(launcherConfig, getBuildContext().getTempSetDir());

            File outFile = getLauncherFile(launcherConfig).getAbsoluteFile();
            // Extra launcher files go into .install4j under the output dir; mkdirs does nothing
            // when the directory already exists.
            File metaDir = new File(getOutputDir(), ".install4j");
            metaDir.mkdirs();

            SplashSettings splashSettings = launcherConfig.getExecutableConfig().getSplashSettings();
            // When a splash screen is shown, its bitmap is copied there and registered as an entry
            // that is always overwritten and always uninstalled.
            if (splashSettings.getShow()) {
                File splashFile = resolveCanonicalFile(splashSettings.resolveBitmapPath(true), splashSettings);
                String name = splashSettings.getResolvedBitmapName();
                IoUtil.copyFile(splashFile, new File(metaDir, name));
                getProperties().put(".install4j/" + name, new FileEntry(getBuildContext().getConfig(), OverwriteMode.ALWAYS, UninstallMode.ALWAYS));
            }

            ExecutableConfig executableConfig = launcherConfig.getExecutableConfig().getExecutableConfig();
            // The icon uses the last resolved icon image, copied as the executable name plus .png,
            // and only when an icon is enabled.
            File lastFile = FileListResolver.resolveLastFile(launcherConfig);
            if (lastFile != null && launcherConfig.getExecutableConfig().getExecutableConfig().isIconSet()) {
                String iconFileName = executableConfig.getName(true) + ".png";
                IoUtil.copyFile(lastFile, new File(metaDir, iconFileName));
                getProperties().put(".install4j/" + iconFileName, new FileEntry(getBuildContext().getConfig(), OverwriteMode.ALWAYS, UninstallMode.ALWAYS));
            }

            getLog().onMessage("Copying " + Messages2.decorateDefault(scriptFile.getPath()) + " to " + Messages2.decorateDefault(outFile.getPath()), true);
            outFile.getParentFile().mkdirs();
            // Whether the target existed is checked before copying, so a FileNotFoundException can
            // be reported as a name clash, such as a directory with the launcher's name, rather
            // than as a generic error.
            boolean hadFile = outFile.exists();
            try {
                IoUtil.copyFile(scriptFile, outFile);
            } catch (FileNotFoundException e) {
                if (hadFile) {
                    throw new BuildException2("Could not generate launcher script because a file or directory with the same name already exists.", e);
                } else {
                    throw new BuildException2("Error creating script", e);
                }
            }
            // The vmoptions file is the script path plus .vmoptions; it is returned only if the
            // build context handled it.
            File vmOptionsFile = new File(outFile.getPath() + ".vmoptions");

            if (getBuildContext().handleVmOptionsFile(launcherConfig, vmOptionsFile, false)) {
                return Collections.singleton(vmOptionsFile);
            } else {
                return Collections.emptySet();
            }
        } catch (IOException e) {
            throw new BuildException2("Error creating script", e);
        }
    }

    @Override
    public String getFileSuffix() {
        return PLATFORM_ID;
    }

    @Override
    protected File compressContent(ProgressRange parent, File tempSetDir, Set skipEntries) throws InterruptedException, IOException, BuildException2 {
        // Writing the tar archive takes the first 30% of the parent range, and writing the final
        // script takes the remaining 70%.
        ProgressRange archiveProgress = new ProgressRange(0.0f, 0.3f, parent);
        ProgressRange scriptProgress = new ProgressRange(0.3f, 1.0f, parent);
        long contentLength = 0;
        List contentFiles = new ArrayList();
        File dataFile;
        // files named in skipEntries are appended as they are after the header, the rest goes into the .tgz
        for (File contentFile : tempSetDir.listFiles()) {
            // Names are matched only against the top-level files of tempSetDir.
            if (skipEntries.contains(contentFile.getName())) {
                contentLength += contentFile.length();
                contentFiles.add(contentFile);
            }
        }

        // The header is built before the tgz is added to contentFiles, so it lists only the
        // skipped files; the tgz follows them with no header entry, and its length reaches the
        // script as archiveLength. Example: skipped files a (100 bytes) and b (50 bytes) give a
        // header of 4+4+(2+1+8)*2 = 30 bytes.
        byte[] header = writeHeader(contentFiles);
        File tempDir = getBuildContext().getTempSetDir();
        dataFile = File.createTempFile("i4j", ".tgz", tempDir);
        writeArchive(dataFile, tempSetDir, skipEntries, archiveProgress);
        contentLength += dataFile.length();
        contentFiles.add(dataFile);
        // Continuing the example with a 1000-byte tgz: contentLength is 1150, so the script is
        // given an archive length of 1000 and a total data length of 1180, the bytes that follow
        // the script.
        File launcher = createLauncher(tempDir, dataFile.length(), contentLength + header.length);
        File result = new File(tempDir, getMediaFilePattern() + ".sh");
        // Progress covers only the content bytes, so the listener's total is contentLength and
        // leaves out the launcher and header.
        writeScript(result, launcher, header, contentFiles, getBuildContext().newProgressListener(contentLength, scriptProgress));
        // The intermediate launcher script and the tgz are deleted once they have been copied into
        // the result.
        launcher.delete();
        dataFile.delete();
        return result;
    }

    private byte[] writeHeader(List contentFiles) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // DataOutputStream writes ints and longs big-endian, and writeUTF writes a two-byte length
        // followed by modified UTF-8 bytes.
        DataOutputStream dos = new DataOutputStream(baos);
        // marker, then the number of appended files and the name and length of each
        dos.writeInt(-387705899);
        dos.writeInt(contentFiles.size());
        for (Iterator iterator = contentFiles.iterator(); iterator.hasNext();) {
            File file = (File) iterator.next();
            dos.writeUTF(file.getName());
            dos.writeLong(file.length());
        }
        return baos.toByteArray();
    }

    private void writeScript(File result, File launcher, byte[] header, List contentFiles, CompileProgressListener ongoingListener) throws IOException, InterruptedException {
        // The digest field is inherited; on() turns updating it on or off, so the digest covers
        // launcher, header and content only when MD5 sums are enabled.
        DigestOutputStream out = new DigestOutputStream(new FileOutputStream(result), digest);
        try {
            out.on(getProject().getApplicationsSection().isCreateMd5Sums());
            InputStream in = new FileInputStream(launcher);
            try {
                IoUtil.copy(in, out);
            } finally {
                in.close();
            }
            // The order (launcher, header, then contentFiles in list order) matches what the
            // header describes: skipped files first in their listed order, with the tgz last.
            out.write(header);
            for (Iterator iterator2 = contentFiles.iterator(); iterator2.hasNext();) {
                File contentFile = (File) iterator2.next();
                in = new FileInputStream(contentFile);
                try {
                    IoUtil.copyStreamWithProgress(in, out, ongoingListener);
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
    }

    private void writeArchive(File targetFile, File tempSetDir, Set skipEntries, ProgressRange progress) throws IOException, InterruptedException {
        // Opened in append mode; the temp file was just created empty, so the archive starts at
        // byte zero.
        FileOutputStream fileOut = new FileOutputStream(targetFile,
                true);
        try {
            TarArchiveOutputStream tarOS = new TarArchiveOutputStream(new GZIPOutputStream(new BufferedOutputStream(fileOut)));
            // The progress total uses the same skip rule as addFiles, so it matches the bytes
            // copied with progress; the runtime jar added afterwards is copied without progress.
            long size = computeSize(skipEntries, tempSetDir);
            addFiles(skipEntries, tarOS, getBuildContext().newProgressListener(size, progress), tempSetDir, "");

            // The runtime jar goes at the root of the archive under its own file name.
            File runtimeJarFile = getRuntimeJarFile();
            if (isCopyRequired(false)) {
                runtimeJarFile = new File(runtimeJarFile.getAbsolutePath() + ".pack");
                getBuildContext().getPacker().packJar(getRuntimeJarFile(), runtimeJarFile, null);
            }
            FileInputStream in = new FileInputStream(runtimeJarFile);
            try {
                TarArchiveEntry e = new TarArchiveEntry(runtimeJarFile);
                e.setName(runtimeJarFile.getName());
                // A TarArchiveEntry built from a File takes the current user's name; it is cleared
                // here and in addFiles.
                e.setUserName("");
                tarOS.putArchiveEntry(e);
                IoUtil.copy(in, tarOS);
                tarOS.closeArchiveEntry();
            } finally {
                in.close();
            }
            // Closing the tar stream writes the tar and gzip trailers and closes fileOut; the
            // close in finally covers failures before this point.
            tarOS.close();
        } finally {
            fileOut.close();
        }
    }

    /**
     * Recursively writes sourceDir under the tar path prefix path, which is empty at the top level
     * and ends in '/' below it.
     */
    private void addFiles(Set skipEntries, TarArchiveOutputStream tarOS, CompileProgressListener ongoingListener, File sourceDir, String path) throws IOException, InterruptedException {
        FileInputStream in;
        TarArchiveEntry tae;
        for (File file : sourceDir.listFiles()) {
            // skipEntries applies only at the top level; recursion passes an empty set, so a
            // nested file with a skipped name is still archived.
            if (!skipEntries.contains(file.getName())) {
                if (file.isDirectory()) {
                    // A directory becomes an entry with no content, followed by entries for its
                    // contents.
                    tae = new TarArchiveEntry(file);
                    tae.setName(path + file.getName());
                    tae.setUserName("");
                    tarOS.putArchiveEntry(tae);
                    tarOS.closeArchiveEntry();
                    addFiles(Collections.emptySet(), tarOS, ongoingListener, file, path + file.getName() + "/");
                } else {
                    tae = new TarArchiveEntry(file);
                    tae.setName(path + file.getName());
                    tae.setUserName("");
                    tarOS.putArchiveEntry(tae);
                    in = new FileInputStream(file);
                    try {
                        IoUtil.copyStreamWithProgress(in, tarOS, ongoingListener);
                    } finally {
                        in.close();
                    }
                    tarOS.closeArchiveEntry();
                }
            }
        }
    }

    @Override
    protected boolean isCopyRequired(boolean installerMode) {
        // Outside installer mode no copy is required, so writeArchive adds the runtime jar file
        // directly.
        if (installerMode) {
            return super.isCopyRequired(true);
        } else {
            return false;
        }
    }

    /**
     * Sums file lengths under startDirectory, skipping top-level names in skipEntries only, the
     * same rule addFiles uses.
     */
    private long computeSize(Set skipEntries, File startDirectory) {
        long size = 0;
        for (File file : startDirectory.listFiles()) {
            if (!skipEntries.contains(file.getName())) {
                if (file.isDirectory()) {
                    size += computeSize(Collections.emptySet(), file);
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Builds the launcher script for the installer from the "winins_template.melmedor" template in
     * the application directory. The executable name and application name are overridden for this
     * media file.
     */
    private File createLauncher(File tempSetDir, long archiveLength, long totalDataLength) throws BuildException2, IOException {
        // The template is loaded with the project's variables, and a parse failure becomes a build
        // exception.
        String melmedorTemplateFile = new File(Install4JApplication.getInstance().getAppDir(), "winins_template.melmedor").getAbsolutePath();
        Project project;
        try {
            project = Project.load(melmedorTemplateFile, getProject().getVariableSet());
        } catch (JDOMException e) {
            throw new BuildException2(e);
        }
        project.getExecutableConfig().setName(getMediaFilePattern());

        project.getApplicationInfo().setApplicationName(getProject().getApplicationsSection().getApplicationName(true));

        JavaConfig javaConfig = project.getJavaConfig();
        // VM parameters, arguments and JRE settings of the template are replaced with the
        // installer's own.
        javaConfig.setVmParameters(buildShrinkerConfig());
        javaConfig.setArguments(getInstallerApplication().getArguments());
        InstallerPaths.applyJreSettings(getProject(), project);
        // The launcher config wraps the template project together with the media file's installer
        // script setting.
        com.install4j.config.fragment.LauncherConfig launcherConfig = new com.install4j.config.fragment.LauncherConfig(getProject(), project, ((UnixInstallerConfig) getMediaFile()).getInstallerScript());
        // The lengths are set on the shared writer before writeScript, so the generated script is
        // written with them.
        scriptWriter.setArchiveLength(archiveLength);
        scriptWriter.setTotalDataLength(totalDataLength);
        return scriptWriter.writeScript(launcherConfig, tempSetDir);
    }

}
