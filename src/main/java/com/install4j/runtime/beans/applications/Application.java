/*
 * Holds the settings shared by every installer application bean: whether unattended and console
 * modes are allowed, the execution mode, splash text, header and frame appearance, the watermark,
 * VM parameters and arguments, Windows version info and custom icons. The class is abstract,
 * implements Bean and SystemLoaded, and declares no methods beyond getters and setters. Several
 * settings pair a switch with its data, such as customizeVersionInfo with the five versionInfo
 * strings and useCustomIcon with customIconImageFiles. The data fields keep their values whether
 * or not the switch is on.
 */
package com.install4j.runtime.beans.applications;

import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the installer applications: the installer, the uninstaller and custom installer applications.
 */
public abstract class Application implements Bean, SystemLoaded {

    /**
     * True by default. unattendedProgressInterfaceProvider is a separate field that is kept
     * regardless of this flag.
     */
    private boolean allowUnattended = true;
    /**
     * Starts as a fresh ScriptProperty, not null. The same holds for consoleScreenChangeHandler
     * and helpCustomizer, so each new bean has its own three instances.
     */
    private ScriptProperty unattendedProgressInterfaceProvider = new ScriptProperty();
    /**
     * allowConsole and unixFallbackToConsole start true, and disableConsoleOnWindows starts false.
     * The three are independent fields, and no precedence between them is enforced here.
     */
    private boolean allowConsole = true;
    private boolean unixFallbackToConsole = true;
    private boolean disableConsoleOnWindows;
    private ScriptProperty consoleScreenChangeHandler = new ScriptProperty();
    private ScriptProperty helpCustomizer = new ScriptProperty();
    /**
     * GUI by default.
     */
    private ExecutionMode executionMode = ExecutionMode.GUI;
    /**
     * The default is the literal string ${i18n:ProgressDialogTitle}. This bean stores and returns
     * it without expanding it.
     */
    private String splashMessage = "${i18n:ProgressDialogTitle}";
    private boolean windowsConsoleExecutable;
    /**
     * Has no initializer, so it is null until set.
     */
    private ExternalFile customHeaderImage;
    private boolean headerIconOverlap;
    /**
     * NORTHEAST by default.
     */
    private Anchor headerIconAnchor = Anchor.NORTHEAST;
    /**
     * Both header colors start null rather than as a concrete Color, so an unset color can be told
     * apart from any real one.
     */
    private Color headerBackground;
    private Color headerForeground;
    /**
     * The default frame is 500 by 390. The setters accept any int, including zero or negative
     * sizes, with no clamping.
     */
    private int frameWidth = 500;
    private int frameHeight = 390;
    /**
     * Starts true, as do resizable and watermark.
     */
    private boolean frameSizeClientArea = true;
    private boolean resizable = true;
    private boolean watermark = true;
    /**
     * Starts empty and is stored independently of the watermark flag.
     */
    private String customWatermarkText = "";
    /**
     * An empty array by default, held by reference, so getVmParameters returns the very array the
     * bean keeps. arguments, by contrast, is a single string.
     */
    private String[] vmParameters = new String[0];
    private String arguments = "";
    /**
     * False by default. The five versionInfo strings below all start as "" and keep their values
     * while this is false.
     */
    private boolean customizeVersionInfo;
    private String versionInfoProductName = "";
    private String versionInfoFileVersion = "";
    private String versionInfoInternalName = "";
    private String versionInfoFileDescription = "";
    private String versionInfoCopyright = "";
    /**
     * False by default. customIconImageFiles may hold files while this is off.
     */
    private boolean useCustomIcon;
    /**
     * A fresh ArrayList for each bean. getCustomIconImageFiles returns this same list, so adding
     * files through the getter changes the bean.
     */
    private List<File> customIconImageFiles = new ArrayList<File>();

    public boolean isAllowUnattended() {
        return allowUnattended;
    }

    public void setAllowUnattended(boolean allowUnattended) {
        this.allowUnattended = allowUnattended;
    }

    public ScriptProperty getUnattendedProgressInterfaceProvider() {
        return unattendedProgressInterfaceProvider;
    }

    public void setUnattendedProgressInterfaceProvider(ScriptProperty unattendedProgressInterfaceProvider) {
        // Accepts null, which replaces the fresh default instance, and the getter then returns
        // null.
        this.unattendedProgressInterfaceProvider = unattendedProgressInterfaceProvider;
    }

    public boolean isAllowConsole() {
        return allowConsole;
    }

    public void setAllowConsole(boolean allowConsole) {
        this.allowConsole = allowConsole;
    }

    public boolean isUnixFallbackToConsole() {
        return unixFallbackToConsole;
    }

    public void setUnixFallbackToConsole(boolean unixFallbackToConsole) {
        this.unixFallbackToConsole = unixFallbackToConsole;
    }

    public boolean isDisableConsoleOnWindows() {
        return disableConsoleOnWindows;
    }

    public void setDisableConsoleOnWindows(boolean disableConsoleOnWindows) {
        this.disableConsoleOnWindows = disableConsoleOnWindows;
    }

    public ScriptProperty getConsoleScreenChangeHandler() {
        return consoleScreenChangeHandler;
    }

    public void setConsoleScreenChangeHandler(ScriptProperty consoleScreenChangeHandler) {
        this.consoleScreenChangeHandler = consoleScreenChangeHandler;
    }

    public ScriptProperty getHelpCustomizer() {
        return helpCustomizer;
    }

    public void setHelpCustomizer(ScriptProperty helpCustomizer) {
        this.helpCustomizer = helpCustomizer;
    }

    public ExecutionMode getExecutionMode() {
        return executionMode;
    }

    public void setExecutionMode(ExecutionMode executionMode) {
        // Null is stored as given, and nothing here falls back to GUI.
        this.executionMode = executionMode;
    }

    public String getSplashMessage() {
        return splashMessage;
    }

    public void setSplashMessage(String splashMessage) {
        this.splashMessage = splashMessage;
    }

    public boolean isWindowsConsoleExecutable() {
        return windowsConsoleExecutable;
    }

    public void setWindowsConsoleExecutable(boolean windowsConsoleExecutable) {
        this.windowsConsoleExecutable = windowsConsoleExecutable;
    }

    public ExternalFile getCustomHeaderImage() {
        return customHeaderImage;
    }

    public void setCustomHeaderImage(ExternalFile customHeaderImage) {
        this.customHeaderImage = customHeaderImage;
    }

    public boolean isHeaderIconOverlap() {
        return headerIconOverlap;
    }

    public void setHeaderIconOverlap(boolean headerIconOverlap) {
        this.headerIconOverlap = headerIconOverlap;
    }

    public Anchor getHeaderIconAnchor() {
        return headerIconAnchor;
    }

    public void setHeaderIconAnchor(Anchor headerIconAnchor) {
        this.headerIconAnchor = headerIconAnchor;
    }

    public Color getHeaderBackground() {
        return headerBackground;
    }

    public void setHeaderBackground(Color headerBackground) {
        this.headerBackground = headerBackground;
    }

    public Color getHeaderForeground() {
        return headerForeground;
    }

    public void setHeaderForeground(Color headerForeground) {
        this.headerForeground = headerForeground;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public boolean isFrameSizeClientArea() {
        return frameSizeClientArea;
    }

    public void setFrameSizeClientArea(boolean frameSizeClientArea) {
        this.frameSizeClientArea = frameSizeClientArea;
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public String getCustomWatermarkText() {
        return customWatermarkText;
    }

    public void setCustomWatermarkText(String customWatermarkText) {
        this.customWatermarkText = customWatermarkText;
    }

    public String[] getVmParameters() {
        return vmParameters;
    }

    /**
     * Stores the given array itself, so a later change to the caller's array shows up through
     * getVmParameters.
     */
    public void setVmParameters(String[] vmParameters) {
        this.vmParameters = vmParameters;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public boolean isCustomizeVersionInfo() {
        return customizeVersionInfo;
    }

    public void setCustomizeVersionInfo(boolean customizeVersionInfo) {
        this.customizeVersionInfo = customizeVersionInfo;
    }

    public String getVersionInfoProductName() {
        return versionInfoProductName;
    }

    public void setVersionInfoProductName(String versionInfoProductName) {
        this.versionInfoProductName = versionInfoProductName;
    }

    public String getVersionInfoFileVersion() {
        return versionInfoFileVersion;
    }

    public void setVersionInfoFileVersion(String versionInfoFileVersion) {
        this.versionInfoFileVersion = versionInfoFileVersion;
    }

    public String getVersionInfoInternalName() {
        return versionInfoInternalName;
    }

    public void setVersionInfoInternalName(String versionInfoInternalName) {
        this.versionInfoInternalName = versionInfoInternalName;
    }

    public String getVersionInfoFileDescription() {
        return versionInfoFileDescription;
    }

    public void setVersionInfoFileDescription(String versionInfoFileDescription) {
        this.versionInfoFileDescription = versionInfoFileDescription;
    }

    public String getVersionInfoCopyright() {
        return versionInfoCopyright;
    }

    public void setVersionInfoCopyright(String versionInfoCopyright) {
        this.versionInfoCopyright = versionInfoCopyright;
    }

    public boolean isUseCustomIcon() {
        return useCustomIcon;
    }

    public void setUseCustomIcon(boolean useCustomIcon) {
        this.useCustomIcon = useCustomIcon;
    }

    public List<File> getCustomIconImageFiles() {
        return customIconImageFiles;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up
     * through getCustomIconImageFiles.
     */
    public void setCustomIconImageFiles(List<File> customIconImageFiles) {
        this.customIconImageFiles = customIconImageFiles;
    }
}
