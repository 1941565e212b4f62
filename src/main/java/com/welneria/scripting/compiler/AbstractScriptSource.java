package com.welneria.scripting.compiler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the Java source of a script class: the user's code becomes the body of a method whose
 * parameters and return type the subclass describes. A script that is a single expression (no
 * closing ';' or '}') is returned as the method's value.
 */
public abstract class AbstractScriptSource {
    /** Name of the method that holds the script code. */
    public static final String SCRIPT_METHOD_NAME = "evaluateScript";

    private String className;
    private TypeReference returnType;
    private List parameters = new ArrayList();

    /**
     * @param parameters the script's parameters; getParameterType and getParameterName describe each
     */
    protected void init(String className, TypeReference returnType, List parameters) {
        this.className = className;
        this.returnType = returnType;
        this.parameters = new ArrayList(parameters);
    }

    public String getClassName() {
        return className;
    }

    public TypeReference getReturnType() {
        return returnType;
    }

    public List getParameters() {
        return parameters;
    }

    protected abstract String getMethodModifier();

    protected abstract TypeReference getParameterType(Object parameter);

    protected abstract String getParameterName(Object parameter);

    /**
     * The class or interface the script class extends or implements.
     */
    protected abstract Class getScriptBaseClass();

    /**
     * Class with static wrap(...) methods that turn a primitive result into an Object.
     */
    protected abstract Class getPrimitiveWrapperClass();

    protected abstract void appendImports(StringBuilder imports);

    /**
     * The number of lines in front of the script code in the generated source, so that a line of
     * the generated source minus this is the line in the script.
     */
    public int getScriptLineOffset() {
        String header = createHeader();
        int lines = 0;
        for (int i = 0; i < header.length(); i++) {
            if (header.charAt(i) == '\n') {
                lines++;
            }
        }
        return lines;
    }

    /**
     * The complete compilation unit for the given script code.
     */
    public String createSource(String script) {
        StringBuilder source = new StringBuilder(createHeader());
        String trimmed = script.trim();
        boolean expression = !returnType.isVoid() && trimmed.length() > 0 && !trimmed.endsWith(";") && !trimmed.endsWith("}");
        if (expression) {
            // no line breaks in front of the code, so the script's lines keep their numbers
            source.append("return (").append(script).append("\n);");
        } else {
            source.append(script);
        }
        source.append("\n    }\n");
        appendBridge(source);
        source.append("}\n");
        return source.toString();
    }

    private String createHeader() {
        StringBuilder header = new StringBuilder();
        appendImports(header);
        header.append('\n');
        Class base = getScriptBaseClass();
        header.append("public class ").append(className);
        if (base != null) {
            header.append(base.isInterface() ? " implements " : " extends ").append(new TypeReference(base).getSourceName());
        }
        header.append(" {\n");
        header.append("    ").append(getMethodModifier()).append(' ').append(returnType.getSourceName()).append(' ').append(SCRIPT_METHOD_NAME).append('(');
        for (int i = 0; i < parameters.size(); i++) {
            Object parameter = parameters.get(i);
            if (i > 0) {
                header.append(", ");
            }
            header.append(getParameterType(parameter).getSourceName()).append(' ').append(getParameterName(parameter));
        }
        header.append(") throws Exception {\n");
        return header.toString();
    }

    /**
     * Implements the base class's abstract method by calling the script method: either with one
     * Object[] argument that holds the parameters in order, or with the parameters one by one.
     */
    private void appendBridge(StringBuilder source) {
        Method method = findAbstractMethod(getScriptBaseClass());
        if (method == null) {
            return;
        }
        Class[] types = method.getParameterTypes();
        boolean arrayArgument = types.length == 1 && types[0] == Object[].class;
        if (!arrayArgument && types.length != parameters.size()) {
            return;
        }
        TypeReference bridgeReturn = new TypeReference(method.getReturnType());
        source.append("\n    public ").append(bridgeReturn.getSourceName()).append(' ').append(method.getName()).append('(');
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                source.append(", ");
            }
            source.append(new TypeReference(types[i]).getSourceName()).append(" p").append(i);
        }
        source.append(')');
        boolean throwsException = false;
        Class[] exceptionTypes = method.getExceptionTypes();
        if (exceptionTypes.length > 0) {
            source.append(" throws ");
            for (int i = 0; i < exceptionTypes.length; i++) {
                if (i > 0) {
                    source.append(", ");
                }
                source.append(new TypeReference(exceptionTypes[i]).getSourceName());
                throwsException |= exceptionTypes[i] == Exception.class || exceptionTypes[i] == Throwable.class;
            }
        }
        source.append(" {\n");
        StringBuilder call = new StringBuilder(SCRIPT_METHOD_NAME).append('(');
        for (int i = 0; i < parameters.size(); i++) {
            if (i > 0) {
                call.append(", ");
            }
            String argument = arrayArgument ? "p0[" + i + "]" : "p" + i;
            call.append("((").append(getParameterType(parameters.get(i)).getObjectSourceName()).append(')').append(argument).append(')');
        }
        call.append(')');
        String statement;
        if (bridgeReturn.isVoid()) {
            statement = call + ";";
        } else if (returnType.isVoid()) {
            statement = call + "; return " + defaultValue(bridgeReturn) + ";";
        } else if (bridgeReturn.isPrimitive()) {
            statement = "return " + call + ";";
        } else {
            statement = "return (" + bridgeReturn.getSourceName() + ")" + new TypeReference(getPrimitiveWrapperClass()).getSourceName() + ".wrap(" + call + ");";
        }
        if (throwsException) {
            source.append("        ").append(statement).append('\n');
        } else {
            source.append("        try {\n            ").append(statement).append("\n        } catch (RuntimeException e) {\n            throw e;\n")
                    .append("        } catch (Exception e) {\n            throw new RuntimeException(e);\n        }\n");
        }
        source.append("    }\n");
    }

    private static String defaultValue(TypeReference type) {
        if (!type.isPrimitive()) {
            return "null";
        }
        return type.getType() == boolean.class ? "false" : "0";
    }

    private static Method findAbstractMethod(Class base) {
        if (base == null) {
            return null;
        }
        Method found = null;
        for (Class c = base; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (Modifier.isAbstract(method.getModifiers()) && !Modifier.isPrivate(method.getModifiers()) && !isImplemented(base, method)) {
                    found = found == null ? method : found;
                }
            }
        }
        if (found == null && base.isInterface()) {
            for (Method method : base.getMethods()) {
                if (Modifier.isAbstract(method.getModifiers()) && !isImplemented(base, method)) {
                    return method;
                }
            }
        }
        return found;
    }

    private static boolean isImplemented(Class base, Method method) {
        try {
            Object.class.getMethod(method.getName(), method.getParameterTypes());
            return true;
        } catch (NoSuchMethodException e) {
            // not a public method of Object
        }
        for (Class c = base; c != null && c != method.getDeclaringClass(); c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(method.getName(), method.getParameterTypes());
                if (!Modifier.isAbstract(m.getModifiers())) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                // not declared in this class
            }
        }
        return false;
    }
}
