/*
 * Describes one generated script class: a method whose leading parameters are chosen by bean kind
 * and application mode, followed by any caller-supplied parameters. The constructor assembles that
 * list and passes it with the script name and a TypeReference of the superclass to init. The
 * overrides let the base class read each parameter's type and name and obtain the method modifier,
 * base class, primitive wrapper class and import block.
 */
package com.install4j.script;

import com.welneria.scripting.compiler.AbstractScriptSource;
import com.welneria.scripting.compiler.TypeReference;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScriptSourceBuilder extends AbstractScriptSource {
    public ScriptSourceBuilder(String scriptName, BeanType beanType, ApplicationType applicationType, Class superScriptClass, ScriptParameter[] scriptParameters) {
        // Every element added to this raw list is a ScriptParameter, which the casts in the
        // getters below rely on.
        List parameters = new ArrayList();
        // Implicit parameters come first, e.g. ACTION in UNINSTALL mode gives context as
        // UninstallerContext, then action as UninstallAction, then the extras.
        addParameters(beanType, applicationType, parameters);
        // A null array simply adds no extra parameters.
        if (scriptParameters != null) {
            parameters.addAll(Arrays.asList(scriptParameters));
        }
        init(scriptName, new TypeReference(superScriptClass), parameters);
    }

    // The implicit script parameters depend on the kind of bean and on the installer or uninstaller mode
    private void addParameters(BeanType beanType, ApplicationType applicationType, List parameters) {
        // Switching on a null beanType throws NullPointerException; INSTALL and CUSTOM always
        // share the installer types, UNINSTALL takes the uninstaller ones.
        switch (beanType) {
            case APPLICATION:
            case GROUP:
                // This inner switch has no default, so any other mode adds no context parameter
                // instead of failing.
                switch(applicationType) {
                    case INSTALL:
                    case CUSTOM:
                        parameters.add(new ScriptParameter("context", InstallerContext.class));
                        break;
                    case UNINSTALL:
                        parameters.add(new ScriptParameter("context", UninstallerContext.class));
                        break;
                }
                break;
            case ACTION:
                switch(applicationType) {
                    case INSTALL:
                    case CUSTOM:
                        parameters.add(new ScriptParameter("context", InstallerContext.class));
                        parameters.add(new ScriptParameter("action", InstallAction.class));
                        break;
                    case UNINSTALL:
                        parameters.add(new ScriptParameter("context", UninstallerContext.class));
                        parameters.add(new ScriptParameter("action", UninstallAction.class));
                        break;
                    // Actions reject any mode other than the three handled ones.
                    default:
                        throw new AssertionError(applicationType);
                }
                break;
            case SCREEN:
                switch(applicationType) {
                    case INSTALL:
                    case CUSTOM:
                        parameters.add(new ScriptParameter("context", InstallerContext.class));
                        parameters.add(new ScriptParameter("screen", InstallerScreen.class));
                        break;
                    case UNINSTALL:
                        parameters.add(new ScriptParameter("context", UninstallerContext.class));
                        parameters.add(new ScriptParameter("screen", UninstallerScreen.class));
                        break;
                    // Screens fail the same way on an unhandled mode.
                    default:
                        throw new AssertionError(applicationType);
                }
                break;
            case FORM_COMPONENT:
                // Like the application case, an unhandled mode adds no context here.
                switch (applicationType) {
                    case INSTALL:
                    case CUSTOM:
                        parameters.add(new ScriptParameter("context", InstallerContext.class));
                        break;
                    case UNINSTALL:
                        parameters.add(new ScriptParameter("context", UninstallerContext.class));
                        break;
                }
                // Added after the inner switch, so a form component always gets a component
                // parameter; INSTALL gives context, then component.
                parameters.add(new ScriptParameter("component", FormComponent.class));
                break;
            default:
                // Bean kinds other than these five fail at once.
                throw new AssertionError(beanType);
        }
    }

    protected TypeReference parameterType(ScriptParameter scriptParameter) {
        Class c = scriptParameter.getParameterClass();
        // The parameter's declared class becomes the type used in the generated signature.
        return new TypeReference(c);
    }

    protected String parameterName(ScriptParameter scriptParameter) {
        return scriptParameter.getParameterName();
    }

    @Override
    protected String getMethodModifier() {
        // Modifier given to the generated script method.
        return "protected";
    }

    @Override
    protected TypeReference getParameterType(Object parameter) {
        // The cast holds because the constructor fills the list only with ScriptParameter objects.
        return parameterType((ScriptParameter) parameter);
    }

    @Override
    protected String getParameterName(Object parameter) {
        return parameterName((ScriptParameter) parameter);
    }

    @Override
    protected Class getScriptBaseClass() {
        return Script.class;
    }

    @Override
    protected Class getPrimitiveWrapperClass() {
        return PrimitiveWrapper.class;
    }

    @Override
    protected void appendImports(StringBuilder imports) {
        // Wildcard imports let script bodies use these JDK and API types unqualified; each import
        // ends with a newline.
        imports.append("import java.util.*;\n");
        imports.append("import java.io.*;\n");
        imports.append("import javax.swing.*;\n");
        imports.append("import com.install4j.api.*;\n");
        imports.append("import com.install4j.api.beans.*;\n");
        imports.append("import com.install4j.api.context.*;\n");
        imports.append("import com.install4j.api.events.*;\n");
        imports.append("import com.install4j.api.screens.*;\n");
        imports.append("import com.install4j.api.actions.*;\n");
        imports.append("import com.install4j.api.formcomponents.*;\n");
        imports.append("import com.install4j.api.update.*;\n");
        imports.append("import com.install4j.api.windows.*;\n");
        imports.append("import com.install4j.api.unix.*;\n");
    }
}
