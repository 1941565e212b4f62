/*
 * Common base for Linux package builders that collect shell commands in three buffers. The
 * launcher and link hooks add symlink, desktop entry and removal commands. finish then adds the
 * JRE unpacking block and the configured post-install and pre-uninstall fragments, moves the
 * uninstall buffer into postInstallScript and lets completeScripts close the scripts. It then
 * gives every script to a listener before the parent finish runs. Subclasses write their headers
 * into the protected buffers.
 */
package com.install4j.script2;

import com.melmedor.compiler.BuildException2;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.install4j.archive.FileEntry;
import com.install4j.archive.MessageListener;
import com.install4j.media.FragmentWriter;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.export.config.AbstractConfigExporter;
import com.install4j.export.config.NoOpSpecific;
import com.install4j.archive2.FileListResolver;
import com.install4j.archive2.InstallerPaths;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.UnixMediaConfig;

import java.io.File;
import java.io.IOException;

public abstract class LinuxInstallerBase extends UnixInstallerBase {
    private static final String PLATFORM = "linux";
    /**
     * installScript collects the JRE block, symlinks, desktop entries and the configured
     * post-install fragment; postInstallScript collects the pre-uninstall fragment and the
     * uninstall commands.
     */
    protected StringBuffer installScript = new StringBuffer();
    protected StringBuffer postInstallScript = new StringBuffer();
    /**
     * Removal commands; finish appends them to postInstallScript after a newline.
     */
    protected StringBuffer uninstallScript = new StringBuffer();

    public LinuxInstallerBase(UnixMediaConfig unixMediaConfig, MediaFileBuilder2 builder) {
        super(unixMediaConfig, builder);
    }

    /**
     * Drops at most one trailing slash: /opt/app/ gives /opt/app, /opt/app// gives /opt/app/, an
     * empty string is returned as is.
     */
    protected static String stripTrailingSlash(String s) {
        if (s.endsWith("/"))
            return s.substring(0, s.length() - 1);
        else
            return s;
    }

    @Override
    protected void finish() throws IOException, BuildException2, InterruptedException {
        // The object returned by buildShrinkerConfig serves as the listener that receives the
        // finished scripts below.
        MessageListener messageListener = (MessageListener) buildShrinkerConfig();
        getLog().onMessage("Writing install scripts", true);
        // Runs first, so the JRE block precedes the configured post-install fragment in
        // installScript.
        writeFirstRunFiles();

        UnixMediaConfig unixMediaConfig = (UnixMediaConfig) getMediaFile();
        String it = FragmentWriter.toFragmentString(unixMediaConfig.getPostInstallScript());
        installScript.append(it);

        String dt = FragmentWriter.toFragmentString(unixMediaConfig.getPreUninstallScript());
        postInstallScript.append(dt);
        postInstallScript.append("\n").append(uninstallScript);

        // Runs after every append and before the scripts are read out: RPM closes its if block
        // here, Deb adds exit 0.
        completeScripts();

        messageListener.onMessage(installScript.toString());
        messageListener.onWarning(postInstallScript.toString());

        String preInstall = FragmentWriter.toFragmentString(unixMediaConfig.getPreInstallScript());
        // The pre-install and post-uninstall fragments are only passed on when non-empty.
        if (preInstall.length() > 0) {
            messageListener.onDetail(preInstall);
        }

        String postUninstall = FragmentWriter.toFragmentString(unixMediaConfig.getPostUninstallScript());
        if (postUninstall.length() > 0) {
            messageListener.onError(postUninstall);
        }

        // The parent finish runs after the scripts have been handed over.
        super.finish();
    }

    protected void completeScripts() {
    }

    // Unpacks a bundled JRE that was shipped in pack200 format
    private void writeFirstRunFiles() {
        installScript.append("\n");
        // Only runs when a packed rt.jar exists in the bundled JRE.
        installScript.append("if [ -f \"$I4J_INSTALL_LOCATION/jre/lib/rt.jar.pack\" ]; then\n");
        installScript.append("  old_pwd200=`pwd`\n");
        installScript.append("  cd \"$I4J_INSTALL_LOCATION/jre\"\n");
        installScript.append("  echo \"Preparing JRE ...\"\n");
        installScript.append("  for pack_file in lib/*.jar.pack\n");
        installScript.append("  do\n");
        // awk drops the last five characters, so lib/rt.jar.pack becomes lib/rt.jar; unpack200 -r
        // writes that jar and deletes the pack file.
        installScript.append("    jar_file=`echo \"$pack_file\" | awk '{ print substr($0,1,length-5) }'`\n");
        installScript.append("    bin/unpack200 -r \"$pack_file\" \"$jar_file\"\n");
        installScript.append("  done\n");
        installScript.append("  for pack_file in lib/ext/*.jar.pack\n");
        installScript.append("  do\n");
        installScript.append("    jar_file=`echo \"$pack_file\" | awk '{ print substr($0,1,length-5) }'`\n");
        installScript.append("    bin/unpack200 -r \"$pack_file\" \"$jar_file\"\n");
        installScript.append("  done\n");
        // Builds the class data sharing archive, discarding all output.
        installScript.append("  bin/java -Xshare:dump >/dev/null 2>&1\n");
        installScript.append("  cd \"$old_pwd200\"\n");
        installScript.append("fi\n");

        // Uninstall removes the whole jre/lib directory, including the jars unpacked above.
        uninstallScript.append("rm -Rf \"$I4J_INSTALL_LOCATION/jre/lib\"\n");
    }

    @Override
    protected void appendExternalLink(LauncherConfig launcherConfig) {
        super.appendExternalLink(launcherConfig);

        // Backslashes become slashes and one trailing slash is dropped, so bin\tool\ gives
        // bin/tool; the link name is the part after the last slash, here tool, or the whole path.
        String linkFile = launcherConfig.getExternalFile(true).replace('\\', '/');
        if (linkFile.endsWith("/")) {
            linkFile = linkFile.substring(0, linkFile.length() - 1);
        }
        int lastSlash = linkFile.lastIndexOf('/');
        String linkDestination;
        if (lastSlash > -1) {
            linkDestination = linkFile.substring(lastSlash + 1);
        } else {
            linkDestination = linkFile;
        }
        // The symlink in /usr/local/bin keeps the file's own name, which is the name uninstall
        // removes there.
        installScript.append("ln -sf \"$I4J_INSTALL_LOCATION/" + linkFile + "\" /usr/local/bin/\n");
        uninstallScript.append("rm \"/usr/local/bin/" + linkDestination + "\"\n");
    }

	@Override
	protected void appendLauncherOptions(LauncherConfig launcherConfig) throws IOException, BuildException2, InterruptedException {
        super.appendLauncherOptions(launcherConfig);

        ExecutableConfig versionInfo = launcherConfig.getExecutableConfig().getExecutableConfig();
        String stubFileName = InstallerPaths.getEntryPath(launcherConfig, null);
        // Launchers stored under .install4j get no symlink and no desktop entry.
        if (!stubFileName.startsWith(".install4j")) {
            installScript.append("ln -sf \"$I4J_INSTALL_LOCATION/" + stubFileName + "\" /usr/local/bin/\n");
            // Errors from rm are discarded.
            uninstallScript.append("rm \"/usr/local/bin/" + versionInfo.getName(true) + "\" 2>/dev/null\n");

            boolean appExecutable = versionInfo.getExecutableMode() == ExecutableMode.GUI;
            // Only GUI-mode launchers not excluded from the menu get a desktop entry; an empty
            // menu name falls back to the launcher name.
            if (appExecutable && !launcherConfig.isExcludeFromMenu()) {
                String menuName = launcherConfig.getMenuName(true);
                if (menuName.length() == 0) {
                    menuName = launcherConfig.getName(true);
                }
                uninstallScript.append("rm \"$I4J_INSTALL_LOCATION/" + versionInfo.getName(true) + ".desktop\"\n");
                // The entry text is one double-quoted echo argument spanning several lines, closed
                // by the line that redirects it into the .desktop file.
                installScript.append("/bin/echo -e \"#!/usr/bin/env xdg-open\n[Desktop Entry]\n");
                installScript.append("Type=Application\n");
                installScript.append("Name=" + menuName + "\n");
                // Inner quotes are escaped so they survive inside the outer quoted echo argument.
                installScript.append("Exec=/bin/sh \\\"$I4J_INSTALL_LOCATION/" + stubFileName + "\\\"\n");
                File resolvedFile = FileListResolver.resolveLastFile(launcherConfig);
                // An icon line and a packaged PNG are only added when an icon file resolves; 420
                // is octal 0644, given as the entry's mode.
                if (resolvedFile != null) {
                    String linuxIcon = ".install4j/" + versionInfo.getName(true) + ".png";
                    installScript.append("Icon=$I4J_INSTALL_LOCATION/" + linuxIcon + "\n");
                    buildShrinkerConfig().addEntry(new FileEntry(resolvePath(linuxIcon), 420, resolvedFile));
                }
                // Closes the echo argument and appends it to a .desktop file named after the
                // executable in the install location.
                installScript.append("\" >> \"$I4J_INSTALL_LOCATION/" + versionInfo.getName(true) + ".desktop\"\n");
                installScript.append("chmod +x \"$I4J_INSTALL_LOCATION/" + versionInfo.getName(true) + ".desktop\"\n");
            }
        }
	}

    @Override
    public String getFileSuffix() {
        return PLATFORM;
    }

    @Override
    protected AbstractConfigExporter getBuildConfig() throws BuildException2 {
        return new NoOpSpecific(this);
    }
}
