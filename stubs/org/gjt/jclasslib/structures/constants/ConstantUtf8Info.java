// Stand-in for org.gjt.jclasslib.structures.constants.ConstantUtf8Info (the jclasslib class-file
// library), with only the members the project calls.
package org.gjt.jclasslib.structures.constants;

import org.gjt.jclasslib.structures.CPInfo;

/**
 * A CONSTANT_Utf8 entry of the constant pool.
 */
public class ConstantUtf8Info extends CPInfo {
    private final String string;

    public ConstantUtf8Info(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
