// Stand-in for org.gjt.jclasslib.io.ClassFileReader (the jclasslib class-file library), with only
// the members the project calls.
package org.gjt.jclasslib.io;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.gjt.jclasslib.structures.CPInfo;
import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;
import org.gjt.jclasslib.structures.constants.ConstantClassInfo;
import org.gjt.jclasslib.structures.constants.ConstantUtf8Info;

/**
 * Reads a class file up to its this/super class references. Class and UTF-8 constants become
 * objects; all other constants are skipped over.
 */
public class ClassFileReader {

    private static final int CONSTANT_UTF8 = 1;
    private static final int CONSTANT_INTEGER = 3;
    private static final int CONSTANT_FLOAT = 4;
    private static final int CONSTANT_LONG = 5;
    private static final int CONSTANT_DOUBLE = 6;
    private static final int CONSTANT_CLASS = 7;
    private static final int CONSTANT_STRING = 8;
    private static final int CONSTANT_FIELDREF = 9;
    private static final int CONSTANT_METHODREF = 10;
    private static final int CONSTANT_INTERFACE_METHODREF = 11;
    private static final int CONSTANT_NAME_AND_TYPE = 12;
    private static final int CONSTANT_METHOD_HANDLE = 15;
    private static final int CONSTANT_METHOD_TYPE = 16;
    private static final int CONSTANT_DYNAMIC = 17;
    private static final int CONSTANT_INVOKE_DYNAMIC = 18;
    private static final int CONSTANT_MODULE = 19;
    private static final int CONSTANT_PACKAGE = 20;

    private ClassFileReader() {
    }

    public static ClassFile readFromInputStream(InputStream stream) throws InvalidByteCodeException, IOException {
        DataInputStream in = new DataInputStream(stream);
        try {
            if (in.readInt() != 0xCAFEBABE) {
                throw new InvalidByteCodeException("invalid magic number");
            }
            in.readUnsignedShort(); // minor version
            in.readUnsignedShort(); // major version
            int count = in.readUnsignedShort();
            CPInfo[] pool = new CPInfo[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    case CONSTANT_UTF8:
                        // the class-file format uses the same modified UTF-8 as DataInput
                        pool[i] = new ConstantUtf8Info(in.readUTF());
                        break;
                    case CONSTANT_CLASS:
                        pool[i] = new ConstantClassInfo(pool, in.readUnsignedShort());
                        break;
                    // Long, double and all the kinds below are only skipped here and leave null
                    // pool slots, whereas jclasslib creates an entry object for every kind of
                    // constant.
                    case CONSTANT_LONG:
                    case CONSTANT_DOUBLE:
                        in.readFully(new byte[8]);
                        i++; // takes two slots
                        break;
                    case CONSTANT_INTEGER:
                    case CONSTANT_FLOAT:
                    case CONSTANT_FIELDREF:
                    case CONSTANT_METHODREF:
                    case CONSTANT_INTERFACE_METHODREF:
                    case CONSTANT_NAME_AND_TYPE:
                    case CONSTANT_DYNAMIC:
                    case CONSTANT_INVOKE_DYNAMIC:
                        in.readFully(new byte[4]);
                        break;
                    case CONSTANT_METHOD_HANDLE:
                        in.readFully(new byte[3]);
                        break;
                    case CONSTANT_STRING:
                    case CONSTANT_METHOD_TYPE:
                    case CONSTANT_MODULE:
                    case CONSTANT_PACKAGE:
                        in.readFully(new byte[2]);
                        break;
                    default:
                        throw new InvalidByteCodeException("invalid constant pool tag " + tag + " at index " + i);
                }
            }
            // Reading stops after the super class index; jclasslib's reader goes on to the
            // interfaces, fields, methods and attributes, which this stub leaves unread in the
            // stream.
            in.readUnsignedShort(); // access flags
            int thisClass = in.readUnsignedShort();
            int superClass = in.readUnsignedShort();
            return new ClassFile(pool, thisClass, superClass);
        } catch (EOFException e) {
            throw new InvalidByteCodeException("truncated class file");
        }
    }
}
