/*
 * Describes the installation type screen and fills each new screen bean with three default
 * installation types. As a RootConfigInitializer it receives the project configuration through
 * setRootConfig, and createConfig reads that configuration to set each new config's id.
 * initializeBean then appends the full, standard and custom types and clears the reference. So
 * setRootConfig must come before every initializeBean call, since the field is null afterwards.
 * The constructor also registers the customizer page, the help text for the configs property and
 * ComponentsSelectionType.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.RootConfigInitializer;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.customizers.installationtypes.InstallationTypesPage;
import com.install4j.runtime.beans.screens.InstallationTypeScreen;
import com.install4j.runtime.beans.screens.installationtype.ComponentsSelectionType;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.util.List;

@BeanInfoMarker
public class InstallationTypeScreenBeanInfo extends DescriptionScreenBeanInfo implements RootConfigInitializer {
    private static final Class SCREEN_CLASS = InstallationTypeScreen.class;

    private static final String CONFIGS_PROPERTY = "installationTypeConfigs";

    /**
     * Set by setRootConfig and cleared at the end of initializeBean; createConfig dereferences it
     * without a null check.
     */
    private ProjectConfig2 rootConfig;

    public InstallationTypeScreenBeanInfo() {
        super("Installation type", "A screen that displays a list of installation types that correspond to " +
                "configurable component sets. The default types \"Full\",\"Standard\" and \"Customize\" are provided by default. " +
                "The \"Installation components\" screen may be hidden by this screen, depending on the installation type " +
                "selected by the user. This screen will not be shown if no installation components are defined.", ScreenCategories.STANDARD,
                false, false, ScreenSorter.getSortKey(SCREEN_CLASS), SCREEN_CLASS, InstallationTypesPage.class);
        // Puts the InstallationTypesPage customizer ahead of the property list.
        setCustomizerPlacement(CustomizerPlacement.BEFORE_PROPERTIES);

        // The descriptor is created with an empty display name and description; the visible title
        // and the help text are attached through BeanInfoHelper.withHelp instead.
        addPropertyDescriptor(BeanInfoHelper.withHelp(Install4JPropertyDescriptor.create(CONFIGS_PROPERTY, getBeanClass(), "", ""), "Installation types",
                "<p>Installation types are principally defined by a configurable set of components. The first " +
                        "installation type is selected by default in the installer. </p>" +
                        "<p>Each installation type has the following configurable properties:</p>" +
                        "<list>" +
                        "<item>A name for the installation type. This name is presented to the user</item>" +
                        "<item>An optional description of the installation type. This description is displayed below " +
                        "the name and can be shown or hidden by the user</item>" +
                        "<item>If the description is displayed by default or not</item>" +
                        "<item>If the installation type is customizable or not. If the user-selected installation type is " +
                        "customizable, the \"Installation components\" screen will be shown if present, otherwise that screen will " +
                        "be skipped.</item>" +
                        "<item>A set of installation components. Installation components are configured in the install4j IDE " +
                        "on the Files->Installation Components tab." +
                        "You can choose between the options of installing all defined components, the default " +
                        "selected components as configured on the Files->Installation Components tab, or directly select a number " +
                        "of installation components in a check tree.</item>" +
                        "</list>" +
                        "<p>By default, 3 universally usable installation types are added whose names and descriptions are " +
                        "internationalized. You can change or delete the default installation types as well as add new ones.</p>" +
                        ""));

        // Registers ComponentsSelectionType, the type of the selection setting each default config
        // carries, through BeanInfoHelper.
        BeanInfoHelper.registerBeanClasses(new Class[]{ComponentsSelectionType.class}, this);
    }

    @Override
    public void initializeBean(Bean bean) {
        // The three types are appended after any entries the returned list already holds, in the
        // order full, standard, custom. The help text says the first type is selected by default.
        List configs = getConfigs(bean);
        configs.add(createFullConfig());
        configs.add(createStandardConfig());
        configs.add(createCustomConfig());
        // the root config is only needed while the default configs are created
        rootConfig = null;
    }

    @Override
    public void setRootConfig(ProjectConfig2 rootConfig) {
        this.rootConfig = rootConfig;
    }

    private List getConfigs(Bean bean) {
        // The cast assumes the bean is an InstallationTypeScreen; any other bean type throws
        // ClassCastException.
        return ((InstallationTypeScreen) bean).getInstallationTypeConfigs();
    }

    /**
     * Full uses the ALL selection type with customization off. The name and description are
     * ${i18n:...} placeholders, not literal text.
     */
    private InstallationTypeConfig createFullConfig() {
        InstallationTypeConfig config = createConfig();
        config.setName("${i18n:FullInstallation}");
        config.setDescription("${i18n:FullInstallationDescription}");
        config.setComponentsSelectionType(ComponentsSelectionType.ALL);
        config.setUserCanCustomize(false);
        return config;
    }

    /**
     * Standard uses the DEFAULT selection type with customization off.
     */
    private InstallationTypeConfig createStandardConfig() {
        InstallationTypeConfig config = createConfig();
        config.setName("${i18n:StandardInstallation}");
        config.setDescription("${i18n:StandardInstallationDescription}");
        config.setComponentsSelectionType(ComponentsSelectionType.DEFAULT);
        config.setUserCanCustomize(false);
        return config;
    }

    /**
     * Custom differs from standard only in allowing customization, which the help text ties to
     * showing the "Installation components" screen.
     */
    private InstallationTypeConfig createCustomConfig() {
        InstallationTypeConfig config = createConfig();
        config.setName("${i18n:CustomInstallation}");
        config.setDescription("${i18n:CustomInstallationDescription}");
        config.setComponentsSelectionType(ComponentsSelectionType.DEFAULT);
        config.setUserCanCustomize(true);
        return config;
    }

    /**
     * Each default config takes its id from rootConfig.getPercentDone(), converted to a string.
     * Calling this after rootConfig has been cleared throws NullPointerException.
     */
    private InstallationTypeConfig createConfig() {
        InstallationTypeConfig config = new InstallationTypeConfig();
        config.setId(String.valueOf(rootConfig.getPercentDone()));
        return config;
    }
}
