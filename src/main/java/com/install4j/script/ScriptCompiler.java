/*
 * Compiles script snippets into uniquely named classes through the inherited compileSource, using
 * one shared instance. Each compile call draws a fresh name from a counter, builds a
 * ScriptClassOrigin when a bean configuration is given, and passes a ScriptSourceBuilder to the
 * base class. The two overrides give the base class the jars of the extensions directory as extra
 * classpath and a step that rewrites the generated source.
 */
package com.install4j.script;

import com.welneria.scripting.compiler.AbstractScriptCompiler;
import com.welneria.compiler.core.CompilationException;
import com.install4j.Install4JApplication;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ScreenItem;
import com.install4j.runtime.installer.config.ScriptClassOrigin;
import com.install4j.runtime.installer.helper.InstallerUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public class ScriptCompiler extends AbstractScriptCompiler {
    private final static String scriptNamePrefix = "I4jScript_Internal_";

    private static ScriptCompiler instance = new ScriptCompiler();

    /**
     * Next suffix for generated names, shared through the single instance: the first name is
     * I4jScript_Internal_1, then _2, and so on.
     */
    private int nextIndex = 1;

    public static ScriptCompiler getInstance() {
        return instance;
    }

    public String compile(String script, File scriptFile, BeanConfig beanConfig, BeanType beanType, String path,
            ScreenItem screenItem, ApplicationType applicationType, Class scriptClass, ScriptParameter[] scriptParameters, String javacOptions) throws CompilationException, IOException {
        // Post-increment uses the current value and advances the counter for the next call.
        String scriptName = scriptNamePrefix + nextIndex++;

        ScriptClassOrigin scriptClassOrigin = null;
        // An origin is only built for bean-backed scripts; beanType must then be non-null because
        // its toString is called.
        if (beanConfig != null) {
            // A missing screen item is recorded as an empty id.
            String screenItemId = screenItem != null ? screenItem.toString() : "";
            scriptClassOrigin = new ScriptClassOrigin(scriptName, beanType.toString(), beanConfig.toString(), path, screenItemId);
        }

        compileSource(script, scriptFile, new ScriptSourceBuilder(scriptName, beanType, applicationType,
                scriptClass, scriptParameters), scriptName, scriptClassOrigin, javacOptions);

        return scriptName;
    }

    @Override
    protected void appendClasspath(StringBuffer classpath) {
        File compilerExtensionsDir = Install4JApplication.getInstance().getExtensionsDirectory();
        // listFiles returns null when the directory is missing or not a directory, so nothing is
        // appended.
        File[] jars = compilerExtensionsDir.listFiles();

        if (jars != null) {
            for (int i = 0; i < jars.length; i++) {
                // The suffix check is case-insensitive; each jar is preceded by the path
                // separator, so it follows whatever the buffer already holds.
                if (jars[i].getName().toLowerCase().endsWith(".jar")) {
                    classpath.append(File.pathSeparatorChar);
                    classpath.append(jars[i].getPath());
                }
            }
        }
    }

    @Override
    protected String postProcessSource(String source, LinkedHashMap scriptIDToClassName) {
        return InstallerUtil.insertBeanNames(source, scriptIDToClassName);
    }
}
