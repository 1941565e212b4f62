/*
 * Static helpers for building installer media. They check a bundled JRE's version against the
 * project's Java range, copy JRE settings into a launcher project, sanitize file names, and
 * compute launcher paths. getEntryPath and createEntryDirectory both go through
 * getExternalRootPrefix, so a launcher tied to an external file set gets the same ".i4j_external_"
 * prefix in its path and on disk.
 */
package com.install4j.archive2;

import com.welneria.framework.util.HtmlUtils;
import com.melmedor.compiler.BuildException2;
import com.app.splash.ExecutableConfig;
import com.app.splash.JavaConfig;
import com.app.splash.Project;
import com.install4j.config.ProjectConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.files.Root;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.jredownload.JreBundle;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.media.MediaFileBuilder2;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class InstallerPaths {
    /**
     * Includes both slash characters, so a sanitized name cannot span path segments.
     */
    public static final String INVALID_FILENAME_CHARS = ":*?\"<>|/\\";

    /**
     * Lower bound applied by getMinJreVersion.
     */
    private static final String MIN_JRE_VERSION = "1.4";

    /**
     * Only sends warnings to the listener and never stops the build. The update suffix is cut off
     * first, so "1.8.0_202" is compared as "1.8.0". The too-low check wins, so at most one warning
     * is sent, and the upper bound is skipped when the max version is blank.
     */
    public static void checkBundledJreVersion(MediaFileBuilder2 mediaFileBuilder2, InstallerMediaConfig installerMedia) {
        if (installerMedia.getJreSource().hasIncludedJre()) {
            String includedJre = ((IncludedJre) installerMedia.getJreSource()).getIncludedJre(true);
            JreBundle bundle = JreRegistry.getInstance().findBundle(includedJre);
            if (bundle != null) {
                String version = bundle.getVersion();
                if (version.indexOf('_') > 0) {
                    version = version.substring(0, version.indexOf('_'));
                }
                ProjectConfig projectConfig2 = mediaFileBuilder2.getConfig().getApplicationsSection();
                String minVersion = projectConfig2.getJavaMinVersion(true);
                String maxVersion = projectConfig2.getJavaMaxVersion(true);
                if (!HtmlUtils.isAtLeast(version, minVersion)) {
                    mediaFileBuilder2.getListener().onMessage(Messages2.decorateHeading("[WARNING] The version of the bundled JRE is too low. It should be at least " + minVersion + "!"), false);
                } else if (maxVersion.trim().length() > 0 && !HtmlUtils.isAtLeast(maxVersion, version)) {
                    mediaFileBuilder2.getListener().onMessage(Messages2.decorateHeading("[WARNING] The version of the bundled JRE is too high. It should be at most " + maxVersion + "!"), false);
                }
            }
        }
    }

    /**
     * Makes a path component save from strings that include frequently used characters in
     * company and application names. The characters that are replaced by underscores are
     * the Windows reserved characters.
     * @param s the string
     * @param replaceDots should dots be replaced by underscores
     * @return the sanitized string
     */
    public static String sanitizeFileName(String s, boolean replaceDots) {
        // Example: "My App: 2.0" with replaceDots gives "My App_ 2.0", then "My App_ 2_0", then
        // "My_App__2_0" after spaces are replaced.
        for (int i = 0; i < INVALID_FILENAME_CHARS.length(); i++) {
            s = s.replace(INVALID_FILENAME_CHARS.charAt(i), '_');
        }
        if (replaceDots) {
            s = s.replace('.', '_');
        }
        s = s.replace(' ', '_');
        return s;
    }

    public static String getMinJreVersion(ProjectConfig2 config) {
        String version = config.getApplicationsSection().getJavaMinVersion(true);
        // compareTo compares strings character by character. "1.3" is raised to "1.4", "1.5" is
        // kept, and an empty min version also becomes "1.4".
        if (MIN_JRE_VERSION.compareTo(version) > 0) {
            version = MIN_JRE_VERSION;
        }
        return version;
    }

    public static String getMaxJreVersion(ProjectConfig2 config) {
        return config.getApplicationsSection().getJavaMaxVersion(true);
    }

    public static void applyJreSettings(ProjectConfig2 config, Project project) {
        ProjectConfig projectConfig = config.getApplicationsSection();

        JavaConfig javaConfig = project.getJavaConfig();
        List oldJreList = javaConfig.getJreSearch().getEntries();
        List newJreList = projectConfig.getJreSearchSettings().getEntries();

        // If both lists are the same object, clear would empty it before addAll, so copying is
        // skipped.
        if (oldJreList != newJreList) {
            oldJreList.clear();
            oldJreList.addAll(newJreList);
        }

        javaConfig.setMinVersion(getMinJreVersion(config));
        javaConfig.setMaxVersion(getMaxJreVersion(config));
        javaConfig.setAllowBetaVM(projectConfig.isAllowBetaVM());

    }


    /**
     * Builds the launcher path with forward slashes: the external root prefix, then either the
     * external file path or the executable dir plus name. For example, prefix ".i4j_external_5/",
     * dir "bin" and name "app" give ".i4j_external_5/bin/app". A dir of "." or blank is omitted.
     */
    public static String getEntryPath(LauncherConfig entryPoint, MediaFileBuilder2 mediaFileWriter) throws IOException, BuildException2 {
        StringBuilder buf = new StringBuilder();
        buf.append(getExternalRootPrefix(entryPoint, mediaFileWriter));
        if (entryPoint.isExternal()) {
            buf.append(entryPoint.getExternalFile(true).replace('\\', '/'));
        } else {
            ExecutableConfig versionInfo = entryPoint.getExecutableConfig().getExecutableConfig();
            String exeDir = versionInfo.getExecutableDir(true);
            if (!exeDir.equals(".") && exeDir.trim().length() > 0) {
                buf.append(exeDir.replace('\\', '/'));
                buf.append('/');
            }
            buf.append(versionInfo.getName(true));
        }
        return buf.toString();
    }

    /**
     * A prefix is returned only when a builder is given and the launcher names a file set. The
     * first root with that file set and an empty location is merged through the file writer, and
     * its id forms the prefix. Otherwise the result is "".
     */
    public static String getExternalRootPrefix(LauncherConfig launcherConfig, MediaFileBuilder2 mediaFileBuilder2) {
        if (mediaFileBuilder2 != null && launcherConfig.getFileset().trim().length() > 0) {
            for (Iterator it = ((ProjectConfig2) launcherConfig.getContext()).getFileSection().getRoots().iterator(); it.hasNext();) {
                Root root = (Root) it.next();
                if (root.getFileSet().equals(launcherConfig.getFileset()) && root.getLocation(false).equals("")) {
                    Root usedRoot = mediaFileBuilder2.getFileWriter().mergeExternalFileSet(root);
                    if (usedRoot == null) {
                        throw new IllegalStateException("used root is null");
                    }
                    return ".i4j_external_" + usedRoot.getId() + '/';
                }
            }
        }
        return "";
    }

    public static String getRelativePath(File file, File baseDir) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String absolutePath = file.getCanonicalPath();
        // The separator check stops base "/a/b" from matching "/a/bc". A path equal to the base,
        // or outside it, is returned as its full canonical path rather than a relative one.
        if (absolutePath.startsWith(basePath) && (absolutePath.length() == basePath.length() || absolutePath.charAt(basePath.length()) == File.separatorChar)) {
            if (absolutePath.length() > basePath.length()) {
                return absolutePath.substring(basePath.length() + 1);
            } else {
                return absolutePath;
            }
        } else {
            return absolutePath;
        }
    }

    /**
     * Creates the executable directory under baseDir and places it below the external root prefix
     * when there is one, matching getEntryPath.
     */
    public static File createEntryDirectory(LauncherConfig launcherConfig, MediaFileBuilder2 mediaFileWriter, File baseDir) {
        ExecutableConfig versionInfo = launcherConfig.getExecutableConfig().getExecutableConfig();
        File executableDir = new File(baseDir, versionInfo.getExecutableDir(true));
        String prefix = getExternalRootPrefix(launcherConfig, mediaFileWriter);
        if (prefix.length() > 0) {
            executableDir = new File(new File(baseDir, prefix), versionInfo.getExecutableDir(true));
        }
        executableDir.mkdirs();
        return executableDir;
    }
}
