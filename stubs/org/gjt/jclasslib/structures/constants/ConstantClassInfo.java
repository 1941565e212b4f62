// Stand-in for org.gjt.jclasslib.structures.constants.ConstantClassInfo (the jclasslib class-file
// library), with only the members the project calls.
package org.gjt.jclasslib.structures.constants;

import org.gjt.jclasslib.structures.CPInfo;
import org.gjt.jclasslib.structures.InvalidByteCodeException;

/**
 * A CONSTANT_Class entry of the constant pool. Its name is the UTF-8 entry it points to, in
 * internal form (e.g. "java/lang/String", or a descriptor such as "[Ljava/lang/String;" for arrays).
 */
public class ConstantClassInfo extends CPInfo {
    private final CPInfo[] constantPool;
    private final int nameIndex;

    public ConstantClassInfo(CPInfo[] constantPool, int nameIndex) {
        this.constantPool = constantPool;
        this.nameIndex = nameIndex;
    }

    public String getName() throws InvalidByteCodeException {
        if (nameIndex <= 0 || nameIndex >= constantPool.length
                || !(constantPool[nameIndex] instanceof ConstantUtf8Info)) {
            throw new InvalidByteCodeException("class entry points to invalid name index " + nameIndex);
        }
        return ((ConstantUtf8Info) constantPool[nameIndex]).getString();
    }
}
