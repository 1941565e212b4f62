/*
 * Declares how the editor presents the action that creates one start menu entry: its label, help
 * text, group, default elevation, the properties a user can edit and a default run condition. The
 * constructor builds everything once, in order: general properties first, then the Windows-only
 * ones, then the shared category property. validateBean later checks the two values the action
 * cannot do without.
 */
package com.install4j.gui.views.installer.beaninfos.actions.desktop;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.runtime.beans.actions.desktop.CreateStartMenuEntryAction;

/**
 * Marked for discovery as a bean info, and also acts as its own validator, so the editor can both
 * describe and check a CreateStartMenuEntryAction bean.
 */
@BeanInfoMarker
public class CreateStartMenuEntryActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    /**
     * Each string is passed with getBeanClass() when its descriptor is created, so it must stay in
     * step with the property name on the action class; validateBean reuses the same constants so
     * that the checks and the descriptors cannot drift apart.
     */
    private static final String ENTRY_NAME_PROPERTY = "entryName";
    private static final String FILE_PROPERTY = "file";
    private static final String ICON_PROPERTY = "icon";
    private static final String ALL_USERS_PROPERTY = "allUsers";
    private static final String ARGUMENTS_PROPERTY = "arguments";
    private static final String PROGRAM_GROUP_NAME_PROPERTY = "programGroupName";
    private static final String START_IN_PROPERTY = "startIn";
    private static final String RUN_AS_ADMINISTRATOR_PROPERTY = "runAsAdministrator";

    public CreateStartMenuEntryActionBeanInfo() {
        // The two true flags and the null sit in the slots that
        // AbstractExtractZipFileActionBeanInfo names shouldBePresentInActionList,
        // notRecommendedForMediaSets and outputVersion.
        super("Create start menu entry", "Create a single start menu entry on Windows and Unix. For creating multiple program group entries, please see the " +
                "\"Create program group\" action. This action will be automatically reverted by the 'Uninstall files' action.", "Desktop integration", true, true, null,
                CreateStartMenuEntryAction.class);
        // Elevation is set before any property is added; unlike CreateUrlLinkActionBeanInfo, this
        // call passes a second true argument.
        setDefaultActionElevationType(ActionElevationType.ELEVATE, true);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(
                ENTRY_NAME_PROPERTY,
                getBeanClass(),
                "Entry name", "The entry name in the start menu. On Windows, the name can contain sub-folders with backslashes."));
        addPropertyDescriptor(FilePropertyDescriptor.create(FILE_PROPERTY, getBeanClass(), "Target file",
                "The installed file or executable for which a start menu entry will be created", FileSelectionMode.FILES_AND_DIRECTORIES));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(ARGUMENTS_PROPERTY, getBeanClass(), "Arguments",
                "Optional arguments that should be passed to the executable when started with this entry."));
        // The icon and the four properties after it are wrapped by setWindowsCategory, which
        // returns the same descriptor so it can be passed straight to addPropertyDescriptor; entry
        // name, target file and arguments stay uncategorised.
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(
                ICON_PROPERTY,
                getBeanClass(),
                "Icon file", "An optional icon file (*.ico) for the entry. If empty, the default icon will be used.")));
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(
                ALL_USERS_PROPERTY,
                getBeanClass(),
                "Create for all users", "If the program group is created for all users or only for the current user.")));
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(
                PROGRAM_GROUP_NAME_PROPERTY,
                getBeanClass(),
                "Program group name", "The default value for the program group where the link will be created. If you leave this property empty, " +
                "the link will be created at the top level.")));
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(FilePropertyDescriptor.create(
                START_IN_PROPERTY,
                getBeanClass(),
                "Start in", "An optional working directory for the started executable.", FileSelectionMode.DIRECTORIES_ONLY)));
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(FilePropertyDescriptor.create(
                RUN_AS_ADMINISTRATOR_PROPERTY,
                getBeanClass(),
                "Run as administrator", "If the executable should be always run as administrator.")));

        // Reuses the static helper on the program group bean info so that both actions get their
        // category property from one place.
        CreateProgramGroupActionBeanInfo.addCategoryProperty(this, true);

        // The action is skipped by default whenever the runtime boolean variable
        // sys.programGroupDisabled is true, which ties it to the same switch that turns off
        // program groups.
        setDefaultConditionExpression("!context.getBooleanVariable(\"sys.programGroupDisabled\")");
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // An empty entry name fails here first, so a bean missing both values reports only the
        // entry name.
        checkNotEmpty(ENTRY_NAME_PROPERTY, bean);
        checkNotEmpty(FILE_PROPERTY, bean);
    }
}
