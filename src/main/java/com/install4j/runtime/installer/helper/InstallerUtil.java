package com.install4j.runtime.installer.helper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for the code that the builder generates for an installer.
 */
public class InstallerUtil {

    private InstallerUtil() {
    }

    /**
     * Replaces each script id that occurs as a whole identifier in the source with the name of the
     * class that was generated for that script.
     */
    public static String insertBeanNames(String source, LinkedHashMap scriptIdToClassName) {
        String result = source;
        for (Iterator iterator = scriptIdToClassName.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String id = String.valueOf(entry.getKey());
            String className = String.valueOf(entry.getValue());
            if (id.equals(className) || id.length() == 0) {
                continue;
            }
            Pattern pattern = Pattern.compile("(?<![\\w$])" + Pattern.quote(id) + "(?![\\w$])");
            result = pattern.matcher(result).replaceAll(Matcher.quoteReplacement(className));
        }
        return result;
    }
}
