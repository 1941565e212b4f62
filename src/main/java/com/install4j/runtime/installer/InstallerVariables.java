package com.install4j.runtime.installer;

import com.install4j.runtime.installer.frontend.Messages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The installer variables and the replacement of variable references in texts. References have
 * the form <code>${installer:name}</code> for installer variables, <code>${i18n:key}</code> or
 * <code>${i18n:key(arg1,arg2)}</code> for messages and <code>${compiler:name}</code> for compiler
 * variables; references may contain further references.
 */
public class InstallerVariables {

    private static final String PREFIX_INSTALLER = "installer:";
    private static final String PREFIX_I18N = "i18n:";

    private static final Map variables = new HashMap();
    private static boolean replaceI18nVariables;
    private static DesignTimeVariableProcessor designTimeVariableProcessor;

    private InstallerVariables() {
    }

    /**
     * Whether <code>${i18n:...}</code> references are replaced with the messages of {@link Messages}.
     */
    public static void setReplaceI18nVariables(boolean replace) {
        replaceI18nVariables = replace;
    }

    public static boolean isReplaceI18nVariables() {
        return replaceI18nVariables;
    }

    /**
     * Sets the processor that replaces the variables that are known only in the installer builder,
     * or null if there is none.
     */
    public static void setDesignTimeVariableProcessor(DesignTimeVariableProcessor processor) {
        designTimeVariableProcessor = processor;
    }

    public static synchronized Object getVariable(String name) {
        return variables.get(name);
    }

    public static synchronized void setVariable(String name, Object value) {
        if (value == null) {
            variables.remove(name);
        } else {
            variables.put(name, value);
        }
    }

    /**
     * Removes all variable references from the text.
     */
    public static String removeVariables(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int start = text.indexOf("${", i);
            if (start == -1) {
                result.append(text, i, text.length());
                break;
            }
            int end = findEnd(text, start);
            if (end == -1) {
                result.append(text, i, text.length());
                break;
            }
            result.append(text, i, start);
            i = end + 1;
        }
        return result.toString();
    }

    /**
     * Replaces the variable references in the text: first the design-time variables, then messages
     * (if enabled) and installer variables. Unknown references are left as they are.
     */
    public static String replaceVariables(String text) {
        if (text == null) {
            return null;
        }
        DesignTimeVariableProcessor processor = designTimeVariableProcessor;
        if (processor != null) {
            text = processor.replaceDesignTimeVariables(text);
        }
        return replace(text);
    }

    private static String replace(String text) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int start = text.indexOf("${", i);
            if (start == -1) {
                result.append(text, i, text.length());
                break;
            }
            int end = findEnd(text, start);
            if (end == -1) {
                result.append(text, i, text.length());
                break;
            }
            result.append(text, i, start);
            String reference = replace(text.substring(start + 2, end));
            String value = resolve(reference);
            result.append(value != null ? value : "${" + reference + "}");
            i = end + 1;
        }
        return result.toString();
    }

    private static String resolve(String reference) {
        if (reference.startsWith(PREFIX_INSTALLER)) {
            Object value = getVariable(reference.substring(PREFIX_INSTALLER.length()));
            return value == null ? null : String.valueOf(value);
        } else if (reference.startsWith(PREFIX_I18N) && replaceI18nVariables) {
            String key = reference.substring(PREFIX_I18N.length());
            Object[] arguments = null;
            int open = key.indexOf('(');
            if (open > -1 && key.endsWith(")")) {
                arguments = key.substring(open + 1, key.length() - 1).split(",", -1);
                key = key.substring(0, open);
            }
            String message = Messages.getString(key);
            if (message == null) {
                return null;
            }
            return arguments == null ? message : MessageFormat.format(message, arguments);
        }
        return null;
    }

    /**
     * The index of the brace that closes the reference starting at start, or -1.
     */
    private static int findEnd(String text, int start) {
        int depth = 0;
        for (int i = start + 2; i < text.length(); i++) {
            if (text.startsWith("${", i)) {
                depth++;
                i++;
            } else if (text.charAt(i) == '}') {
                if (depth == 0) {
                    return i;
                }
                depth--;
            }
        }
        return -1;
    }

    /**
     * Replaces the variables that only the installer builder knows, such as compiler variables.
     */
    public interface DesignTimeVariableProcessor {
        String replaceDesignTimeVariables(String text);
    }
}
