/*
 * Enumerates four kinds of variable reference and turns a descriptor into either a placeholder
 * string or a Java call expression for that kind. Each constant carries a title, singular name,
 * type code, placeholder namespace, accessor method name, insert title and an icon. For I18N, both
 * formats also list dummy arguments, one per MessageFormat argument index found in the
 * descriptor's description.
 */
package com.install4j.config.variable;

import com.install4j.LookAndFeelSetup;
import com.install4j.runtime.installer.InstallerVariables;

import java.text.Format;
import java.text.MessageFormat;

import javax.swing.ImageIcon;

public enum VariableKind {
    /**
     * LAUNCHER_RUNTIME has no accessor method and no insert title, so getInsertTitle returns null
     * for it.
     */
    INSTALLER_RUNTIME("Installer runtime variables", "installer runtime variable", 'i', "installer", "getVariable", "variable_runtime_16.png", "Insert Installer Runtime Variable"),
    LAUNCHER_RUNTIME("Launcher runtime variables", "launcher runtime variable", 'l', "launcher", null, "variable_launcher_runtime_16.png", null),
    COMPILER("Compiler variables", "compiler variable", 'c', "compiler", "getCompilerVariable", "variable_system_16.png", "Insert Compiler Variable"),
    I18N("I18N message", "I18N message", 'm', "i18n", "getMessage", "variable_i18n_16.png", "Insert I18N Message");

    private String title;
    private String singularName;
    private char typeCode;
    private String namespace;
    private String accessorMethod;
    private String insertTitle;
    private ImageIcon icon;

    VariableKind(String title, String singularName, char typeCode, String namespace, String accessorMethod, String imageName, String insertTitle) {
        this.title = title;
        this.singularName = singularName;
        this.namespace = namespace;
        this.typeCode = typeCode;
        this.accessorMethod = accessorMethod;
        this.insertTitle = insertTitle;
        // Each icon is loaded once, when the enum class is initialised.
        icon = LookAndFeelSetup.loadIcon(imageName);
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toString() {
        return title;
    }

    public String getSingularName() {
        return singularName;
    }

    public char getTypeCode() {
        return typeCode;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public String getInsertTitle() {
        return insertTitle;
    }

    /**
     * Example: COMPILER with label sys.version gives ${compiler:sys.version}. I18N with label
     * greet and description "Hi {0}, {1}" gives ${i18n:greet("arg 0", "arg 1")}.
     */
    public String formatPlaceholder(VariableDescriptor variable) {
        StringBuilder b = new StringBuilder();
        b.append("${");
        b.append(namespace);
        b.append(":");
        b.append(variable.getLabel());
        if (this == I18N) {
            appendArguments(b, variable, "(", ")");
        }
        b.append("}");
        return b.toString();
    }

    /**
     * For a ClassTyped descriptor, a non-Boolean class adds a cast by simple name, Boolean
     * switches the accessor to getBooleanVariable with no cast, and a null class adds neither.
     * Example: INSTALLER_RUNTIME with an INTEGER TypedVariable labelled count gives
     * (Integer)context.getVariable("count").
     */
    public String formatInvocation(VariableDescriptor variable) {
        StringBuilder b = new StringBuilder();
        String method = accessorMethod;
        if (variable instanceof ClassTyped) {
            ClassTyped classTyped = (ClassTyped)variable;
            Class clazz = classTyped.getValueClass();
            if (clazz != null && clazz != Boolean.class) {
                b.append("(");
                b.append(clazz.getSimpleName());
                b.append(")");
            } else if (clazz == Boolean.class) {
                method = "getBooleanVariable";
            }
        }
        b.append("context.");
        b.append(method);
        b.append("(\"");
        b.append(variable.getLabel());
        b.append("\"");
        if (this == I18N) {
            appendArguments(b, variable, ", new Object[] {", "}");
        }
        b.append(")");
        return b.toString();
    }

    /**
     * With zero arguments nothing is appended, so no empty brackets appear.
     */
    private void appendArguments(StringBuilder b, VariableDescriptor variable, String start, String end) {
        int argCount = countArguments(variable.getDescription());
        if (argCount > 0) {
            b.append(start);
            for (int i = 0; i < argCount; i++) {
                if (i > 0)
                    b.append(", ");
                b.append("\"arg ");
                b.append(i);
                b.append("\"");
            }
            b.append(end);
        }
    }

    /**
     * The array length is the highest argument index plus one, so a message using only {2} counts
     * three arguments. An invalid pattern makes the MessageFormat constructor throw
     * IllegalArgumentException.
     */
    private int countArguments(String message) {
        message = InstallerVariables.removeVariables(message);
        MessageFormat messageFormat = new MessageFormat(message);
        Format[] formats = messageFormat.getFormatsByArgumentIndex();
        return formats != null ? formats.length : 0;
    }
}
