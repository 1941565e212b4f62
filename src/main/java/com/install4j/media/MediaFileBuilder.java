/*
 * Abstract builder for an installer media archive. getOutputFile compiles the launchers in the
 * first 5% of progress, then createMediaFile writes the archive to a temp file through a digest
 * stream. Subclasses supply the archive sink, the file name and the content files. This class adds
 * the install-directory chain, the support directory, the first-run file, the runtime jar, the
 * external files and an optional bundled JRE, then finishes. The archiver and checksums fields are
 * set in createMediaFile and used by the later helpers, so those helpers depend on that call
 * having started.
 */
package com.install4j.media;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;
import com.melmedor.compiler.BuildException2;
import com.app.splash.SplashSettings;
import com.install4j.Install4JApplication;
import com.install4j.archive.ArchiveSink;
import com.install4j.archive.EntryListener;
import com.install4j.archive.FileEntry;
import com.install4j.archive.TarExtractor;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.archive2.CustomJarBuilder;
import com.install4j.archive2.FileRanker;
import com.install4j.archive2.FileTreeWalker;
import com.install4j.archive2.InstallerPaths;
import com.install4j.archive2.MappedModeProvider;
import com.install4j.archive2.Messages2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class MediaFileBuilder extends LauncherCompiler {
	private static final String SUPPORT_DIR_NAME = ".install4j/";
	private ArchiveSink archiver;
	private char separatorChar;
	private String separator;

	/**
	 * Created on the first createMediaFile call; its rank values become the mode of each added
	 * entry.
	 */
	private FileRanker checksums = null;

	protected MediaFileBuilder(InstallerMediaConfig mediaFile,
			MediaFileBuilder2 systemFileBuilder, char separatorChar) {
		super(mediaFile, systemFileBuilder);
		this.separatorChar = separatorChar;
		separator = Character.toString(separatorChar);
	}

	protected abstract ArchiveSink createArchive(OutputStream out,
			ProgressRange progressRange) throws IOException;

	protected abstract String getFileName();

	protected abstract void addContentFiles() throws BuildException2,
			IOException, InterruptedException;

	/**
	 * Returns null until createMediaFile has created the archiver.
	 */
	protected ArchiveSink buildShrinkerConfig() {
		return archiver;
	}

	protected void finish() throws IOException, BuildException2,
			InterruptedException {
		archiver.finish();
	}

	/**
	 * Example with '/': install dir "/opt/app" gives "/opt/app/", and "/opt/app/" is returned
	 * unchanged.
	 */
	protected String getRootPrefix() {
		return getMediaFile().getInstallDir(true)
				+ (getMediaFile().getInstallDir(true).endsWith(separator) ? ""
						: separator);
	}

	/**
	 * @param progressRange
	 *            the portion of the progress window that is assigned to this
	 *            operation
	 */
	@Override
	public final File getOutputFile(ProgressRange progressRange) throws BuildException2,
			InterruptedException, IOException {
		ProgressRange PROGRESS_LAUNCHERS = new ProgressRange(0.0f, 0.05f, progressRange);
		compileAllLaunchers(PROGRESS_LAUNCHERS);

		ProgressRange PROGRESS_MEDIA_FILE = new ProgressRange(0.05f, 1.0f, progressRange);
		return createMediaFile(PROGRESS_MEDIA_FILE);
	}

	protected boolean shouldStore() {
		return false;
	}

	private File createMediaFile(ProgressRange progressRange)
			throws BuildException2, IOException, InterruptedException {
		if (checksums == null) {
			checksums = new MappedModeProvider(getProperties(), getOutputDir());
		}

		ProgressListener log = getLog();

		log.onMessage("Creating media file: ", false);
		log.onFinish("  ");
		OutputStream fileOut = null;
		boolean completed = false;
		try {
			File file = new File(getBuildContext().getTempSetDir(),
					getFileName());
			log
					.onMessage("Creating archive "
							+ Messages2.decorateDefault(file.getPath()), true);

			DigestOutputStream digestOutputStream = new DigestOutputStream(
					fileOut = new FileOutputStream(file), digest);
			// Digesting is switched on only when MD5 sums are enabled; otherwise bytes pass
			// through unchanged.
			digestOutputStream.on(getProject().getApplicationsSection()
					.isCreateMd5Sums());
			archiver = createArchive(digestOutputStream,
					archiveProgress(progressRange));
			log.onFinish("  ");

			try {
				String root = getRootPrefix();

				// Example with root "opt/app/" and shouldStore false: the search starts at 0,
				// finds 3 and adds "opt", then finds 7, which is not below 7, so the loop stops.
				// With shouldStore true and root "/opt/app/", the search starts at 1, so the
				// leading separator is skipped and "/opt" is added.
				int initialSearchPos = shouldStore() ? 0 : -1;
				int pos = root.indexOf(separatorChar, initialSearchPos + 1);
				while (pos > 0 && pos < root.length() - 1) {
					// 493 is the octal mode 0755
					archiver.addEntry(new FileEntry(root.substring(0, pos),
							shouldStore() ? 493
									: checksums.rank(getOutputDir()),
							getOutputDir()));
					pos = root.indexOf(separatorChar, pos + 1);
				}
				// The full root, trailing separator included, is always added after its parents.
				archiver.addEntry(new FileEntry(root, checksums
						.rank(getOutputDir()), getOutputDir()));

				// The support directory and the runtime jar are added only when launchers exist.
				if (getLaunchers().size() > 0) {
					archiver.addEntry(new FileEntry(resolvePath(SUPPORT_DIR_NAME),
							checksums.rank(getOutputDir()), getOutputDir()));
					
					// The first-run files, which also build custom jars into the build dir, come
					// before the content files and the runtime jar.
					writeFirstRunFiles();
					addContentFiles();
					createRuntimeJar();
						
					File runtimeJar = getRuntimeJarFile();
					archiver.addEntry(new FileEntry(resolvePath(".install4j/i4jruntime.jar"),
							checksums.rank(runtimeJar), runtimeJar));
				}
				
				archiveExternalFiles();
				// The JRE takes 0–20% of progress; when a JRE is included, archiveProgress gave
				// the archive 20–100%.
				addJre(new ProgressRange(0.f, 0.2f, progressRange));

				log.onMessage("Compressing files", false);

				finish();
				// completed becomes true only after finish succeeds, so any earlier exception
				// triggers the close below.
				completed = true;
			} finally {
				log.onDone();
			}
			return file;
		} finally {
			// Close errors are ignored here so the original exception is the one that propagates.
			if (!completed && fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException ignored) {
				}
			}
			log.onDone();
		}
	}

	private void archiveExternalFiles() throws IOException, InterruptedException {
		// The output dir is walked first, then each top-level ".i4j_external_" subdirectory, all
		// under the same root prefix.
		FileTreeWalker.walk(archiver, getOutputDir(), getRootPrefix(), true,
				checksums, getBuildContext(), separatorChar);

		File[] files = getOutputDir().listFiles();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()
					&& file.getName().startsWith(".i4j_external_")) {
				FileTreeWalker.walk(archiver, file, getRootPrefix(), true,
						checksums, getBuildContext(), separatorChar);
			}
		}
	}

	private ProgressRange archiveProgress(ProgressRange progressRange) {
		ProgressRange PROGRESS_ARCHIVE;
		if (!getMediaFile().getJreSource().hasIncludedJre()) {
			PROGRESS_ARCHIVE = progressRange;
		} else {
			PROGRESS_ARCHIVE = new ProgressRange(0.2f, 1.f, progressRange);
		}
		return PROGRESS_ARCHIVE;
	}

	private void addJre(ProgressRange progressRange) throws IOException,
			InterruptedException, BuildException2 {
		if (getMediaFile().getJreSource().hasIncludedJre()) {
			IncludedJre jreFog = (IncludedJre) getMediaFile().getJreSource();
			InstallerPaths.checkBundledJreVersion(getBuildContext(), getMediaFile());

			getLog().onMessage(
					"Adding JRE (" + jreFog.getIncludedJre(true) + ")", false);

			File jreTempDir = new File(getBuildContext().getTempSetDir(),
					"jre_temp");
			jreTempDir.mkdir();
			File jreFile = getBuildContext().resolveFile(
					jreFog.getIncludedJre(true));
			// The JRE directory entry comes from the temp dir; the extracted JRE files are then
			// added under the same path.
			archiver.addEntry(new FileEntry(getJreDirPath(), checksums
					.rank(jreTempDir), jreTempDir));
			TarExtractor.extract(archiver, jreFile, getJreDirPath(),
					jreTempDir, separatorChar, progressRange, getLog(),
					getBuildContext(), createLogger());
		}
	}

	protected EntryListener createLogger() throws BuildException2 {
		return new ProgressLogger(this);
	}

	protected String getJreDirPath() {
		return getRootPrefix() + "jre/";
	}

	protected String getSupportDirPath() throws BuildException2 {
		return resolvePath(SUPPORT_DIR_NAME);
	}

	private void writeFirstRunFiles() throws IOException,
			InterruptedException, BuildException2 {
		String supportDir = getSupportDirPath();
		if (supportDir != null) {
			String firstRunName = supportDir + "firstrun";
			// The first-run path is also registered in the properties with mode "666".
			getProperties().put(
					firstRunName,
					new com.install4j.config.files.FileEntry(getBuildContext()
							.getConfig(), "666"));
			// 438 is the octal mode 0666
			archiver
					.addEntry(new FileEntry(
							firstRunName,
							438,
							new File(Install4JApplication.getInstance()
									.getResourceDir(), "firstrun")));
		}

		File buildDir = getBuildDir();
		buildDir.mkdirs();
		// The jars are built into the build dir, which is the .install4j/ folder inside the output
		// dir, so the output-dir walk also picks them up.
		new CustomJarBuilder(true, false, getBuildContext(), getBuildConfig())
				.build(buildDir, getOverrides(), getLaunchers(),
						getCustomApplications());
	}

	@Override
	protected File getBuildDir() {
		return new File(getOutputDir(), SUPPORT_DIR_NAME);
	}

	protected final String resolvePath(String path) {
		return getRootPrefix() + path;
	}

	private void appendLauncherOptions(LauncherConfig launcher)
			throws IOException, InterruptedException {
		SplashSettings splash = launcher.getExecutableConfig()
				.getSplashSettings();
		if (splash.getShow()) {
			File file = resolveCanonicalFile(splash.resolveBitmapPath(true),
					splash);
			// The splash bitmap is placed inside the support directory, and its mode comes from
			// ranking the bitmap file itself.
			archiver.addEntry(new FileEntry(resolvePath(SUPPORT_DIR_NAME)
					+ splash.getResolvedBitmapName(), checksums.rank(file),
					file));
		}
	}

	protected final void addExternalFiles() throws IOException,
			InterruptedException {
		for (Iterator iterator = getLaunchers().iterator(); iterator.hasNext();) {
			LauncherConfig launcher = (LauncherConfig) iterator.next();
			appendLauncherOptions(launcher);
		}
	}

	@Override
	public List getEntries() {
		// Always an empty immutable list.
		return Collections.EMPTY_LIST;
	}
	
	protected FileRanker getChecksums() {
		return checksums;
	}
}
