// Stand-in for org.gjt.jclasslib.structures.ClassFile (the jclasslib class-file library), with only
// the members the project calls.
package org.gjt.jclasslib.structures;

import org.gjt.jclasslib.structures.constants.ConstantClassInfo;

/**
 * The parts of a parsed class file the callers need: the constant pool and the this/super class
 * references. Pool index 0 and the second slot of long/double entries are null; so are the kinds
 * of entries (numbers, strings, member references, ...) that are not read into objects here.
 */
public class ClassFile {
    private final CPInfo[] constantPool;
    private final int thisClass;
    private final int superClass;

    public ClassFile(CPInfo[] constantPool, int thisClass, int superClass) {
        this.constantPool = constantPool;
        this.thisClass = thisClass;
        this.superClass = superClass;
    }

    public CPInfo[] getConstantPool() {
        return constantPool;
    }

    public String getThisClassName() throws InvalidByteCodeException {
        return classNameAt(thisClass);
    }

    /**
     * Null for a class without superclass (java/lang/Object, module-info).
     */
    public String getSuperClassName() throws InvalidByteCodeException {
        if (superClass == 0) {
            return null;
        }
        return classNameAt(superClass);
    }

    private String classNameAt(int index) throws InvalidByteCodeException {
        if (index <= 0 || index >= constantPool.length || !(constantPool[index] instanceof ConstantClassInfo)) {
            throw new InvalidByteCodeException("invalid class index " + index);
        }
        return ((ConstantClassInfo) constantPool[index]).getName();
    }
}
