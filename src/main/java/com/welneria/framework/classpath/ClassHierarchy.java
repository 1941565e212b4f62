package com.welneria.framework.classpath;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers type questions about the classes of a class path. Super types that are not on the
 * class path are looked up in the program's own class loader.
 */
public class ClassHierarchy {

    private final ClassPath classPath;
    private final Map<String, Boolean> cache = new HashMap<String, Boolean>();

    public ClassHierarchy(ClassPath classPath) {
        this.classPath = classPath;
    }

    /**
     * Whether the class is public, neither an interface nor abstract, and thus can be created.
     */
    public boolean isConcretePublicClass(ClassEntry entry) {
        ClassFileInfo info = infoOf(entry);
        return info != null && info.isPublic() && !info.isInterface() && !info.isAbstract();
    }

    /**
     * Whether the class is public and declares public static void main(String[]).
     */
    public boolean isMainClass(ClassEntry entry) {
        ClassFileInfo info = infoOf(entry);
        return info != null && info.isPublic() && info.hasMainMethod();
    }

    /**
     * Whether the named class is, extends or implements the named type, directly or through
     * its super types.
     */
    public boolean isAssignableTo(String className, String typeName) {
        if (className == null) {
            return false;
        }
        if (className.equals(typeName)) {
            return true;
        }
        String key = className + ">" + typeName;
        Boolean cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        cache.put(key, Boolean.FALSE); // guards against cycles in broken class files
        boolean result;
        ClassEntry entry = classPath.findClass(className);
        ClassFileInfo info = entry == null ? null : infoOf(entry);
        if (info != null) {
            result = isAssignableTo(info.getSuperClassName(), typeName);
            for (String interfaceName : info.getInterfaceNames()) {
                result = result || isAssignableTo(interfaceName, typeName);
            }
        } else {
            result = isLoadedAssignable(className, typeName);
        }
        cache.put(key, result);
        return result;
    }

    private static boolean isLoadedAssignable(String className, String typeName) {
        ClassLoader loader = ClassHierarchy.class.getClassLoader();
        try {
            Class type = Class.forName(typeName, false, loader);
            return type.isAssignableFrom(Class.forName(className, false, loader));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static ClassFileInfo infoOf(ClassEntry entry) {
        try {
            return entry.getInfo();
        } catch (IOException e) {
            System.err.println("Cannot read " + entry.getPath() + ": " + e.getMessage());
            return null;
        }
    }
}
