/*
 * Holds the general settings of an installer project: application identity, media file output and
 * compression, Java version bounds, the design-time JDK choice and project save options. It also
 * owns five nested configs: the JRE search sequence, compiler variables, merged projects, the
 * CodeSigningSettings kept in extraOptions, and the language config. Each setter fires a property
 * change whose name is the same key string that writeXml and loadFromElement use. The listener
 * methods forward registration to all five nested configs. readXml loads the scalar fields first,
 * then each nested config from the same element, and only then may generate an application id.
 * clone copies the nested configs through a writeXml/readXml round trip, and printSummary renders
 * everything as an HTML report section.
 */
package com.install4j.config;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.torsara.config.LanguageConfig;
import com.torsara.config.LanguageSettings;
import com.torsara.config.SearchSequenceConfig;
import com.melmedor.wizard.dialogs.searchsequence.SearchSequenceCellRenderer;
import com.welneria.common.java.jdk.JdkEntry;
import com.welneria.common.java.jdk.JdkMode;
import com.welneria.common.java.jdk.JdkModeSelection;
import com.welneria.common.java.jdk.JdkSelection;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.KeyedEnum;
import com.install4j.config.environment.JdkConfig;
import com.install4j.config.settings.CodeSigningSettings;
import com.install4j.config.settings.MergeProject;
import com.install4j.config.settings.MergeProjectList;
import com.install4j.config.variable.VariableList;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.GeneralSettingsAction;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.mergedprojects.MergedProjectRenderer;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Random;

import org.jdom.Element;

/**
 * The JdkSelection and JdkModeSelection contracts are met through the jdkMode and jdkName fields.
 * setSelectedJdk, setJdkModeAsEnum and getJdkModeAsEnum adapt the interfaces' generic parameter
 * types by casting to this class's concrete types.
 */
public class ProjectConfig extends ConfigBase implements JdkSelection, JdkModeSelection, Cloneable {

    /**
     * Marks a value that has not been set. macSignature starts with it, while every other string
     * field starts empty.
     */
    public static final String UNSET_VALUE = "????";

    /**
     * Each key string serves twice: as the property-change name fired by the matching setter, and
     * as the XML key in writeXml and loadFromElement. Renaming one therefore changes both the
     * event name listeners see and the saved project format, and older files would no longer load
     * that field.
     */
    public static final String APPLICATION_ID = "applicationId";
    public static final String MEDIA_DIR = "mediaDir";
    public static final String MEDIA_FILE_PATTERN = "mediaFilePattern";
    public static final String COMPRESSION = "compression";
    public static final String SHORT_NAME = "shortName";
    public static final String PUBLISHER = "publisher";
    public static final String PUBLISHER_WEB = "publisherWeb";
    public static final String VERSION = "version";
    public static final String ALL_PATHS_RELATIVE = "allPathsRelative";
    public static final String BACKUP_ON_SAVE = "backupOnSave";
    public static final String AUTO_SAVE = "autoSave";
    public static final String CONVERT_DOTS_TO_UNDERSCORES = "convertDotsToUnderscores";
    public static final String JAVA_MIN_VERSION = "javaMinVersion";
    public static final String JAVA_MAX_VERSION = "javaMaxVersion";
    public static final String ALLOW_BETA_VM = "allowBetaVM";
    public static final String MAC_SIGNATURE = "macSignature";
    public static final String LZMA_COMPRESSION = "lzmaCompression";
    /**
     * The seven keys declared private are not exposed as constants, but their events still carry
     * these names to outside listeners.
     */
    private static final String PACK200_COMPRESSION_KEY = "pack200Compression";
    private static final String EXCLUDE_SIGNED_FROM_PACKING_KEY = "excludeSignedFromPacking";
    private static final String COMMON_EXTERNAL_FILES_KEY = "commonExternalFiles";
    private static final String CREATE_MD5_SUMS_KEY = "createMd5Sums";
    private static final String SHRINK_RUNTIME_KEY = "shrinkRuntime";
    private static final String JDK_MODE_KEY = "jdkMode";
    private static final String JDK_NAME_KEY = "jdkName";
    public static final String INSTALLER_NAME = "installerName";
    /**
     * The XML key and event name for the application name is "name", not "applicationName".
     */
    public static final String APPLICATION_NAME = "name";

    private String applicationId = "";
    private String mediaDir = "";
    /**
     * The default pattern joins three compiler-variable references (short name, platform and
     * version) with underscores.
     */
    private String mediaFilePattern = "${compiler:sys.shortName}_${compiler:sys.platform}_${compiler:sys.version}";
    /**
     * Stored exactly as given; setCompressionLevel performs no range check.
     */
    private int compressionLevel = 6;
    private boolean lzmaCompression = false;
    private boolean pack200Compression = false;
    private boolean excludeSignedFromPacking = true;
    private boolean commonExternalFiles = false;
    private boolean createMd5Sums = true;
    private boolean shrinkRuntime = true;
    private String applicationName = "";
    private String shortName = "";
    private String publisher = "";
    private String publisherWeb = "";
    private String version = "";
    private boolean allPathsRelative = false;
    private boolean backupOnSave = false;
    private boolean autoSave = false;
    private boolean convertDotsToUnderscores = true;
    private String macSignature = UNSET_VALUE;
    private String installerName = "";
    private String javaMinVersion = "";
    private String javaMaxVersion = "";
    private boolean allowBetaVM = false;
    /**
     * The nested configs are created with this config's context in the constructor. They are
     * replaced only in clone, where the copy gets its own instances.
     */
    private SearchSequenceConfig searchSequence;
    /**
     * jdkName is consulted only when this mode is JdkMode.JDK, both in getSelectedJdk and in
     * getJdkDescription.
     */
    private JdkMode jdkMode = JdkMode.RUNTIME_JRE;
    /**
     * Holds a Java home path rather than a display name. setJdkName stores
     * JdkConfig.getJavaHomePath(), and getSelectedJdk matches on that path.
     */
    private String jdkName = "";

    private VariableList compilerVariables;
    private MergeProjectList mergedProjects;
    private CodeSigningSettings extraOptions;
    private LanguageConfig languageConfig;

    /**
     * One generator per instance, reseeded on every generateApplicationId call rather than relying
     * on its construction-time seed.
     */
    private Random random = new Random();

    public ProjectConfig(ConfigContext configContext) {
        super(configContext);
        // All five nested configs share this config's context. They must exist before
        // addPropertyChangeListener is called, since it forwards to each of them without a null
        // check.
        searchSequence = new SearchSequenceConfig(getContext());
        compilerVariables = new VariableList(getContext());
        mergedProjects = new MergeProjectList(getContext());
        extraOptions = new CodeSigningSettings(getContext());
        languageConfig = new LanguageConfig(getContext());
    }

    // builds an id of four dash-separated groups of four random digits
    public void generateApplicationId() {
        StringBuilder id = new StringBuilder();
        // The two hash codes are XORed as ints, then widened to long before the current time is
        // mixed in. Two calls on the same objects within the same millisecond therefore get the
        // same seed and produce the same id.
        random.setSeed(hashCode() ^ getContext().hashCode() ^ System.currentTimeMillis());
        for (int i=0;i<4;i++) {
            // The dash is written only before groups two to four, so the id has 16 digits and 3
            // dashes, 19 characters in all, for example 3071-5528-0946-1183.
            if (i > 0) {
                id.append('-');
            }
            for (int j=0;j<4;j++) {
                // Each digit is 0 to 9 and leading zeros are possible, so the id must be handled
                // as a string, not parsed as a number.
                id.append(random.nextInt(10));
            }
        }
        // Going through the setter rather than assigning the field means listeners get an
        // APPLICATION_ID change event.
        setApplicationId(id.toString());
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Forwarding lets one listener observe changes in the nested configs as well as in this
        // object's own fields. A nested config added later must be registered here too.
        super.addPropertyChangeListener(listener);
        searchSequence.addPropertyChangeListener(listener);
        compilerVariables.addPropertyChangeListener(listener);
        mergedProjects.addPropertyChangeListener(listener);
        extraOptions.addPropertyChangeListener(listener);
        languageConfig.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Mirrors addPropertyChangeListener member for member. If the two lists drift apart, a
        // removed listener keeps receiving events from a nested config.
        super.removePropertyChangeListener(listener);
        searchSequence.removePropertyChangeListener(listener);
        compilerVariables.removePropertyChangeListener(listener);
        mergedProjects.removePropertyChangeListener(listener);
        extraOptions.removePropertyChangeListener(listener);
        languageConfig.removePropertyChangeListener(listener);
    }

    /**
     * Rebases every stored path when the base directory changes from oldBase to newBase. It covers
     * the media directory, the principal and additional languages' custom localization files,
     * merged project directories and the paths in extraOptions.
     */
    public void updateFilePaths(File oldBase, File newBase) {
        // Uses the setter, so the media directory change reaches listeners as a MEDIA_DIR event.
        setMediaDir(ProjectConfig2.resolvePath(mediaDir, oldBase, newBase));
        // The local variable shadows the field but refers to the same object, since the getter
        // returns the field itself.
        LanguageConfig languageConfig = getLanguageConfig();
        updateLanguageFilePath(languageConfig.getPrincipalLanguage(), oldBase, newBase);
        for (LanguageSettings languageSettings : (List<LanguageSettings>) languageConfig.getAdditionalLanguages()) {
            updateLanguageFilePath(languageSettings, oldBase, newBase);
        }
        // Merged projects and extraOptions rebase their own paths through their own methods
        // instead of ProjectConfig2.resolvePath.
        mergedProjects.replaceDirectory(oldBase, newBase);
        extraOptions.replacePaths(oldBase, newBase);
    }

    private void updateLanguageFilePath(LanguageSettings languageSettings, File oldBase, File newBase) {
        // The localization file is read with the false flag, passed through
        // ProjectConfig2.resolvePath, and written back through the language's own setter.
        languageSettings.setCustomLocalizationFile(ProjectConfig2.resolvePath(languageSettings.getCustomLocalizationFile(false), oldBase, newBase));
    }

    /**
     * Every getter taking canonicalRepresentation passes the raw field through ConfigBase.resolve
     * with that flag. getMinimumJavaVersion and getEffectiveInstallerName ask for the canonical
     * form, while printSummary asks for the non-canonical one.
     */
    public String getApplicationId(boolean canonicalRepresentation) {
        return resolve(applicationId, canonicalRepresentation);
    }

    public void setApplicationId(String applicationId) {
        // The event is fired before the assignment, so the current field is still available to be
        // passed as the old value. The other setters keep this same order.
        firePropertyChange(APPLICATION_ID, this.applicationId, applicationId);
        this.applicationId = applicationId;
    }

    public String getMediaDir(boolean canonicalRepresentation) {
        return resolve(mediaDir, canonicalRepresentation);
    }

    public void setMediaDir(String mediaDir) {
        firePropertyChange(MEDIA_DIR, this.mediaDir, mediaDir);
        this.mediaDir = mediaDir;
    }

    public String getMediaFilePattern(boolean canonicalRepresentation) {
        return resolve(mediaFilePattern, canonicalRepresentation);
    }

    public void setMediaFilePattern(String mediaFilePattern) {
        firePropertyChange(MEDIA_FILE_PATTERN, this.mediaFilePattern, mediaFilePattern);
        this.mediaFilePattern = mediaFilePattern;
    }

    public int getCompressionLevel() {
        return compressionLevel;
    }

    public void setCompressionLevel(int compressionLevel) {
        // Uses the int overload, passing old and new levels, for example 6 and 9.
        firePropertyChange(COMPRESSION, this.compressionLevel, compressionLevel);
        this.compressionLevel = compressionLevel;
    }

    public boolean isPack200Compression() {
        return pack200Compression;
    }

    public void setPack200Compression(boolean pack200Compression) {
        firePropertyChange(PACK200_COMPRESSION_KEY, this.pack200Compression, pack200Compression);
        this.pack200Compression = pack200Compression;
    }

    public boolean isCommonExternalFiles() {
        return commonExternalFiles;
    }

    public void setCommonExternalFiles(boolean commonExternalFiles) {
        firePropertyChange(COMMON_EXTERNAL_FILES_KEY, this.commonExternalFiles, commonExternalFiles);
        this.commonExternalFiles = commonExternalFiles;
    }

    public boolean isCreateMd5Sums() {
        return createMd5Sums;
    }

    public void setCreateMd5Sums(boolean createMd5Sums) {
        firePropertyChange(CREATE_MD5_SUMS_KEY, this.createMd5Sums, createMd5Sums);
        this.createMd5Sums = createMd5Sums;
    }

    public boolean isShrinkRuntime() {
        return shrinkRuntime;
    }

    public void setShrinkRuntime(boolean shrinkRuntime) {
        firePropertyChange(SHRINK_RUNTIME_KEY, this.shrinkRuntime, shrinkRuntime);
        this.shrinkRuntime = shrinkRuntime;
    }

    public boolean isLzmaCompression() {
        return lzmaCompression;
    }

    public void setLzmaCompression(boolean lzmaCompression) {
        firePropertyChange(LZMA_COMPRESSION, this.lzmaCompression, lzmaCompression);
        this.lzmaCompression = lzmaCompression;
    }

    /**
     * The full name of the application, shown to users; the short name is used in file names.
     */
    public String getApplicationName(boolean canonicalRepresentation) {
        return resolve(applicationName, canonicalRepresentation);
    }

    public void setApplicationName(String applicationName) {
        firePropertyChange(APPLICATION_NAME, this.applicationName, applicationName);
        this.applicationName = applicationName;
    }

    public String getShortName(boolean canonicalRepresentation) {
        return resolve(shortName, canonicalRepresentation);
    }

    public void setShortName(String shortName) {
        firePropertyChange(SHORT_NAME, this.shortName, shortName);
        this.shortName = shortName;
    }

    public String getMacSignature(boolean canonicalRepresentation) {
        return resolve(macSignature, canonicalRepresentation);
    }

    public void setMacSignature(String macSignature) {
        firePropertyChange(MAC_SIGNATURE, this.macSignature, macSignature);
        this.macSignature = macSignature;
    }

    public String getPublisher(boolean canonicalRepresentation) {
        return resolve(publisher, canonicalRepresentation);
    }

    public void setPublisher(String publisher) {
        firePropertyChange(PUBLISHER, this.publisher, publisher);
        this.publisher = publisher;
    }

    public String getPublisherWeb(boolean canonicalRepresentation) {
        return resolve(publisherWeb, canonicalRepresentation);
    }

    public void setPublisherWeb(String publisherWeb) {
        firePropertyChange(PUBLISHER_WEB, this.publisherWeb, publisherWeb);
        this.publisherWeb = publisherWeb;
    }

    public String getVersion(boolean canonicalRepresentation) {
        return resolve(version, canonicalRepresentation);
    }

    public void setVersion(String version) {
        firePropertyChange(VERSION, this.version, version);
        this.version = version;
    }

    public boolean isAllPathsRelative() {
        return allPathsRelative;
    }

    public void setAllPathsRelative(boolean allPathsRelative) {
        firePropertyChange(ALL_PATHS_RELATIVE, this.allPathsRelative, allPathsRelative);
        this.allPathsRelative = allPathsRelative;
    }

    public boolean isBackupOnSave() {
        return backupOnSave;
    }

    public void setBackupOnSave(boolean backupOnSave) {
        firePropertyChange(BACKUP_ON_SAVE, this.backupOnSave, backupOnSave);
        this.backupOnSave = backupOnSave;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        firePropertyChange(AUTO_SAVE, this.autoSave, autoSave);
        this.autoSave = autoSave;
    }

    public boolean isConvertDotsToUnderscores() {
        return convertDotsToUnderscores;
    }

    public void setConvertDotsToUnderscores(boolean convertDotsToUnderscores) {
        firePropertyChange(CONVERT_DOTS_TO_UNDERSCORES, this.convertDotsToUnderscores, convertDotsToUnderscores);
        this.convertDotsToUnderscores = convertDotsToUnderscores;
    }

    public String getJavaMinVersion(boolean canonicalRepresentation) {
        return resolve(javaMinVersion, canonicalRepresentation);
    }

    @Override
    public String getMinimumJavaVersion() {
        // Always asks for the canonical form of the minimum version, as required by the
        // JdkSelection contract.
        return getJavaMinVersion(true);
    }

    public void setJavaMinVersion(String javaMinVersion) {
        firePropertyChange(JAVA_MIN_VERSION, this.javaMinVersion, javaMinVersion);
        this.javaMinVersion = javaMinVersion;
    }

    public String getJavaMaxVersion(boolean canonicalRepresentation) {
        return resolve(javaMaxVersion, canonicalRepresentation);
    }

    public void setJavaMaxVersion(String javaMaxVersion) {
        firePropertyChange(JAVA_MAX_VERSION, this.javaMaxVersion, javaMaxVersion);
        this.javaMaxVersion = javaMaxVersion;
    }

    public void setAllowBetaVM(boolean allowBetaVM) {
        firePropertyChange(ALLOW_BETA_VM, this.allowBetaVM, allowBetaVM);
        this.allowBetaVM = allowBetaVM;
    }

    public boolean isAllowBetaVM() {
        return allowBetaVM;
    }

    /**
     * Returns the live nested object, not a copy. Changes made through it alter this config and
     * are saved by writeXml.
     */
    public SearchSequenceConfig getJreSearchSettings() {
        return searchSequence;
    }

    public VariableList getCompilerVariables() {
        return compilerVariables;
    }

    public MergeProjectList getMergedProjects() {
        return mergedProjects;
    }

    public CodeSigningSettings getExtraOptions() {
        return extraOptions;
    }

    /**
     * The principal and additional languages of the installers.
     */
    public LanguageConfig getLanguageConfig() {
        return languageConfig;
    }

    // A new launcher's executable is named after the short name.
    public String getDefaultExecutableName(boolean canonicalRepresentation) {
        return getShortName(canonicalRepresentation);
    }

    // A new launcher's executable is placed in the installation directory itself.
    public String getDefaultDirectory(boolean canonicalRepresentation) {
        // Ignores the flag and always returns the empty string.
        return "";
    }

    public JdkMode getJdkMode() {
        return jdkMode;
    }

    public void setJdkMode(JdkMode jdkMode) {
        // Changing the mode leaves jdkName untouched. Switching back to JDK mode therefore
        // restores the earlier selection, provided that path is still in the user's JDK list.
        firePropertyChange(JDK_MODE_KEY, this.jdkMode, jdkMode);
        this.jdkMode = jdkMode;
    }

    @Override
    public String getJdkName() {
        return jdkName;
    }

    @Override
    public String getJdkQualifier() {
        // Always empty; this config never supplies a qualifier.
        return "";
    }

    public void setJdkName(JdkConfig jdkName) {
        // A null argument stores the empty string, which getSelectedJdk treats as having no
        // selection.
        String path = jdkName != null ? jdkName.getJavaHomePath() : "";
        firePropertyChange(JDK_NAME_KEY, this.jdkName, path);
        this.jdkName = path;
    }

    public JdkConfig getSelectedJdk() {
        // Returns a JDK only in JDK mode with a non-empty path. In any other mode the stored path
        // is ignored.
        if (jdkMode == JdkMode.JDK && jdkName.length() > 0) {
            // The user's JDK list is fetched on every call. If the stored path no longer matches
            // an entry's Java home path, for instance because that JDK was removed from the list,
            // the result is null even in JDK mode.
            List<JdkConfig> jdks = UserSettings.getInstance().getJdks();
            for (JdkConfig jdk : jdks) {
                if (jdk.getJavaHomePath().equals(jdkName)) {
                    return jdk;
                }
            }
        }
        return null;
    }

    @Override
    public Object clone() {
        try {
            ProjectConfig result = (ProjectConfig)super.clone();
            // The copy gets fresh change support, so listeners registered on this instance are not
            // carried over to the copy. The nested configs are copied through XML, while the id
            // generator and the strings are taken over as super.clone() leaves them.
            result.reset();
            // The element named "copy" is only a temporary container. All fields are written into
            // it, but only the five nested configs are read back from it.
            Element element = new Element("copy");
            writeXml(element);
            // The copy gets new nested instances built with the same context, so edits to the
            // copy's nested configs do not reach this instance.
            result.searchSequence = new SearchSequenceConfig(getContext());
            result.compilerVariables = new VariableList(getContext());
            result.mergedProjects = new MergeProjectList(getContext());
            result.extraOptions = new CodeSigningSettings(getContext());
            result.languageConfig = new LanguageConfig(getContext());
            result.searchSequence.readXml(element);
            result.compilerVariables.readXml(element);
            result.mergedProjects.readXml(element);
            result.extraOptions.readXml(element);
            result.languageConfig.readXml(element);
            return result;
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the caller receives null instead of an exception.
            return null;
        }
    }

    @Override
    public void writeXml(Element element) {
        writeString(element, APPLICATION_ID, applicationId);
        // The media directory goes through writePath rather than writeString, matching the
        // readPath call on load.
        writePath(element, MEDIA_DIR, mediaDir);
        writeString(element, MEDIA_FILE_PATTERN, mediaFilePattern);
        writeInt(element, COMPRESSION, compressionLevel);
        writeBoolean(element, LZMA_COMPRESSION, lzmaCompression);
        writeBoolean(element, PACK200_COMPRESSION_KEY, pack200Compression);
        writeBoolean(element, EXCLUDE_SIGNED_FROM_PACKING_KEY, excludeSignedFromPacking);
        writeBoolean(element, COMMON_EXTERNAL_FILES_KEY, commonExternalFiles);
        writeBoolean(element, CREATE_MD5_SUMS_KEY, createMd5Sums);
        writeBoolean(element, SHRINK_RUNTIME_KEY, shrinkRuntime);
        writeString(element, APPLICATION_NAME, applicationName);
        writeString(element, SHORT_NAME, shortName);
        writeString(element, PUBLISHER, publisher);
        writeString(element, PUBLISHER_WEB, publisherWeb);
        writeString(element, VERSION, version);
        writeBoolean(element, ALL_PATHS_RELATIVE, allPathsRelative);
        writeBoolean(element, BACKUP_ON_SAVE, backupOnSave);
        writeBoolean(element, AUTO_SAVE, autoSave);
        writeBoolean(element, CONVERT_DOTS_TO_UNDERSCORES, convertDotsToUnderscores);
        writeString(element, MAC_SIGNATURE, macSignature);
        writeString(element, INSTALLER_NAME, installerName);
        writeString(element, JAVA_MIN_VERSION, javaMinVersion);
        writeString(element, JAVA_MAX_VERSION, javaMaxVersion);
        writeBoolean(element, ALLOW_BETA_VM, allowBetaVM);
        // The JDK mode is stored as an enum through writeEnum and read back with readEnum.
        writeEnum(element, JDK_MODE_KEY, jdkMode);
        writeString(element, JDK_NAME_KEY, jdkName);

        // All nested configs write into the same element as the scalar keys above, so none of
        // their keys may collide with those names or with each other's.
        searchSequence.writeXml(element);
        compilerVariables.writeXml(element);
        mergedProjects.writeXml(element);
        extraOptions.writeXml(element);
        languageConfig.writeXml(element);
    }

    @Override
    public void readXml(Element element) {
        // Delegates to loadFromElement, so the application-id check below runs only after every
        // scalar field and nested config has been loaded.
        loadFromElement(element);

        if (applicationId.equals("")) {
            // An id is generated only for a new context. A loaded project whose file lacks an id
            // keeps the empty string.
            if (getContext().isNew()) {
                // Generation goes through setApplicationId, so listeners registered before loading
                // see an APPLICATION_ID event during readXml.
                generateApplicationId();
            }
        }
    }

    protected void loadFromElement(Element element) {
        // The media directory is read with readPath, as writeXml writes it with writePath. Each
        // read passes the current field as its default, so a missing key leaves the field
        // unchanged.
        applicationId = readString(element, APPLICATION_ID, applicationId);
        mediaDir = readPath(element, MEDIA_DIR, mediaDir);
        mediaFilePattern = readString(element, MEDIA_FILE_PATTERN, mediaFilePattern);
        compressionLevel = readInt(element, COMPRESSION, compressionLevel);
        lzmaCompression = readBoolean(element, LZMA_COMPRESSION, lzmaCompression);
        pack200Compression = readBoolean(element, PACK200_COMPRESSION_KEY, pack200Compression);
        excludeSignedFromPacking = readBoolean(element, EXCLUDE_SIGNED_FROM_PACKING_KEY, excludeSignedFromPacking);
        commonExternalFiles = readBoolean(element, COMMON_EXTERNAL_FILES_KEY, commonExternalFiles);
        createMd5Sums = readBoolean(element, CREATE_MD5_SUMS_KEY, createMd5Sums);
        shrinkRuntime = readBoolean(element, SHRINK_RUNTIME_KEY, shrinkRuntime);
        applicationName = readString(element, APPLICATION_NAME, applicationName);
        shortName = readString(element, SHORT_NAME, shortName);
        publisher = readString(element, PUBLISHER, publisher);
        publisherWeb = readString(element, PUBLISHER_WEB, publisherWeb);
        version = readString(element, VERSION, version);
        allPathsRelative = readBoolean(element, ALL_PATHS_RELATIVE, allPathsRelative);
        backupOnSave = readBoolean(element, BACKUP_ON_SAVE, backupOnSave);
        autoSave = readBoolean(element, AUTO_SAVE, autoSave);
        convertDotsToUnderscores = readBoolean(element, CONVERT_DOTS_TO_UNDERSCORES, convertDotsToUnderscores);
        macSignature = readString(element, MAC_SIGNATURE, macSignature);
        installerName = readString(element, INSTALLER_NAME, installerName);
        javaMinVersion = readString(element, JAVA_MIN_VERSION, javaMinVersion);
        javaMaxVersion = readString(element, JAVA_MAX_VERSION, javaMaxVersion);
        allowBetaVM = readBoolean(element, ALLOW_BETA_VM, allowBetaVM);
        // A missing jdkMode key keeps the current mode, which is RUNTIME_JRE on a fresh instance.
        jdkMode = readEnum(element, JDK_MODE_KEY, jdkMode);
        jdkName = readString(element, JDK_NAME_KEY, jdkName);

        // Nested configs read in the same order writeXml writes them, each from the shared
        // element.
        searchSequence.readXml(element);
        compilerVariables.readXml(element);
        mergedProjects.readXml(element);
        extraOptions.readXml(element);
        languageConfig.readXml(element);
    }

    /**
     * Writes this config as one HTML report block. The block is a header tied to the general
     * settings action, then a table holding seven sections, each opened with writeSectionHeader
     * and closed with writeSectionFooter.
     */
    public void printSummary(PrintWriter pw, MainFrame frame) {
        // The frame must return a ViewSwitchAction for GeneralSettingsAction; any other action
        // type makes this cast throw ClassCastException.
        HtmlReportExporter.writeActionHeader(pw, (ViewSwitchAction) frame.getAction(GeneralSettingsAction.class));
        HtmlReportExporter.writeTableStart(pw);

        HtmlReportExporter.writeSectionHeader(pw, "Application Info", null);
        // Names and the version are read with the non-canonical flag and HTML-escaped before being
        // placed in the table.
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{
            {"Full name", HtmlUtils.escapeHtml(getApplicationName(false))},
            {"Short name", HtmlUtils.escapeHtml(getShortName(false))},
            {"Version", HtmlUtils.escapeHtml(getVersion(false))},
            {"Publisher", HtmlUtils.escapeHtml(publisher)},
            {"Publisher URL", HtmlUtils.escapeHtml(publisherWeb)}
        });
        HtmlReportExporter.writeSectionFooter(pw);

        HtmlReportExporter.writeSectionHeader(pw, "Java Version", null);
        // The search sequence and JDK cells are already HTML: describeJreSearchSettings builds a
        // labelled list, and getJdkDescription escapes its own text.
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{
            {"Minimum version", javaMinVersion},
            {"Maximum version", javaMaxVersion},
            {"Allow JREs with a beta version number", String.valueOf(allowBetaVM)},
            {"Search sequence", describeJreSearchSettings()},
            {"Design time JDK", getJdkDescription()},
        });
        HtmlReportExporter.writeSectionFooter(pw);

        HtmlReportExporter.writeSectionHeader(pw, "Languages", null);
        LanguageConfig lc = getLanguageConfig();
        LanguageSettings principalLanguage = lc.getPrincipalLanguage();
        // The localization file is trimmed first, so a value made only of spaces is reported as
        // "(none)".
        String customLocalizationFile = principalLanguage.getCustomLocalizationFile(false).trim();
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{
            {"Principal language", principalLanguage.resolveSettings().getName()},
            {"Custom localization file", customLocalizationFile.length() > 0 ? customLocalizationFile : "(none)"},
            {"Additional languages", describeAdditionalLanguages()},
            {"Skip selection dialog if auto-detected", HtmlReportExporter.checkboxImage(lc.isSkipLanguageSelection())},
            {"Language selection in principal language", HtmlReportExporter.checkboxImage(lc.isLanguageSelectionInPrincipalLanguage())},
        });
        HtmlReportExporter.writeSectionFooter(pw);

        HtmlReportExporter.writeSectionHeader(pw, "Media File Options", null);
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{
            {"Media output directory", HtmlUtils.escapeHtml(mediaDir)},
            {"Media file pattern", HtmlUtils.escapeHtml(mediaFilePattern)},
            {"Convert dots to underscores in media file names", HtmlReportExporter.checkboxImage(convertDotsToUnderscores)},
            {"Compression level", String.valueOf(compressionLevel)},
            {"Use LZMA compression", HtmlReportExporter.checkboxImage(lzmaCompression)},
            {"Use Pack200 Jar compression", HtmlReportExporter.checkboxImage(pack200Compression)},
            {"Exclude signed Jars from packing", HtmlReportExporter.checkboxImage(excludeSignedFromPacking)},
            {"Create common data files where possible", HtmlReportExporter.checkboxImage(commonExternalFiles)},
            {"Create MD5 check sums", HtmlReportExporter.checkboxImage(createMd5Sums)},
            {"Shrink runtime", HtmlReportExporter.checkboxImage(shrinkRuntime)}
        });
        HtmlReportExporter.writeSectionFooter(pw);

        HtmlReportExporter.writeSectionHeader(pw, "Compiler Variables", null);
        // When there are no compiler variables, the table shows the fallback text "no variables
        // defined".
        HtmlReportExporter.writeEntryTable(pw, compilerVariables.getVariables(), "no variables defined");
        HtmlReportExporter.writeSectionFooter(pw);

        HtmlReportExporter.writeSectionHeader(pw, "Merged Projects", null);
        // Each merged project becomes one list item: its name in bold, then its project file and
        // the renderer's summary inside brackets. An empty project list yields an empty <ul>.
        pw.println("<ul>");
        for (MergeProject mergeProject : (List<MergeProject>) getMergedProjects().getProjects()) {
            pw.println("<li>");
            pw.print("<b>");
            pw.print(mergeProject.getName(false));
            pw.print("</b> [");
            pw.print(mergeProject.getProjectFile());
            pw.print(", ");
            pw.print(MergedProjectRenderer.buildSummary(mergeProject));
            pw.println("]</li>");
        }
        pw.println("</ul>");
        HtmlReportExporter.writeSectionFooter(pw);

        HtmlReportExporter.writeSectionHeader(pw, "Project Options", null);
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{
            {"make all paths relative when saving the project file", HtmlReportExporter.checkboxImage(allPathsRelative)},
            {"create backup files when saving", HtmlReportExporter.checkboxImage(backupOnSave)},
            {"auto save every 5 minutes", HtmlReportExporter.checkboxImage(autoSave)}
        });
        HtmlReportExporter.writeSectionFooter(pw);

        // Closes the table opened by writeTableStart at the top. It must come after the last
        // section footer so the sections stay inside the table.
        HtmlReportExporter.writeTableEnd(pw);
        HtmlReportExporter.writeHorizontalRule(pw);
    }

    /**
     * Builds the HTML cell for the additional languages: a <ul> with one item per language, or
     * "(no entries)" when the list is empty.
     */
    private String describeAdditionalLanguages() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        List<LanguageSettings> languages = getLanguageConfig().getAdditionalLanguages();
        if (languages.size() == 0) {
            pw.println("(no entries)");
        } else {
            pw.println("<ul>");
            for (LanguageSettings languageSettings : languages) {
                pw.println("<li>");
                pw.println(languageSettings.resolveSettings().getName());
                String customLocalizationFile = languageSettings.getCustomLocalizationFile(false).trim();
                // The custom localization line is added only when the trimmed file name is
                // non-empty, matching the "(none)" rule used for the principal language.
                if (customLocalizationFile.length() > 0) {
                    pw.println("<br>custom localization file: ");
                    pw.println(customLocalizationFile);
                }
                pw.println("</li>");
            }
            pw.println("</ul>");
        }
        // The text is read straight from the StringWriter, since the PrintWriter was built on it
        // directly without a buffer in between.
        return stringWriter.toString();
    }

    private String describeJreSearchSettings() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        // A new SearchSequenceCellRenderer is created on each call to render each search-sequence
        // entry as a labelled item.
        HtmlReportExporter.writeLabelledList(pw, searchSequence.getEntries(), new SearchSequenceCellRenderer());
        // Flushing before reading the buffer ensures nothing written by writeLabelledList is left
        // behind in the PrintWriter.
        pw.flush();
        return stringWriter.toString();
    }

    public boolean isExcludeSignedFromPacking() {
        return excludeSignedFromPacking;
    }

    public void setExcludeSignedFromPacking(boolean excludeSignedFromPacking) {
        firePropertyChange(EXCLUDE_SIGNED_FROM_PACKING_KEY, this.excludeSignedFromPacking, excludeSignedFromPacking);
        this.excludeSignedFromPacking = excludeSignedFromPacking;
    }

    public String getInstallerName(boolean canonicalRepresentation) {
        return resolve(installerName, canonicalRepresentation);
    }

    public void setInstallerName(String installerName) {
        firePropertyChange(INSTALLER_NAME, this.installerName, installerName);
        this.installerName = installerName;
    }

    public String getJdkDescription() {
        // In JDK mode the stored Java home path is shown. Otherwise the mode's toString is shown,
        // and either value is HTML-escaped.
        if (jdkMode == JdkMode.JDK) {
            return HtmlUtils.escapeHtml(jdkName);
        }
        return HtmlUtils.escapeHtml(jdkMode.toString());
    }

    public String getEffectiveInstallerName() {
        // The explicitly set installer name wins whenever it is non-null and non-empty after
        // canonical resolution.
        String s = getInstallerName(true);
        if (s != null && s.length() != 0) {
            return s;
        } else {
            // Otherwise the name is derived: if the environment resolves the canonical application
            // name to "Demo", the result is "Demo Installer".
            return getContext().getEnvironment().resolve(getApplicationName(true)) + " Installer";
        }
    }

    @Override
    public void setSelectedJdk(JdkEntry attribute) {
        // The entry must be a JdkConfig or null, otherwise the cast throws ClassCastException. A
        // null entry stores the empty path.
        setJdkName((JdkConfig)attribute);
    }

    @Override
    public void setJdkModeAsEnum(Enum jdkMode) {
        // The argument must be a JdkMode constant; any other enum type makes the cast throw
        // ClassCastException.
        setJdkMode((JdkMode) jdkMode);
    }

    @Override
    public Enum getJdkModeAsEnum() {
        // Exposes the typed mode through the interface's untyped Enum view; no conversion is done.
        return getJdkMode();
    }
}
