// Stand-in for org.gjt.jclasslib.structures.InvalidByteCodeException (the jclasslib class-file
// library), with only the members the project calls.
package org.gjt.jclasslib.structures;

/**
 * Thrown when a class file or one of its constant pool references is malformed.
 */
public class InvalidByteCodeException extends Exception {

    public InvalidByteCodeException(String message) {
        super(message);
    }
}
